/*
 * Sets up the header of the question-upload screen: the title text is set, the right-hand item is
 * hidden, and tapping the back arrow finishes the activity, while onClick ignores every other
 * view.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;

public class UploadTopicActivity extends Activity implements View.OnClickListener {
	
	private TextView title;
	private ImageView back;
	private TextView upload_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_topic);
		initView();
	}

	/**
	 * Runs after setContentView, since findViewById needs the inflated activity_upload_topic
	 * layout.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.top_title);
		title.setText("上传问答");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_left_img:
			finish();
			break;
		default:
			break;
		}
	}

}

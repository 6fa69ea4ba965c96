/*
 * Shows one message passed in the launching Intent as a serialized CommunityBean under "bean",
 * filling the time and content views; the top-left image closes the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;

/**
 * 消息详情："bean" 中的消息
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		((TextView) findViewById(R.id.top_title)).setText("消息详情");
		findViewById(R.id.top_left_img).setOnClickListener(this);
		// The extra must be present, since its send time and content are read straight away.
		CommunityBean bean = (CommunityBean) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.message_time)).setText(bean.getSend_time());
		((TextView) findViewById(R.id.message_content)).setText(bean.getContent());
	}

	@Override
	public void onClick(View v) {
		// Only the top-left image uses this listener, so any click here closes the screen.
		finish();
	}
}

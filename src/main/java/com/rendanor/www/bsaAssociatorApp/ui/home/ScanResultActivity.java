/*
 * Plays a video described by a scan result passed in the "key" extra. The title and codeurl values
 * pulled from that extra are handed to the detail video player, with the url prefixed by
 * Commons.API.
 */
package com.rendanor.www.bsaAssociatorApp.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer_detail;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.net.URLDecoder;

public class ScanResultActivity extends Activity {

	private String result;
	private String title,url;
	JCVideoPlayer_detail videoController1;
	private ImageView detail_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		title="";
		url="";
		// The "key" extra is URL-encoded, comma-separated name=value pairs. A pair without '='
		// gives an empty value. A value containing ',' is cut short.
		result=URLDecoder.decode(this.getIntent().getStringExtra("key"));
		String split_result[]=result.split(",");
		for (String str:split_result) {
			// A pair whose text contains "title" is claimed before codeurl is checked. Only text
			// after the first '=' is kept, so "title=a=b" gives "a=b". For example,
			// "title=Intro,codeurl=v/1.mp4" gives title "Intro" and url "v/1.mp4".
			if (str.contains("title")) {
				title=str.indexOf("=") < 0 ? "" : str.substring(str.indexOf("=") + 1);
			}else if(str.contains("codeurl")){
				url=str.indexOf("=") < 0 ? "" : str.substring(str.indexOf("=") + 1);
			}
		}

		detail_back=(ImageView)findViewById(R.id.detail_back);
		detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanResultActivity.this.finish();
			}
		});

		videoController1 = (JCVideoPlayer_detail) findViewById(R.id.videocontroller1);
		if (title!=null&&url!=null) {
			// url is appended to Commons.API to form the address passed to setUp.
			videoController1.setUp(Commons.API+url,"",title);
		}
		
	}
}

/*
 * Collects an invoice header and, when the order is not paper, an invoice address, then returns
 * them to AddOrderActivity with result code FROM_FAPIAO_HEAD. The is_paper extra decides which
 * fields are asked for: when it is set, the address field is hidden and never read. doClick tracks
 * the header type, and check validates the fields and fills fapiao_head and addr before onClick
 * sends them.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;

/**
 * 发票抬头
 */
public class InvoiceHeadActivity extends Activity implements View.OnClickListener {
	private ImageView back;

	private TextView title, tv_ok;

	private EditText ed_head, ed_addr;

	private RadioButton rd_person, rd_com;

	private boolean is_paper;

	private String addr = "", head = "";

	/**
	 * Starts at 1 to match the personal radio button that initView checks.
	 */
	private int type = 1;//1 是个人  2是单位

	private String fapiao_head = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_head);

		is_paper = getIntent().getBooleanExtra("is_paper", false);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("添加发票抬头");

		findViewById(R.id.top_right).setVisibility(View.GONE);

		rd_person = (RadioButton) findViewById(R.id.rd_person);
		rd_person.setChecked(true);
		rd_com = (RadioButton) findViewById(R.id.rd_com);
		ed_head = (EditText) findViewById(R.id.ed_head);

		ed_addr = (EditText) findViewById(R.id.ed_addr);

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

		if(is_paper){
			ed_addr.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing in this class registers it as a listener; its View parameter fits a layout onClick
	 * attribute. Choosing company shows the header field, and choosing personal hides it.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rd_person:
			ed_head.setVisibility(View.GONE);
			type=1;
			break;
		case R.id.rd_com:
			ed_head.setVisibility(View.VISIBLE);
			type=2;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;

		case R.id.tv_ok:

			if (check()) {
				Intent intent = new Intent(this, AddOrderActivity.class);
				intent.putExtra("fapiao_head", fapiao_head);
				intent.putExtra("addr", addr);
				// AddOrderActivity accepts only this result code with a non-null intent.
				setResult(AddOrderActivity.FROM_FAPIAO_HEAD, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns false after a toast when a required field is empty. Example: the company type with
	 * header "X" gives fapiao_head "X", while the personal type gives the fixed personal label
	 * whatever was typed. When the order is not paper, the address is checked first, so an empty
	 * address is reported before an empty header.
	 */
	private boolean check() {

		if(is_paper){

			if (type == 2) {
				// 单位
				head = ed_head.getText().toString();
				if (TextUtils.isEmpty(head)) {
					Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
					return false;
				}
				fapiao_head = head;
			} else {
				fapiao_head = "个人";
			}
		}else{
			// In the paper branch addr keeps its empty starting value, so an empty address is
			// returned.
			addr = ed_addr.getText().toString();
			if (TextUtils.isEmpty(addr)) {
				Toast.makeText(this, "请输入发票地址", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (type == 2) {
				// 单位
				head = ed_head.getText().toString();
				if (TextUtils.isEmpty(head)) {
					Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
					return false;
				}
				fapiao_head = head;
			} else {
				fapiao_head = "个人";
			}
		}
	


		return true;
	}
}

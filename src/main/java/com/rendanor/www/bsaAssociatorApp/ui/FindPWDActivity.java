/*
 * Inflates activity_find_pwd and lets ButterKnife assign its six annotated views. ButterKnife also
 * routes clicks on getPW_get_yzm and getPW_btn_confirm to onViewClicked, which switches on the
 * clicked view's id.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanor.www.bsaAssociatorApp.R;

public class FindPWDActivity extends AppCompatActivity {
    /**
     * The fields are package-private because FindPWDActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.top_title)
    TextView topTitle;

    @Bind(R.id.getPW_et_username)
    EditText getPWEtUsername;

    @Bind(R.id.getPW_get_yzm)
    TextView getPWGetYzm;

    @Bind(R.id.getPW_yzm)
    EditText getPWYzm;

    @Bind(R.id.getPW_et_password)
    EditText getPWEtPassword;

    @Bind(R.id.getPW_btn_confirm)
    TextView getPWBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        // Must follow setContentView so the bound ids already exist in the view tree.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.getPW_btn_confirm, R.id.getPW_get_yzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getPW_btn_confirm:
                break;
            case R.id.getPW_get_yzm:
                break;
        }
    }
}

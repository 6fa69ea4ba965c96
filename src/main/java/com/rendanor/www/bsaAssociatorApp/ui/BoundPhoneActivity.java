/*
 * A screen that binds a phone number to an account through a verification code. The text watcher
 * stores each edit of the number field in username and enables the send-code button only for
 * numbers matching the mobile pattern. Pressing that button starts a 60-second countdown and sends
 * the code through AsyncTask_sendcode, whose reply comes back to handle as message 122. Once the
 * agreement box is ticked, confirm posts the intent's id and type together with the number and
 * code on a worker thread. Back on the UI thread it saves the returned profile and token to
 * preferences and closes the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.TokenBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_sendcode;
import com.rendanor.www.bsaAssociatorApp.network.HttpUtils;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_et_username;
    private String username;  //获取的手机号
    private TextView get_yzm; // 获取验证码按钮
    private EditText reg_yzm; //验证码输入框
    private ImageView back;
    private TextView reg_btn_confirm;
    private CheckBox cb_agree;
    /**
     * Starts false and flips on each click on cb_agree. The click handler then forces the box to
     * match, so this flag, not the widget, decides whether confirm submits.
     */
    boolean Agree;   //是否同意协议
    /**
     * A 60000 ms total with 1000 ms ticks gives about one label update per second until onFinish.
     */
    private TimeCount time;
    private SharedPreferences sp;
    private Context mContext = null;
    /**
     * type comes from the intent extra "type" and is sent as thirdParty; detail comes from the
     * extra "userId" and is sent as detail. Either is null when its extra is absent.
     */
    private String type = null;
    private String detail = null;
    @Bind(R.id.chexBox)
    LinearLayout chexBox;
    public static int REGIST_PASSWORD = 0x1;  //注册密码类型
    public static int FORGET_PASSWORD = 0x2;  //忘记密码类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // Binding must follow setContentView, because ButterKnife looks up chexBox in the layout
        // that was just set.
        ButterKnife.bind(this);
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        mContext = this;
        // The "defaultClient" preferences receive the profile fields after a successful bind.
        sp = getSharedPreferences("defaultClient", Context.MODE_PRIVATE);
        type = getIntent().getStringExtra("type");
        detail = getIntent().getStringExtra("userId");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当页面销毁时同步取消网络请求，必须是同一个tag
        OkGo.getInstance().cancelTag(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.top_title)).setText("手机绑定");
        findViewById(R.id.top_right_img).setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.top_left_img);
        back.setImageResource(R.drawable.img_back_white);
        back.setOnClickListener(this);
        reg_btn_confirm = (TextView) findViewById(R.id.reg_btn_confirm);
        reg_btn_confirm.setOnClickListener(this);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        cb_agree.setOnClickListener(this);
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        login_et_username = (EditText) findViewById(R.id.login_et_username);
        login_et_username.addTextChangedListener(watcher);
        reg_yzm = (EditText) findViewById(R.id.reg_yzm);
    }

    // 验证时候为正确的手机号码
    private void checkTel(String s) {
        // Accepts 11 digits starting with 1 and an allowed second-and-third-digit pair.
        // "13812345678" matches as 1, 38 and eight more digits, while "12012345678" fails at the
        // 2; the anchors make find() behave as a full match.
        Pattern p = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|7[01678]|8[0-9])\\d{8}$");
        Matcher m = p.matcher(s);
        if (m.find()) {
            System.out.println("Found value: " + m.group(0));
            get_yzm.setTextColor(Color.parseColor("#ffffff"));
            get_yzm.setBackgroundResource(R.drawable.send_yzm_bg);
            // Before the first edit, the button's clickability comes from the layout, since only
            // this method and the timer change it.
            get_yzm.setClickable(true);
        } else {
            System.out.println("NO MATCH");
            get_yzm.setTextColor(Color.parseColor("#bdbdbd"));
            get_yzm.setBackgroundResource(R.drawable.get_yzm_bg);
            get_yzm.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The countdown starts before the request is sent and runs whatever the reply is.
            // username is the last value stored by the watcher, and it stays null if the field was
            // never edited.
            case R.id.get_yzm:
                time.start();//启动计时器
                new AsyncTask_sendcode(handle).execute(username);
                break;
            case R.id.reg_btn_confirm:

                String code = reg_yzm.getText().toString();
                    // The code is read even when empty; getPassWordOrRegist rejects empty input
                    // with a toast.
                    if (Agree == true) {
                        //提交服务器
                        getPassWordOrRegist(detail, username, type, code);
                    } else {
                        Toast.makeText(BoundPhoneActivity.this, "请阅读并勾选协议项。", Toast.LENGTH_SHORT).show();
                    }
                break;
            case R.id.top_left_img:
                finish();
                break;

            case R.id.cb_agree:
                // 切换是否同意协议
                Agree = !Agree;
                if (Agree == true) {
                    cb_agree.setChecked(true);
                } else {
                    cb_agree.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so replies from AsyncTask_sendcode are handled on the UI thread.
     * An empty result shows no toast, and any reply without success "true" shows the failure
     * toast.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 122:
                    if (!TextUtils.isEmpty(result)) {
                        UserBean userBean = new JsonParser<UserBean>().parserJsonBean(result, UserBean.class);
                        if (userBean != null && userBean.getSuccess().equals("true")) {
                            Toast.makeText(BoundPhoneActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BoundPhoneActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * A non-static inner class, so the timer can update get_yzm directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button whatever the current number is, until the next edit runs
            // checkTel again.
            get_yzm.setClickable(true);
            get_yzm.setText("重新获取验证码");
            get_yzm.setTextColor(Color.parseColor("#ffffff"));
            get_yzm.setBackgroundResource(R.drawable.send_yzm_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_yzm.setClickable(false);
            // Integer division truncates: 59999 ms left shows "(59s)", and so does 59000.
            get_yzm.setText("重新获取验证码" + "(" + millisUntilFinished / 1000 + "s)");
            get_yzm.setTextColor(Color.parseColor("#bdbdbd"));
            get_yzm.setBackgroundResource(R.drawable.get_yzm_bg);
        }
    }
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field itself rather than charSequence; both hold the same text, and
            // username is what the send and confirm clicks use.
            username = login_et_username.getText().toString();
            checkTel(username);
        }



        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void initData() {
    }

    /**
     * Handles message 1001 after hiding the loading indicator. A non-empty reply with success
     * "true" saves the nested user profile to sp and closes the screen; any other reply only shows
     * a toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what==1001){
                String result = (String) msg.obj;
                dismissLoading();
                if(result!=null&&result!=""){
                    UserBean userBean = new JsonParser<UserBean>().parserJsonBean(result, UserBean.class);
                    boolean status = "true".equals(userBean.getSuccess());
                    if(status){
                        Toast.makeText(BoundPhoneActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                        UserBean user = new JsonParser<UserBean>().parserJsonBean(userBean.getUserInfo(), UserBean.class);
                        if (user!=null){
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("id",user.getId());
                            editor.putString("isMemory","yes");
                            editor.putString("username",user.getUsername());
                            editor.putString("nickName",user.getNickName());
                            editor.putString("phone",user.getPhone());
                            editor.putString("email",user.getEmail());
                            editor.putString("sex",user.getSex());
                            editor.putString("age",user.getAge());
                            editor.putString("birthDateStr",user.getBirthDateStr());
                            editor.putString("photoUrl",user.getPhotoUrl());
                            editor.putString("coverUrl",user.getCoverUrl());
                            editor.putString("profile",user.getProfile());
                            editor.putString("focusCount",user.getFocusCount());
                            editor.putString("befocusCount",user.getBefocusCount());
                            // commit() writes synchronously on the UI thread before the screen
                            // closes.
                            editor.commit();
                        }
                        Toast.makeText(BoundPhoneActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(BoundPhoneActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(BoundPhoneActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Validates the number and code, then runs the request off the UI thread, because Android
     * forbids network calls on the main thread. The result is parsed and applied back on the UI
     * thread.
     */
    public void getPassWordOrRegist(String detailId, String userName, String thirdParty, String code) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(code)) {
            showToast("内容不全");
        } else {
            // Declared final so the worker Runnable can capture it; null detail or thirdParty
            // values are put into the map as they are.
            final Map<String, String> pm = new HashMap<>();
            pm.put("username", userName);
            pm.put("detail", detailId);
            pm.put("thirdParty", thirdParty);
            pm.put("code", code);
            //网络开启线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays "" when the request throws IOException, and the parser below then
                    // receives an empty string.
                    String s = "";
                    try {
                        s = HttpUtils.sendPushRequest(Commons.URL_thirdlogin, pm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final String finalS = s;
                    // Toasts, preference writes and finish() go through runOnUiThread, because
                    // this code runs on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserBean userBean = new JsonParser<UserBean>().parserJsonBean(finalS, UserBean.class);
                            // No reply (a network failure) reads as a failed bind.
                            boolean status = userBean != null && "true".equals(userBean.getSuccess());

                            if (status) {
                                // The user info and the token arrive as nested JSON strings inside
                                // the reply and are parsed separately.
                                UserBean user = new JsonParser<UserBean>().parserJsonBean(userBean.getUserInfo(), UserBean.class);
                                TokenBean token = new JsonParser<TokenBean>().parserJsonBean(userBean.getToken(), TokenBean.class);
                                if (user != null) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("id", user.getId());
                                    editor.putString("isMemory", "yes");
                                    editor.putString("username", user.getUsername());
                                    editor.putString("nickName", user.getNickName());
                                    editor.putString("phone", user.getPhone());
                                    editor.putString("email", user.getEmail());
                                    editor.putString("sex", user.getSex());
                                    editor.putString("age", user.getAge());
                                    editor.putString("birthDateStr", user.getBirthDateStr());
                                    editor.putString("photoUrl", user.getPhotoUrl());
                                    editor.putString("coverUrl", user.getCoverUrl());
                                    editor.putString("profile", user.getProfile());
                                    editor.putString("focusCount", user.getFocusCount());
                                    editor.putString("befocusCount", user.getBefocusCount());
                                    // The token goes through SharedPreferencesUtils under "token",
                                    // the key ActivitiesActivity reads; it is not part of the
                                    // editor batch committed below.
                                    SharedPreferencesUtils.getInstance(mContext).putStringValue("token", token.getAccessToken());
                                    editor.commit();
                                }
                                Toast.makeText(mContext, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // The screen closes after any successful reply, even when no user
                                // info could be parsed.
                                finish();
                            }else{
                                // The screen stays open, so the user can correct the code and retry.
                                Toast.makeText(mContext, userBean == null ? "请求数据失败，请检查网络后重试" : userBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Reused across calls, so repeated validation messages replace the visible text instead of
     * queuing new toasts.
     */
    protected Toast mToast = null;

    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
}

/*
 * Runs one screen in three modes, chosen by the intent extra "type": registration (1), password
 * reset (2) and binding a phone number to a third-party login (3). Each edit of the phone field
 * copies its text into username and calls checkTel, which enables the code button only for a valid
 * number. Tapping that button starts the 60-second TimeCount and passes username to
 * AsyncTask_sendcode together with handle. Confirm sends the form on a worker thread, parses the
 * reply as UserBean on the UI thread, stores the returned profile on success and finishes.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import com.rendanor.www.bsaAssociatorApp.ui.personal.PersonInfoActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.HttpURLConnHelper;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by the ViewBinder in onCreate. It is hidden in the password-reset and third-party
     * modes.
     */
    @Bind(R.id.chexBox)
    LinearLayout chexBox;
    /**
     * Hidden only in the THIRDPART_LOGIN mode, the one mode whose submit sends no password.
     */
    @Bind(R.id.password_third_login)
    LinearLayout passwordThirdLogin;
    private ImageView back;
    private TextView get_yzm;
    private EditText login_et_username;
    private EditText reg_yzm;
    private EditText login_et_password;
    private TextView reg_btn_confirm;
    /**
     * Created in onCreate with a 60 s span and 1 s ticks. It locks get_yzm and counts down on it
     * after each code request.
     */
    private TimeCount time;
    private CheckBox cb_agree;
    /**
     * Flipped by every click on cb_agree and pushed back into the box. A registration submit only
     * goes ahead while it is true.
     */
    boolean Agree;
    private Context mContext = null;
    /**
     * Opened in onCreate on the private file named by FILE. Both success paths write the returned
     * profile fields into it.
     */
    private SharedPreferences sp;
    //判断是忘记密码、注册还是第三方登录绑定手机号
    private int type = 1;
    /**
     * The three mode values that type is compared against in initView, onClick and
     * getPassWordOrRegist.
     */
    public static int FORGET_PASSWORD = 2;
    public static int REGIST_PASSWORD = 1;
    public static int THIRDPART_LOGIN = 3;
    /**
     * Set only by the watcher, so it stays null until the phone field is edited. The code request
     * and every submit send this value, not a fresh read of the field.
     */
    private String username;
    private String thirdParty;
    /**
     * Replaced in onCreate for the third-party mode by the "detail" extra, which getStringExtra
     * returns as null when the extra is absent.
     */
    private String detail = "";
    private String FILE = "defaultClient";

    /**
     * Re-reads the whole field on each change instead of using s, so username always holds the
     * full current text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            username = login_et_username.getText().toString();
            checkTel(username);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 判断手机号是否为13，14，15，17，18开头的手机号码
     */
    private void checkTel(String s) {
        // Requires exactly 11 digits: a 1, an allowed two-digit prefix, then eight digits. For
        // example, "13912345678" passes through 3[0-9] and enables the button. "16012345678" fails
        // because 6 is not an allowed second digit, so the button is greyed and made unclickable.
        // The ^ and $ anchors make find() act as a whole-string match.
        String regex = "^1(3[0-9]|4[57]|5[0-35-9]|7[01678]|8[0-9])\\d{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            System.out.println("Found value: " + matcher.group(0));
            get_yzm.setTextColor(Color.parseColor("#ffffff"));
            get_yzm.setBackgroundResource(R.drawable.send_yzm_bg);
            get_yzm.setClickable(true);
        } else {
            System.out.println("NO MATCH");
            get_yzm.setTextColor(Color.parseColor("#bdbdbd"));
            get_yzm.setBackgroundResource(R.drawable.get_yzm_bg);
            get_yzm.setClickable(false);
        }
    }

    //处理发送验证码的结果
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (msg.what == 122) {
                if (!TextUtils.isEmpty(result)) {
                    UserBean userBean = new JsonParser<UserBean>().parserJsonBean(result, UserBean.class);
                    if (userBean != null && userBean.getSuccess().equals("true")) {
                        Toast.makeText(RegActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    //处理注册结果并保存用户信息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (msg.what == 1001) {
                dismissLoading();
                if (result != null && result != "") {
                    UserBean userBean = new JsonParser<UserBean>().parserJsonBean(result, UserBean.class);
                    if ("true".equals(userBean.getSuccess())) {
                        Toast.makeText(RegActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                        // userInfo is itself a JSON string, so it is parsed a second time into its
                        // own UserBean.
                        UserBean userRole = new JsonParser<UserBean>().parserJsonBean(userBean.getUserInfo(),
                                UserBean.class);
                        if (userRole != null) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("id", userRole.getId());
                            editor.putString("isMemory", "yes");
                            editor.putString("username", userRole.getUsername());
                            editor.putString("nickName", userRole.getNickName());
                            editor.putString("photoUrl", userRole.getPhotoUrl());
                            editor.putString("coverUrl", userRole.getCoverUrl());
                            editor.putString("profile", userRole.getProfile());
                            editor.putString("focusCount", userRole.getFocusCount());
                            editor.putString("befocusCount", userRole.getBefocusCount());
                            // commit writes synchronously, so the profile is stored before finish
                            // runs.
                            editor.commit();
                        }
                        finish();
                    } else {
                        Toast.makeText(RegActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissLoading();
                    Toast.makeText(RegActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        ButterKnife.bind(this);
        // A 60000 ms span with 1000 ms ticks gives the 60-second countdown shown on get_yzm.
        time = new TimeCount(60000, 1000);
        mContext = this;
        if (sp == null) {
            sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
        // Must run before initView, which picks the title and hidden rows from type.
        type = getIntent().getIntExtra("type", 0);
        // thirdParty and detail are read only in this mode, because only thirdPartylogin sends
        // them.
        if (type == THIRDPART_LOGIN) {
            thirdParty = getIntent().getStringExtra("thirdParty");
            detail = getIntent().getStringExtra("detail");
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    private void initView() {
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        login_et_username = (EditText) findViewById(R.id.login_et_username);
        login_et_username.addTextChangedListener(watcher);
        reg_yzm = (EditText) findViewById(R.id.reg_yzm);
        login_et_password = (EditText) findViewById(R.id.reg_et_password);
        String title = null;
        // Configures the screen per mode. Password reset relabels the password hint, and the
        // third-party mode hides both bound rows.
        if (type == FORGET_PASSWORD) {
            title = "找回密码";
            chexBox.setVisibility(View.GONE);
            login_et_password.setHint("新密码");
        } else if (type == REGIST_PASSWORD) {
            title = "注册";
        } else if (type == THIRDPART_LOGIN) {
            title = "绑定手机号";
            chexBox.setVisibility(View.GONE);
            passwordThirdLogin.setVisibility(View.GONE);
        }
        TextView titleTV = (TextView) findViewById(R.id.top_title);
        titleTV.setText(title);
        findViewById(R.id.top_right_img).setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setImageResource(R.drawable.img_back_white);
        back.setOnClickListener(this);
        reg_btn_confirm = (TextView) findViewById(R.id.reg_btn_confirm);
        reg_btn_confirm.setOnClickListener(this);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        cb_agree.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.top_left_img:
                finish();
                break;
            //获取验证码
            case R.id.get_yzm:
                // Started before the request, so the countdown disables the button through onTick
                // for the next 60 s.
                time.start();
                new AsyncTask_sendcode(handle).execute(username);
                break;
            //注册界面接收协议
            case R.id.cb_agree:
                // A CheckBox toggles itself on click. Setting it from Agree keeps the visible
                // state and the flag in step.
                Agree = !Agree;
                if (Agree == true) {
                    cb_agree.setChecked(true);
                } else {
                    cb_agree.setChecked(false);
                }

                break;
            //提交按钮
            case R.id.reg_btn_confirm:
                // The password is trimmed but the code is sent as typed.
                String back_password = login_et_password.getText().toString().trim();
                String back_yzm = reg_yzm.getText().toString();
                //忘记密码的输入框
                if (type == FORGET_PASSWORD) {
                    getPassWordOrRegist(username, back_password, back_yzm);
                }
                //注册界面需要选中协议选框
                else if (type == REGIST_PASSWORD) {
                    if (Agree) {
                        getPassWordOrRegist(username, back_password, back_yzm);
                    } else {
                        Toast.makeText(this, "请阅读并勾选协议项。", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == THIRDPART_LOGIN) {
                    // The third-party mode skips the empty-field check that getPassWordOrRegist
                    // performs.
                    thirdPartylogin(username, thirdParty, detail, back_yzm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 第三方登陆调用接口
     */
    public void thirdPartylogin(final String username, final String thirdParty, final String detail,
                                final String code) {
        // 登录接口
        final String[] result = {null};
        //在子线程请求网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                //将请求参数放到map中
                Map<String, String> parmsMap = new HashMap<>();
                parmsMap.put("username", username);
                parmsMap.put("thirdParty", thirdParty);
                parmsMap.put("detail", detail);
                parmsMap.put("code", code);

                try {//发送请求到指定的网址
                    // A "?" is appended to the endpoint before the parameter map is handed to
                    // HttpUtils. On IOException the method shows a toast and returns without
                    // parsing.
                    result[0] = HttpUtils.sendPushRequest(Commons.URL_thirdlogin + "?", parmsMap);
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("登陆失败，请重试");
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissLoading();
                        // A null or empty reply is reported as a network failure before any
                        // parsing is tried.
                        if (result[0] == null || "".equals(result[0])) {
                            dismissLoading();
                            Toast.makeText(mContext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            UserBean userBean = new JsonParser<UserBean>().parserJsonBean(result[0], UserBean.class);
                            // A body that is not JSON is a failed request too.
                            if (userBean == null) {
                                Toast.makeText(mContext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ("true".equals(userBean.getSuccess())) {
                                // userInfo and token both arrive as nested JSON strings, so each
                                // is parsed separately.
                                UserBean userRole = new JsonParser<UserBean>().parserJsonBean(userBean.getUserInfo(),
                                        UserBean.class);
                                TokenBean token = new JsonParser<TokenBean>().parserJsonBean(userBean.getToken(),
                                        TokenBean.class);

                                if (userRole != null) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("id", userRole.getId());
                                    editor.putString("isMemory", "yes");
                                    editor.putString("username", userRole.getUsername());
                                    editor.putString("nickName", userRole.getNickName());
                                    editor.putString("photoUrl", userRole.getPhotoUrl());
                                    editor.putString("coverUrl", userRole.getCoverUrl());
                                    editor.putString("focusCount", userRole.getFocusCount());
                                    editor.putString("befocusCount", userRole.getBefocusCount());
                                    // The access token goes through SharedPreferencesUtils rather
                                    // than the sp editor. It is written only when userRole parsed.
                                    SharedPreferencesUtils.getInstance(mContext).putStringValue("token", token
                                            .getAccessToken());
                                    editor.commit();
                                }
                                // On success the screen opens PersonInfoActivity, marked with
                                // INTENT_FROM "regActivity", and then closes itself.
                                startActivity(new Intent(RegActivity.this, PersonInfoActivity.class).putExtra
                                        ("INTENT_FROM", "regActivity"));
                                finish();
                            } else {
                                Toast.makeText(mContext, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(mContext, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * 找回密码或者注册调用接口
     */
    public void getPassWordOrRegist(final String username, final String password, final String code) {
        // An empty username or password stops the request with a toast. An empty code is still
        // sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名或密码为空，请检查！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //在子线程请求网络
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String doPostSubmit = "";
                    // type is read on the worker thread. For any other mode no request is sent and
                    // the empty string goes to the parser.
                    if (type == FORGET_PASSWORD) {
                        doPostSubmit = HttpURLConnHelper.doPostSubmit(Commons.API + "/bsa_oauth2_server/v1/openapi/forgetpass",
                                "username=" + Uri.encode(username) + "&newpass=" + Uri.encode(password) + "&smscode=" + Uri.encode(code));
                    } else if (type == REGIST_PASSWORD) {
                        doPostSubmit = HttpURLConnHelper.doPostSubmit(Commons.URL_register, "username=" + Uri.encode(username) +
                                "&password=" + Uri.encode(password) + "&code=" + Uri.encode(code));

                    }
                    // doPostSubmit is reassigned above, so it cannot be captured by the inner
                    // runnable. This final copy can.
                    final String finalBytes = doPostSubmit;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            UserBean userBean = new JsonParser<UserBean>().parserJsonBean(finalBytes, UserBean.class);
                            if (userBean != null) {
                                String msg = userBean.getMsg();
                                showToast(msg);
                                String success = userBean.getSuccess();
                                // The server message is shown either way, but the screen closes
                                // only when success is "true".
                                if ("true".equals(success)) {
                                    finish();
                                }
                            } else {
                                showToast("请重试");
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * A single Toast reused by showToast, created on first use.
     */
    protected Toast mToast = null;

    /**
     * 显示短时Toast，复用同一个实例
     *
     * @param msg 信息
     */
    @Override
    public void showToast(String msg) {
        // Reusing one Toast lets a new message replace the text of the current one instead of
        // queuing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * A countdown bound to get_yzm. Each tick shows the remaining seconds and keeps the button
     * disabled, and finishing restores it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button for another request once the 60 s have elapsed.
            get_yzm.setClickable(true);
            get_yzm.setText("重新获取验证码");
            get_yzm.setTextColor(Color.parseColor("#ffffff"));
            get_yzm.setBackgroundResource(R.drawable.send_yzm_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_yzm.setClickable(false);
            // Integer division drops the fraction. For example, 59999 ms left shows as 59s, and
            // 999 ms shows as 0s.
            get_yzm.setText("重新获取验证码(" + millisUntilFinished / 1000 + "s)");
            get_yzm.setTextColor(Color.parseColor("#bdbdbd"));
            get_yzm.setBackgroundResource(R.drawable.get_yzm_bg);

        }
    }

}

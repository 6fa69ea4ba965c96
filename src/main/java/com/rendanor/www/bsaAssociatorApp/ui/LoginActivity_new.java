/*
 * Login screen that sends the typed username and password through AsyncTask_userlogin. On success
 * it saves the returned profile and access token to the private defaultClient preferences and then
 * closes. The header back arrow closes the screen, while the register link and the forgot-password
 * image both open RegActivity, told apart by the type extra. The login task replies through
 * handler with message code 100. The handler hides the loading indicator that the confirm click
 * showed, then either stores the user or shows the server's message.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean_new;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_userlogin;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;

public class LoginActivity_new extends BaseActivity implements View.OnClickListener {

    private String username="";
    private String password="";
    private ImageView back;
    private TextView reg;
    private SharedPreferences sp;
    /**
     * Name of the preferences file that holds the saved login data.
     */
    private String FILE = "defaultClient";
    private AsyncTask_userlogin LOGIN = null;
    private ImageView img_forget_password;
    private TextView login_btn_confirm;
    private EditText login_et_password;
    private EditText login_et_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // sp starts null on every new instance, so onCreate always opens the file here.
        if(sp==null){
            sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }

        initView();
    }

    //初始化View
    public void initView(){
        TextView textView = (TextView) findViewById(R.id.top_title);
        textView.setText("登录");
        // The shared header is reused, with its right image hidden and a white back arrow on the
        // left.
        findViewById(R.id.top_right_img).setVisibility(View.GONE);


        reg = (TextView) findViewById(R.id.reg);
        reg.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.top_left_img);
        back.setImageResource(R.drawable.img_back_white);
        back.setOnClickListener(this);

        login_btn_confirm = (TextView) findViewById(R.id.login_btn_confirm);
        login_btn_confirm.setOnClickListener(this);

        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_et_username = (EditText) findViewById(R.id.login_et_username);

        img_forget_password = (ImageView) findViewById(R.id.img_forget_password);
        img_forget_password.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.top_left_img:
                this.finish();
                break;
            case R.id.reg:
                //注册界面跳转
                Log.e("TAG","==============onClick:============= ");
                intent  = new Intent(LoginActivity_new.this,RegActivity.class);
                // RegActivity receives REGIST_PASSWORD here and FORGET_PASSWORD below, so one
                // screen serves both flows.
                intent.putExtra("type",RegActivity.REGIST_PASSWORD);
                startActivity(intent);
                break;
            case R.id.login_btn_confirm:
                //读取输入的用户名和密码
                password = login_et_password.getText().toString();
                username = login_et_username.getText().toString();

                // Only fully empty fields are rejected; text made of spaces passes and is sent as
                // typed.
                if (!username.isEmpty() && !password.isEmpty()) {

                    // The loading view stays up until handler receives code 100, and both outcomes
                    // there dismiss it.
                    showLoading();
                    //通过AsyncTask_userlogin请求网络
                    LOGIN = (AsyncTask_userlogin) new AsyncTask_userlogin(handler).execute(username, password);

                } else {
                    Toast.makeText(LoginActivity_new.this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_forget_password:

                intent  = new Intent(LoginActivity_new.this,RegActivity.class);
                intent.putExtra("type",RegActivity.FORGET_PASSWORD);
                startActivity(intent);
                break;
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // Only the login reply code 100 is handled; other codes are ignored.
            if (msg.what == 100) {
                dismissLoading();
                if (null != str && str != "") {

                    JsonParser<UserBean_new> stringJsonParser = new JsonParser<UserBean_new>();

                    UserBean_new bean = stringJsonParser.parserJsonBean(str, UserBean_new.class);
                    // Success is decided by comparing isSuccess() with the text true; any other
                    // value shows the server's message and keeps the screen open.
                    if(("true").equals(bean.isSuccess())){
                        Toast.makeText(LoginActivity_new.this, bean.getMsg(),Toast.LENGTH_SHORT).show();
                        String token = bean.getToken().getAccessToken();

                        UserBean_new.UserInfoBean userInfo = bean.getUserInfo();
                        // When userInfo is absent nothing is stored, but the screen still closes
                        // below.
                        if (userInfo!=null){
                            SharedPreferences.Editor editor = sp.edit();
                            // Each value is joined with an empty string, so a null field is saved
                            // as the text null; access_token is stored without this and keeps a
                            // null as it is.
                            editor.putString("id", userInfo.getId() + "");
                            editor.putString("isMemory", "yes");
                            editor.putString("username", userInfo.getUsername() + "");
                            editor.putString("nickName", userInfo.getNickName() + "");
                            editor.putString("email", userInfo.getEmail() + "");
                            editor.putString("sex", userInfo.getSex() + "");
                            editor.putString("age", userInfo.getAge() + "");
                            editor.putString("birthDateStr", userInfo.getBirthDateStr() + "");
                            editor.putString("photoUrl", userInfo.getPhotoUrl() + "");
                            editor.putString("coverUrl", userInfo.getCoverUrl() + "");
                            editor.putString("profile", userInfo.getProfile() + "");
                            editor.putString("focusCount", userInfo.getFocusCount() + "");
                            editor.putString("access_token", token);
                            editor.putString("befocusCount", userInfo.getBefocusCount() + "");
                            // commit writes synchronously, so the values are saved before finish
                            // runs.
                            editor.commit();//提交内容
                        }
                        LoginActivity_new.this.finish();
                    }else {
                        Toast.makeText(LoginActivity_new.this, bean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An absent or empty reply also hides the loading view and shows a network
                    // failure toast.
                    dismissLoading();
                    Toast.makeText(LoginActivity_new.this, "请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Only the reference is dropped; the running task is not cancelled here.
        if(LOGIN!=null){
            LOGIN = null;
        }

        super.onDestroy();
    }
}

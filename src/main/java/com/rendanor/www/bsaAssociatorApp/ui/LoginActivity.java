/*
 * Signs a user in either with a username and password or through QQ, Sina Weibo or WeChat
 * authorization via the UMeng SDK, then stores the returned profile and token in preferences and
 * closes. The password path runs AsyncTask_userlogin, whose reply comes back to the handler as
 * what 100. The social path goes from onViewClicked through UMShareAPI to umAuthListener, which
 * calls thirdPartylogin on a worker thread and hands the reply back to the UI thread.
 * Registration, password recovery and an unknown third-party account each open RegActivity with a
 * different type extra. onResume closes the screen once both preference flags say a login is
 * remembered.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.TokenBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_userlogin;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.HttpURLConnHelper;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView reg,login_btn_confirm;
    private ImageView back, img_forget_password;
    /**
     * username and password hold the last values read from the two EditTexts on a confirm click;
     * FILE names the private preferences file that sp opens.
     */
    private String username = "", password = ""
            , FILE = "defaultClient";

    private EditText login_et_password;
    private EditText login_et_username;
    private SharedPreferences sp;
    /**
     * Holds the running password-login task; it is set on each confirm click and cleared only in
     * onDestroy.
     */
    private AsyncTask_userlogin LOGIN = null;
    private Context mContext;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mContext=this;
        // Both flags are reset to "no" on every creation, so onResume does not close this screen
        // because of values left over from an earlier session. The screen closes only after
        // something writes "yes" to both.
        SharedPreferencesUtils.getInstance(mContext).putStringValue("third","no");
        SharedPreferencesUtils.getInstance(mContext).putStringValue("isMemory","no");
        // sp is opened once here and shared by both success paths, which write the user profile
        // into it.
        if (sp == null)
            sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
        initView();
    }


    /**
     * Wires every clickable view except the three social buttons to onClick; those buttons are
     * bound by ButterKnife to onViewClicked.
     */
    public void initView() {
        ((TextView)findViewById(R.id.top_title)).setText("登录");
        findViewById(R.id.top_right_img).setVisibility(View.GONE);
        reg = (TextView) findViewById(R.id.reg);
        reg.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setImageResource(R.drawable.img_back_white);
        back.setOnClickListener(this);
        login_btn_confirm=(TextView)findViewById(R.id.login_btn_confirm);
        login_btn_confirm.setOnClickListener(this);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_et_username = (EditText) findViewById(R.id.login_et_username);
        img_forget_password = (ImageView) findViewById(R.id.img_forget_password);
        img_forget_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_img:
                finish();
                break;
            case R.id.reg:
                Log.e("TAG", "==============onClick:============= ");
                // Registration and forgot-password both open RegActivity; only the type extra,
                // REGIST_PASSWORD or FORGET_PASSWORD, tells it which flow to show.
                Intent intent=new Intent(this,RegActivity.class);
                intent.putExtra("type",RegActivity.REGIST_PASSWORD);
                startActivity(intent);
                break;

            case R.id.img_forget_password:
                intent=new Intent(this,RegActivity.class);
                intent.putExtra("type",RegActivity.FORGET_PASSWORD);
                startActivity(intent);
                break;
            case R.id.login_btn_confirm:
                password = login_et_password.getText().toString();
                username = login_et_username.getText().toString();

                // Both fields must be non-empty. For example, username "abc" with an empty
                // password shows the toast and starts no request. Otherwise the loading indicator
                // stays up until the handler's what 100 case dismisses it.
                if (!(username.isEmpty() || password.isEmpty())) {
                    showLoading();
                    // The task is given this activity's handler and reports its result through it,
                    // so the reply is processed on the UI thread.
                    LOGIN = (AsyncTask_userlogin)
                            new AsyncTask_userlogin(handler)
                                    .execute(
                                            username, password);
                } else {
                    Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must read "yes". Because onCreate sets them to "no", this finishes the screen
        // only after both have been set to "yes" while it was in the background.
        String isMemory=SharedPreferencesUtils.getInstance(mContext).getStringValue("isMemory");
        String third=SharedPreferencesUtils.getInstance(mContext).getStringValue("third");
        if("yes".equals(third)&& isMemory.equals("yes")) {
           finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (LOGIN != null)
            LOGIN = null;
        super.onDestroy();
    }

    /**
     * Opens BoundPhoneActivity with the given userId and type extras and finishes this screen, so
     * pressing back does not return here.
     */
    public void boundPhine(String userId, String type) {
        Intent intent = new Intent(mContext, BoundPhoneActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views. Only what value 100 is handled; any other
     * message is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast happens before the switch, so msg.obj must be a String or null for every
            // message sent to this handler.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    dismissLoading();
                    // A null or empty result is treated as a network failure and nothing is
                    // parsed.
                    if (result == null
                            || result.isEmpty()) {
                        dismissLoading();
                        Toast.makeText(LoginActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // The reply is parsed in two levels. The outer bean carries success, msg,
                        // userInfo and token, and userInfo and token are themselves JSON strings
                        // that are parsed into their own beans.
                        UserBean bean = new JsonParser<UserBean>().parserJsonBean(result, UserBean.class);
                        // success is compared as the string "true", so a missing success field
                        // counts as failure and shows msg.
                        if ("true".equals(bean.getSuccess())) {
                            UserBean userBean = new JsonParser<UserBean>().parserJsonBean(bean.getUserInfo(), UserBean.class);
                            TokenBean  tokenBean = new JsonParser<TokenBean>().parserJsonBean(bean.getToken(), TokenBean.class);
                            SharedPreferences.Editor edit = sp.edit();
                            // The profile is stored only when userInfo parsed, but the screen
                            // still finishes on success either way. phone is filled from the
                            // username.
                            if(userBean !=null){
                                edit.putString("id", userBean.getId());
                                edit.putString("isMemory", "yes");
                                edit.putString("username", userBean.getUsername());
                                edit.putString("nickName",userBean.getNickName());
                                edit.putString("phone",userBean.getUsername());
                                edit.putString("photoUrl",userBean.getPhotoUrl());
                                edit.putString("coverUrl",userBean.getCoverUrl());
                                edit.putString("focusCount",userBean.getFocusCount());
                                edit.putString("befocusCount",userBean.getBefocusCount());
                                edit.putString("userType",userBean.getUserType());
                                edit.putString("token",tokenBean.getAccessToken());
                                // commit writes synchronously, so the values are saved before
                                // finish closes the screen.
                                edit.commit();
                            }
                            finish();
                        }else{
                            Toast.makeText(LoginActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };



    /*授权。如果授权成功，则获取用户信息*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so the SDK can complete the authorization it
        // started and report the outcome to umAuthListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);

    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate through LoginActivity$$ViewBinder.
     * They are package-private so the binder can assign and clear them.
     */
    @Bind(R.id.weixin)
    TextView myweixin;
    @Bind(R.id.weibo)
    TextView myweibo;
    @Bind(R.id.qq)
    TextView myqq;
    /*友盟*/
    int type=0;
    /**
     * type and openId hold the code and id of the last authorized platform. Because they are
     * fields, a platform that onComplete does not match keeps the previous values.
     */
    String openId;
    /**
     * Each button asks UMShareAPI for the user's profile on one platform. The result arrives in
     * umAuthListener, whose onStart shows the loading indicator.
     */
    @OnClick({R.id.weixin, R.id.weibo, R.id.qq})
    public void onViewClicked(View view) {
        UMShareAPI mShareAPI =UMShareAPI.get(this);


        switch (view.getId()) {
            case R.id.weixin:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                Log.e("weixin","=======weixin======");
                break;
            case R.id.weibo:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);

                Log.e("weibo","=======weibo======");

                break;
            case R.id.qq:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                Log.e("qq","=======qq======");
                break;

        }
    }
    /**
     * onStart shows the loading indicator, and each of onComplete, onError and onCancel dismisses
     * it.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                dismissLoading();
               Log.e("platform","=======platform======");
                // Platforms map to the codes sent as thirdParty: QQ is 1, Sina is 2 and WeChat is
                // 3. WeChat's id comes from the "openid" key, and the other two use "uid".
                switch (platform) {
                    case WEIXIN:
                         type=3;
                        openId = data.get("openid");
                         Log.e("platform3","=========type:"+type+"==========openId:"+openId);

                        break;

                    case SINA:
                         type=2;
                        openId = data.get("uid");
                        Log.e("platform2","=========type:"+type+"==========openId:"+openId);
                        break;
                    case QQ:
                         type=1;
                        openId = data.get("uid");
                        Log.e("platform1","=========type:"+type+"==========openId:"+openId);

                        break;
                }
                Log.i("um", "openid===========" + openId);
                // An empty phone is passed. For example, WeChat with openid "abc" posts
                // username=&thirdParty=3&detail=abc.
                thirdPartylogin("", type + "", openId);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            dismissLoading();
            Toast.makeText( mContext, "====失败：" + t.getMessage(),
                    Toast.LENGTH_LONG ).show();
            Log.e("onError", "=======onError======"+t.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
            dismissLoading();
            Toast.makeText(mContext,"已取消",Toast.LENGTH_LONG).show();
            Log.e("onStart", "=======onCancel======");
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            showLoading();
            Log.e("onStart", "=======onStart======");
        }
    };





    /**
     * doPostSubmit returns the response directly and so blocks, which is why it runs on a new
     * thread. The code then switches to the UI thread to toast, store the result and navigate.
     */
    public void thirdPartylogin(final String phone, final String type, final String openId) {
        Log.e("thirdPartylogin", "=======thirdPartylogin======");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a form-style body carrying the three arguments as username, thirdParty
                // and detail.
                String data = "username=" + phone + "&thirdParty=" + type + "&detail=" + openId;
                final String finalBytes = HttpURLConnHelper.doPostSubmit(Commons.URL_thirdlogin, data);
              // Parsing and all view and activity calls run back on the UI thread.
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                        UserBean thirdLoginBean = new JsonParser<UserBean>().parserJsonBean(finalBytes, UserBean.class);
                      // A null bean leads to a retry toast. Any non-null bean first shows its msg,
                      // whatever the outcome.
                      if (thirdLoginBean != null) {
                          String msg = thirdLoginBean.getMsg();
                          showToast(msg);
                          // On success the profile goes to sp as in the password path, but the
                          // token is written through SharedPreferencesUtils; the screen then
                          // finishes.
                          if ("true".equals(thirdLoginBean.getSuccess())) {
                              UserBean userBean = new JsonParser<UserBean>().parserJsonBean(thirdLoginBean.getUserInfo(), UserBean.class);
                              TokenBean  tokenBean = new JsonParser<TokenBean>().parserJsonBean(thirdLoginBean.getToken(), TokenBean.class);
                              SharedPreferences.Editor edit = sp.edit();
                              if(userBean !=null){
                                  edit.putString("id", userBean.getId());
                                  edit.putString("isMemory", "yes");
                                  edit.putString("username", userBean.getUsername());
                                  edit.putString("nickName",userBean.getNickName());
                                  edit.putString("photoUrl",userBean.getPhotoUrl());
                                  edit.putString("coverUrl",userBean.getCoverUrl());
                                  edit.putString("focusCount",userBean.getFocusCount());
                                  edit.putString("befocusCount",userBean.getBefocusCount());
                                  SharedPreferencesUtils.getInstance(mContext).putStringValue("token",tokenBean.getAccessToken());
                                  edit.commit();
                              }
                              finish();
                          }else if(thirdLoginBean.isnew()){
                              Intent intent=new Intent(LoginActivity.this,RegActivity.class);
                              intent.putExtra("type",RegActivity.THIRDPART_LOGIN);
                              intent.putExtra("thirdParty", type);
                              intent.putExtra("detail", openId);
                              startActivity(intent);
                          }
                      }else{
                          showToast("请重试");
                      }
                  }
              });

            }
        }).start();
    }

    /**
     * Maps a platform name to the same codes used in umAuthListener: QQ is 1, SinaWeibo is 2 and
     * Wechat is 3. Any other name leaves the code at 0 and returns after the toast without
     * starting RegActivity. A valid code is also saved as an int under "thirdParty", and name is
     * passed as detail.
     */
    private void login(String plat, String name, HashMap<String, Object> userInfo) {
        Toast.makeText(mContext, plat+"++"+name, Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(mContext,RegActivity.class);
        int thirdParty =0;
        switch (plat){
            case "QQ":
                thirdParty=1;
                break;
            case "SinaWeibo":
                thirdParty=2;
                break;
            case "Wechat":
                thirdParty=3;
                break;
        }
        if(thirdParty==0){
            return;
        }
        intent.putExtra("type",RegActivity.THIRDPART_LOGIN);
        intent.putExtra("thirdParty",thirdParty);
        SharedPreferencesUtils.getInstance(mContext).putIntValue("thirdParty",thirdParty);
        intent.putExtra("detail",name);
        startActivity(intent);
    }
}

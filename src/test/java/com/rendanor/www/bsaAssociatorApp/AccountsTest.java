/*
 * Drives the account screens end to end against the server the base class starts for each test:
 * password login, registration, forgotten-password reset, third-party sign-in with phone binding,
 * and the other login and phone-binding screens. Each test types into fields, taps buttons, then
 * waits on a toast or on the screen finishing. It checks the outcome in the user record the app
 * keeps in shared preferences. SMS codes are read from the server's codes map, so a code is typed
 * only after the request for it has been answered.
 */
package com.rendanor.www.bsaAssociatorApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rendanor.www.bsaAssociatorApp.ui.BoundPhoneActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity_new;
import com.rendanor.www.bsaAssociatorApp.ui.RegActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.PersonInfoActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestBase {

    /**
     * Reads the id of the stored user; before any successful login it is "0", as the first test
     * checks.
     */
    private static String userId() {
        return CommonUtil.getSharedPreferences_User(RuntimeEnvironment.getApplication()).getId();
    }

    /**
     * Returns as soon as the button is tapped, without waiting, so the caller waits on the toast
     * or on isFinishing itself.
     */
    private LoginActivity tryLogin(String username, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_et_username, username);
        type(login, R.id.login_et_password, password);
        tap(login, R.id.login_btn_confirm);
        return login;
    }

    /** Fills in the phone, asks for the SMS code and types the one the stand-in sent. */
    private void enterPhoneAndCode(Activity screen, String phone) {
        type(screen, R.id.login_et_username, phone);
        tap(screen, R.id.get_yzm);
        // The code is in server.codes only once the request has been answered, so the wait for the
        // success toast must come before reading it.
        waitFor(() -> "发送成功".equals(toast()));
        type(screen, R.id.reg_yzm, server.codes.get(phone));
    }

    /**
     * The type extra sets the screen's mode; in these tests 1 registers and 2 resets a forgotten
     * password.
     */
    private RegActivity reg(int type, Intent extras) {
        return start(RegActivity.class, extras.putExtra("type", type));
    }

    @Test
    public void logInStoresTheUserAndAWrongOrEmptyPasswordDoesNot() {
        LoginActivity wrong = tryLogin("13800000001", "000000");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(wrong.isFinishing());
        // An empty password is refused at once, with no wait, and the stored id stays "0".
        tryLogin("13800000001", "");
        assertEquals("用户名和密码不能为空！", toast());
        assertEquals("0", userId());

        // tryLogin runs once, when the method reference is made; waitFor then polls that one
        // activity until the correct password closes it.
        waitFor(tryLogin("13800000001", "111111")::isFinishing);
        assertEquals("1", userId());
        assertEquals("老曲迷", CommonUtil.getSharedPreferences_User(RuntimeEnvironment.getApplication()).getNickName());
        assertEquals("13800000001", CommonUtil.getSharedPreferences_User(RuntimeEnvironment.getApplication()).getPhone());
    }

    @Test
    public void registerThenLogIn() {
        RegActivity reg = reg(1, new Intent());
        enterPhoneAndCode(reg, "13900000009");
        // The &, + and space must reach the server intact, since the same string logs in
        // afterwards.
        type(reg, R.id.reg_et_password, "se&cr+t 9");
        tap(reg, R.id.reg_btn_confirm);
        // Without the agreement box ticked, confirming only shows this hint.
        assertEquals("请阅读并勾选协议项。", toast());
        tap(reg, R.id.cb_agree);
        tap(reg, R.id.reg_btn_confirm);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());

        waitFor(tryLogin("13900000009", "se&cr+t 9")::isFinishing);
        // The default nickname ends in the phone's last four digits: 13900000009 gives 曲友0009, as
        // 13700000007 gives 曲友0007 below.
        assertEquals("曲友0009", CommonUtil.getSharedPreferences_User(RuntimeEnvironment.getApplication()).getNickName());
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() {
        RegActivity reg = reg(2, new Intent());
        type(reg, R.id.login_et_username, "13800000002");
        type(reg, R.id.reg_et_password, "newpass");
        // A made-up code is rejected before the real one is fetched and typed.
        type(reg, R.id.reg_yzm, "123456");
        tap(reg, R.id.reg_btn_confirm);
        waitFor(() -> "验证码错误".equals(toast()));
        enterPhoneAndCode(reg, "13800000002");
        tap(reg, R.id.reg_btn_confirm);
        waitFor(reg::isFinishing);

        // After the reset the old password 222222 no longer works.
        tryLogin("13800000002", "222222");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        waitFor(tryLogin("13800000002", "newpass")::isFinishing);
        assertEquals("2", userId());
    }

    @Test
    public void thirdPartySignInBindsANewAccountAndLogsInAKnownOne() {
        LoginActivity login = start(LoginActivity.class);
        // An openid with no binding is not logged in but sent on to RegActivity to bind a phone.
        login.thirdPartylogin("", "3", "wx-new-openid");
        Intent bind = next(login);
        assertEquals(RegActivity.class.getName(), bind.getComponent().getClassName());
        RegActivity reg = start(RegActivity.class, bind);
        assertEquals("绑定手机号", text(reg, R.id.top_title));
        enterPhoneAndCode(reg, "13700000007");
        tap(reg, R.id.reg_btn_confirm);
        Intent info = next(reg);
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(texts(start(PersonInfoActivity.class, info)).contains("曲友0007"));

        LoginActivity again = start(LoginActivity.class);
        // The same openid, now bound, logs straight in and closes the screen.
        again.thirdPartylogin("", "3", "wx-new-openid");
        waitFor(again::isFinishing);
        // The entry at index 1 of the server's thirdBindings must hold the id now stored on the
        // device.
        assertEquals(userId(), server.db.getJSONArray("thirdBindings").getJSONObject(1).getString("userId"));
    }

    @Test
    public void theSignInButtonsEndInTheServiceError() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.weixin);
        // The toast starts with this prefix and the login screen stays open.
        assertTrue(toast().startsWith("====失败："));
        assertFalse(login.isFinishing());
    }

    @Test
    public void otherVersionsLogInAndBindAPhone() {
        LoginActivity_new login = start(LoginActivity_new.class);
        type(login, R.id.login_et_username, "13800000003");
        type(login, R.id.login_et_password, "333333");
        tap(login, R.id.login_btn_confirm);
        waitFor(login::isFinishing);
        assertEquals("3", userId());

        BoundPhoneActivity bound = start(BoundPhoneActivity.class,
                new Intent().putExtra("userId", "qq-uid-5").putExtra("type", "1"));
        tap(bound, R.id.cb_agree);
        type(bound, R.id.login_et_username, "13800000002");
        type(bound, R.id.reg_yzm, "000000");
        // Clearing the toast record makes the count below cover only this tap: a wrong code gives
        // exactly one toast.
        ShadowToast.reset();
        tap(bound, R.id.reg_btn_confirm);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(1, ShadowToast.shownToastCount());
        // Pointing the proxy at a closed port makes the request fail, which shows the network hint
        // and keeps the screen open.
        online(false);
        tap(bound, R.id.reg_btn_confirm);
        waitFor(() -> "请求数据失败，请检查网络后重试".equals(toast()));
        assertFalse(bound.isFinishing());
        online(true);
        // Back online, the real code binds the phone and logs in as user 2.
        enterPhoneAndCode(bound, "13800000002");
        tap(bound, R.id.reg_btn_confirm);
        waitFor(bound::isFinishing);
        assertEquals("2", userId());
    }
}

/*
 * Walks from the login screen into registration and into forgot/reset password against the local
 * SchoolServer. Each next screen is built from the intent the previous one started, so extras are
 * carried along as in the app. SMS codes are read from the server's smsCodes map after the code
 * button reports success. Results are checked through toasts, started activities, the server's
 * user store, and direct POSTs to /user/login. setUp restarts the server and clears the logged-in
 * user, because tests register NEW_MOBILE and change the seeded account's password.
 */
package com.talmedor.app.pxwx.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.LoginActivity;
import com.talmedor.app.pxwx.ui.PerFactInfoActivity;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import localserver.SchoolServer;

/** Register (with its agreement) and forgot/reset password, from the login screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * This number is expected to have no account until the register test creates one.
     */
    private static final String NEW_MOBILE = "13900000002";
    private SchoolServer server;

    @Before
    public void setUp() {
        // reset() runs before any screen opens, since later assertions such as
        // findUser(NEW_MOBILE) being null and the seeded password still logging in assume the seed
        // state.
        server = SchoolServer.start();
        server.reset();
        // Screens start logged out, so the user read at the end of the register test can only come
        // from registration.
        LoginUtil.setUser(null);
    }

    private static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * The register screen is built from the intent the login screen started, so any extras it sets
     * reach RegisterActivity.
     */
    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * The code is taken from the server's map for that mobile, not guessed. Waiting for the
     * success toast comes first, because the request is asynchronous and the map is filled only
     * once it completes.
     */
    private String requestCode(android.app.Activity screen, String mobile) throws Exception {
        text(screen, R.id.etLoginName, mobile);
        screen.findViewById(R.id.tvCode).performClick();
        Screens.waitForToast("发送成功");
        assertFalse(screen.findViewById(R.id.tvCode).isEnabled());
        return server.smsCodes.get(mobile);
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensCompleteProfile() throws Exception {
        RegisterActivity register = openRegister();
        String code = requestCode(register, NEW_MOBILE);
        text(register, R.id.etCode, code);
        text(register, R.id.etPassword, "pass123");
        // Even with mobile, code and password filled in, the next button stays disabled until the
        // agreement box is checked.
        assertFalse(register.findViewById(R.id.btnNext).isEnabled());
        ((CheckBox) register.findViewById(R.id.checkUserService)).setChecked(true);
        assertTrue(register.findViewById(R.id.btnNext).isEnabled());
        register.findViewById(R.id.btnNext).performClick();

        Screens.waitForStarted(register, PerFactInfoActivity.class);
        assertTrue(register.isFinishing());
        assertNotNull(server.findUser(NEW_MOBILE));
        assertEquals(NEW_MOBILE, LoginUtil.getUser().getMobile());
    }

    @Test
    public void registerChecksTheMobileTheCodeAndThePassword() throws Exception {
        RegisterActivity register = openRegister();
        text(register, R.id.etLoginName, "12345");
        register.findViewById(R.id.tvCode).performClick();
        // A five-digit mobile is rejected on the client: the toast appears without any wait, and
        // no code is stored.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodes.get("12345"));

        String code = requestCode(register, NEW_MOBILE);
        ((CheckBox) register.findViewById(R.id.checkUserService)).setChecked(true);
        text(register, R.id.etPassword, "pass123");
        // Only three of the code's characters keep the next button disabled even with the
        // agreement checked.
        text(register, R.id.etCode, code.substring(0, 3));
        assertFalse(register.findViewById(R.id.btnNext).isEnabled());

        text(register, R.id.etCode, code);
        text(register, R.id.etPassword, "12");
        register.findViewById(R.id.btnNext).performClick();
        // A two-character password fails the 6–12 rule and is caught on the client with a toast.
        assertEquals("请输入6-12位，数字或英文的密码", ShadowToast.getTextOfLatestToast());

        text(register, R.id.etPassword, "pass123");
        // The code chosen always differs from the real one: if the real code is "0000" the test
        // sends "1111", otherwise it sends "0000".
        text(register, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.btnNext).performClick();
        Screens.waitForToast("验证码错误");
        // A rejected code leaves no account behind and keeps the register screen open.
        assertNull(server.findUser(NEW_MOBILE));
        assertFalse(register.isFinishing());
    }

    @Test
    public void anAlreadyRegisteredMobileGetsNoCode() throws Exception {
        RegisterActivity register = openRegister();
        // Screens.MOBILE is the seeded account, so the server refuses to send a code.
        text(register, R.id.etLoginName, Screens.MOBILE);
        register.findViewById(R.id.tvCode).performClick();
        Screens.waitForToast("账号已存在，请直接登陆");
        // After the refusal, the code button becomes enabled again.
        Screens.waitFor("code button back", () -> register.findViewById(R.id.tvCode).isEnabled());
        assertNull(server.smsCodes.get(Screens.MOBILE));
    }

    @Test
    public void theAgreementLinkOpensTheUserAgreement() {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.tvProtocol).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), intent.getComponent().getClassName());
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        assertEquals(protocol.getString(R.string.user_service_protocol),
                ((android.widget.TextView) protocol.findViewById(R.id.tvTitle)).getText().toString());
    }

    private ResetPasswordActivity forgotToReset(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        String code = requestCode(forgot, mobile);
        text(forgot, R.id.etCode, code);
        forgot.findViewById(R.id.btnNext).performClick();
        Intent reset = Screens.waitForStarted(forgot, ResetPasswordActivity.class);
        // The reset screen receives the verified mobile as the "loginName" extra.
        assertEquals(mobile, reset.getStringExtra("loginName"));
        assertTrue(forgot.isFinishing());
        return Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
    }

    /**
     * Posts straight to the server, bypassing the UI. In these tests a status of 1 means the
     * credentials were accepted and 0 means they were refused.
     */
    private static int login(String mobile, String password) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        p.put("password", password);
        return Screens.post("/user/login", p).getIntValue("status");
    }

    @Test
    public void forgotPasswordVerifiesTheCodeAndTheNewPasswordReplacesTheOld() throws Exception {
        ResetPasswordActivity reset = forgotToReset(Screens.MOBILE);
        text(reset, R.id.etPassword, "new123");
        text(reset, R.id.etPasswordConfirm, "new123");
        reset.findViewById(R.id.btnSubmit).performClick();
        Screens.waitForToast("修改密码成功，请重新登录");
        assertTrue(reset.isFinishing());

        assertEquals(1, login(Screens.MOBILE, "new123"));
        // "abc123" is the seeded password, and the new password replaces it.
        assertEquals(0, login(Screens.MOBILE, "abc123"));
    }

    @Test
    public void resetChecksLengthMatchAndFormat() throws Exception {
        ResetPasswordActivity reset = forgotToReset(Screens.MOBILE);
        // With both password fields empty, the submit button starts disabled.
        assertFalse(reset.findViewById(R.id.btnSubmit).isEnabled());
        // Three characters trigger the length toast before the two entries are compared.
        text(reset, R.id.etPassword, "abc");
        text(reset, R.id.etPasswordConfirm, "abc");
        reset.findViewById(R.id.btnSubmit).performClick();
        assertEquals("密码长度少于6位，请重新设置", ShadowToast.getTextOfLatestToast());
        text(reset, R.id.etPassword, "new123");
        text(reset, R.id.etPasswordConfirm, "new124");
        reset.findViewById(R.id.btnSubmit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // "new_12" is long enough and matches its confirmation, but the underscore breaks the
        // digits-or-letters rule.
        text(reset, R.id.etPassword, "new_12");
        text(reset, R.id.etPasswordConfirm, "new_12");
        reset.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入6-12位，数字或英文的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // None of the rejected attempts changed the stored password.
        assertEquals(1, login(Screens.MOBILE, "abc123"));
    }

    @Test
    public void aWrongCodeOrAnUnknownMobileDoesNotOpenTheResetScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // This mobile has no account, so no code is sent.
        text(forgot, R.id.etLoginName, "13700000009");
        forgot.findViewById(R.id.tvCode).performClick();
        Screens.waitForToast("用户未注册");

        String code = requestCode(forgot, Screens.MOBILE);
        text(forgot, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        forgot.findViewById(R.id.btnNext).performClick();
        Screens.waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // A wrong code keeps the forgot screen open, and no reset screen is started.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}

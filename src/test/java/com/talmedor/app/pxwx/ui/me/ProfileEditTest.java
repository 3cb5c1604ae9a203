/*
 * Tests the my-info screen and the edit screens it leads to: nickname and address, avatar upload,
 * password change by SMS code or by old password, and the two-step phone change, all against the
 * local school server. Each test resets the server and logs in as MOBILE. Results are checked in
 * the server's first user via serverUser, in LoginUtil's current user, and in stored preferences.
 * Later steps of a flow are opened directly with Screens.open after the test checks that the
 * previous step started them.
 */
package com.talmedor.app.pxwx.ui.me;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.open;
import static com.talmedor.app.pxwx.ui.Screens.waitFor;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static com.talmedor.app.pxwx.ui.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.LoginActivity;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import localserver.SchoolServer;

/** My info and what it leads to: nickname, address, avatar, password and phone changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private static final String NEW_MOBILE = "13900000002";
    private SchoolServer server;

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        Screens.login(server, MOBILE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private JSONObject serverUser() {
        // The tests read index 0 of the server's users as the logged-in student.
        return server.data.getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void myInfoRowsLeadToTheirScreensAndTheAvatarIsUploaded() throws Exception {
        MyInfoActivity a = open(MyInfoActivity.class);
        assertEquals("Test Student", ((TextView) a.findViewById(R.id.rowName).findViewById(R.id.mWidgetRowLabelRight)).getText().toString());
        assertEquals(MOBILE, ((TextView) a.findViewById(R.id.rowMobile).findViewById(R.id.mWidgetRowLabelRight)).getText().toString());

        a.findViewById(R.id.rowName).performClick();
        Intent name = waitForStarted(a, ModMyAddressActivity.class);
        assertEquals("修改昵称", name.getStringExtra(ModMyAddressActivity.KEY_FROM));
        a.findViewById(R.id.rowAddress).performClick();
        // The address row opens the same screen as the nickname row, but with a different
        // KEY_FROM.
        assertFalse("修改昵称".equals(waitForStarted(a, ModMyAddressActivity.class).getStringExtra(ModMyAddressActivity.KEY_FROM)));
        a.findViewById(R.id.rowMobile).performClick();
        waitForStarted(a, ModTelephone1Activity.class);
        a.findViewById(R.id.rowPassword).performClick();
        waitForStarted(a, ModPasswordActivity.class);

        // a new nickname comes back from its screen and shows in the row
        LoginUtil.getUser().setName("小明");
        // The user is changed the way the name screen would change it, and RESULT_OK comes back so
        // that the row reloads from LoginUtil.
        shadowOf(a).receiveResult(name, Activity.RESULT_OK, null);
        assertEquals("小明", ((TextView) a.findViewById(R.id.rowName).findViewById(R.id.mWidgetRowLabelRight)).getText().toString());

        // the avatar: a picked picture is uploaded and kept by the server
        a.findViewById(R.id.rowLogo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The logo row starts a picker with ACTION_PICK, and its intent is reused to send back the
        // result.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG is enough to give the upload a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        // The shadow content resolver serves the picture's bytes for the picked URI.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picture));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast("修改成功");
        String url = serverUser().getString("stu_avatar");
        // The URL is expected to point at the server's avatar address for student 1001; the
        // message shows the actual value if it does not.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/me/avatar?id=1001"));
        assertEquals(url, LoginUtil.getUser().getLogoUrl());
        // The server also keeps the uploaded image under the student id.
        assertTrue(server.data.getJSONObject("avatars").getString("1001").length() > 0);
    }

    @Test
    public void nicknameAndAddressAreCheckedAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModMyAddressActivity.class);
        intent.putExtra(ModMyAddressActivity.KEY_FROM, "修改昵称");
        ModMyAddressActivity nick = open(ModMyAddressActivity.class, intent);
        EditText field = (EditText) nick.findViewById(R.id.etAddress);
        assertEquals("Test Student", field.getText().toString());
        // Clearing the field and tapping Done must refuse an empty nickname with a toast and leave
        // the screen open.
        nick.findViewById(R.id.iv_clear).performClick();
        nick.findViewById(R.id.tvDone).performClick();
        waitForToast("请输入您要修改的昵称");
        field.setText("小明");
        nick.findViewById(R.id.tvDone).performClick();
        // The screen finishes only after the save succeeds, with RESULT_OK for the caller.
        waitFor("saved", nick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        assertEquals("小明", serverUser().getString("stu_name"));
        assertEquals("小明", LoginUtil.getUser().getName());

        // a student without a student code can still save the address
        LoginUtil.getUser().stu_code = null;
        // The same intent, given a different KEY_FROM, opens the screen in address mode.
        intent.putExtra(ModMyAddressActivity.KEY_FROM, "修改家庭住址");
        ModMyAddressActivity address = open(ModMyAddressActivity.class, intent);
        address.findViewById(R.id.tvDone).performClick();
        waitForToast("请输入您的家庭住址");
        ((EditText) address.findViewById(R.id.etAddress)).setText("海淀区学院路5号");
        address.findViewById(R.id.tvDone).performClick();
        waitFor("saved", address::isFinishing);
        assertEquals("海淀区学院路5号", serverUser().getString("stu_address"));
    }

    @Test
    public void passwordChangeBySmsCode() throws Exception {
        ModPassword1Activity step1 = open(ModPassword1Activity.class);
        assertEquals(MOBILE, ((TextView) step1.findViewById(R.id.etLoginName)).getText().toString());
        step1.findViewById(R.id.tvCode).performClick();
        waitForToast("发送成功");
        // The server records each code it sends by mobile number, so the test can read the real
        // one.
        String code = server.smsCodes.get(MOBILE);
        EditText codeField = (EditText) step1.findViewById(R.id.etCode);
        // A two-digit code keeps Next disabled.
        codeField.setText("12");
        assertFalse(step1.findViewById(R.id.btnNext).isEnabled());
        // The wrong code is chosen so it cannot equal the real one: if the real code is "0000",
        // "1111" is used instead.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        step1.findViewById(R.id.btnNext).performClick();
        waitForToast("验证码错误");
        // A wrong code starts no next screen.
        assertNull(shadowOf(step1).getNextStartedActivity());
        codeField.setText(code);
        step1.findViewById(R.id.btnNext).performClick();
        waitForStarted(step1, ModPassword2Activity.class);

        ModPassword2Activity step2 = open(ModPassword2Activity.class);
        EditText pwd = (EditText) step2.findViewById(R.id.etPassword);
        EditText confirm = (EditText) step2.findViewById(R.id.etPasswordConfirm);
        // The checks are tried in order: five characters fails the length rule, "abc124" fails the
        // match, the underscore fails the digits-or-letters rule, and "new123" passes.
        pwd.setText("abc12");
        confirm.setText("abc12");
        step2.findViewById(R.id.btnSubmit).performClick();
        waitForToast("密码长度少于6位，请重新设置");
        pwd.setText("abc123");
        confirm.setText("abc124");
        step2.findViewById(R.id.btnSubmit).performClick();
        waitForToast("两次密码不一致");
        pwd.setText("abc_123");
        confirm.setText("abc_123");
        step2.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请输入6-12位，数字或英文的密码");
        pwd.setText("new123");
        confirm.setText("new123");
        step2.findViewById(R.id.btnSubmit).performClick();
        waitForStarted(step2, ModPassword3Activity.class);
        assertEquals("new123", serverUser().getString("password"));
        // After the change, the saved login password is expected to be empty.
        assertEquals("", DataHelper.getStringSF(step2, "password"));

        ModPassword3Activity done = open(ModPassword3Activity.class);
        done.findViewById(R.id.btnNext).performClick();
        waitForStarted(done, LoginActivity.class);
        assertTrue(done.isFinishing());
        assertTrue(step2.isFinishing()); // every open screen closes for the new login
    }

    @Test
    public void passwordChangeByOldPassword() throws Exception {
        ModPassword1PasswordActivity a = open(ModPassword1PasswordActivity.class);
        EditText pwd = (EditText) a.findViewById(R.id.etPassword);
        // A wrong old password is rejected by the server and no next screen starts.
        pwd.setText("wrong1");
        a.findViewById(R.id.btnNext).performClick();
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(a).getNextStartedActivity());
        pwd.setText("abc123");
        a.findViewById(R.id.btnNext).performClick();
        waitForStarted(a, ModPassword2Activity.class);
    }

    @Test
    public void phoneChangeWithCodesToTheOldAndTheNewNumber() throws Exception {
        ModTelephone1Activity step1 = open(ModTelephone1Activity.class);
        step1.findViewById(R.id.tvCode).performClick();
        waitForToast("发送成功");
        ((EditText) step1.findViewById(R.id.etCode)).setText(server.smsCodes.get(MOBILE));
        step1.findViewById(R.id.btnNext).performClick();
        waitForStarted(step1, ModTelephone2Activity.class);
        // Step one closes itself when it moves on to the new number.
        assertTrue(step1.isFinishing());

        LoginUtil.getUser().stu_code = null; // no student code: the request goes without it
        ModTelephone2Activity step2 = open(ModTelephone2Activity.class);
        EditText number = (EditText) step2.findViewById(R.id.etLoginName);
        // Seven digits are rejected before any code request is sent.
        number.setText("1390000");
        step2.findViewById(R.id.tvCode).performClick();
        waitForToast("请输入正确的手机号码");
        number.setText(NEW_MOBILE);
        step2.findViewById(R.id.tvCode).performClick();
        waitForToast("发送成功");
        String code = server.smsCodes.get(NEW_MOBILE);
        // Codes to the new number have six digits, so four typed digits keep Next disabled.
        assertEquals(6, code.length());
        EditText codeField = (EditText) step2.findViewById(R.id.etCode);
        codeField.setText(code.substring(0, 4));
        assertFalse(step2.findViewById(R.id.btnNext).isEnabled());
        codeField.setText(code);
        step2.findViewById(R.id.btnNext).performClick();
        waitForStarted(step2, ModTelephone3Activity.class);
        assertEquals(NEW_MOBILE, serverUser().getString("stu_mobile"));
        // The new number also becomes the stored login name.
        assertEquals(NEW_MOBILE, DataHelper.getStringSF(step2, "loginName"));

        ModTelephone3Activity done = open(ModTelephone3Activity.class);
        done.findViewById(R.id.btnNext).performClick();
        waitForStarted(done, LoginActivity.class);
    }
}

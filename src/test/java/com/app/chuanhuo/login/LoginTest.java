/*
 * Drives the login, SMS-login, registration, password-reset and role-verification screens under
 * Robolectric against the test `server`, asserting on toasts, the next started activity and the
 * `App` login state. Most tests first create an account with `loginAs` and then drop the session
 * with `logOut`, so the screen under test starts logged out with a known phone. Screens are
 * chained by building the next activity from the Intent the previous one started. The private
 * helpers type into fields, answer choosers and dialogs, and send raw POSTs whose callbacks are
 * awaited with `waitFor`.
 */
package com.app.chuanhuo.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ServerTestBase;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.goods.GoodsDetailActivity;
import com.app.chuanhuo.main.MainActivity;
import com.google.gson.JsonParser;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.request.PostRequest;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTestBase {

    @Test
    public void passwordLoginFromMineTabKeepsTheUser() {
        String phone = newPhone();
        loginAs(phone);
        logOut();
        Fragment mine = openMine();
        mine.getView().findViewById(R.id.tv_login).performClick();
        // The `tv_login` click only records an Intent; building `LoginActivity` from it keeps any
        // extras the Mine tab put in.
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // The test expects 123456 to be the password of the account that `loginAs` created above.
        login(login, phone, "123456");
        // Login is asynchronous, so the test waits for the activity to finish, then checks both
        // the in-memory user and the phone stored under the `user` preference key.
        waitFor(login::isFinishing);
        assertTrue(App.getInstance().isLogin());
        assertEquals(phone, App.getInstance().getLoginUser().getShouji());
        assertEquals(phone, PreferencesUtils.getString(App.getInstance(), "user", ""));
    }

    @Test
    public void loginChecksItsFieldsAndShowsServerErrors() {
        String phone = newPhone();
        loginAs(phone);
        logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each local check shows its toast without a server call, so these asserts run without
        // waiting; a password of only spaces gets the same toast as a missing one.
        login(login, "", "123456");
        assertEquals("输入手机号", ShadowToast.getTextOfLatestToast());
        login(login, "1234", "123456");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        login(login, phone, "  ");
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server; afterwards the submit button must be clickable
        // again, and the screen must stay open and logged out.
        login(login, phone, "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_submit).isClickable());
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLogin());
    }

    @Test
    public void linksOpenTheOtherScreensAndCloseLogin() {
        // The two arrays are paired by index, so clicking `links[i]` must start `screens[i]`. A
        // new `LoginActivity` is built on each pass because each click finishes the previous one.
        int[] links = {R.id.tv_register, R.id.tv_captcha, R.id.tv_modify_password};
        Class<?>[] screens = {RegisterActivity.class, LoginByCaptchaActivity.class, ModifyPasswordActivity.class};
        for (int i = 0; i < links.length; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void smsLoginCountsDownThenOpensMain() {
        String phone = newPhone();
        loginAs(phone);
        logOut();
        LoginByCaptchaActivity sms = Robolectric.buildActivity(LoginByCaptchaActivity.class).setup().get();
        TextView get = sms.findViewById(R.id.tv_captcha_get);
        type(sms, R.id.et_mobile, phone);
        // The test waits first for the sent toast, then for the button text to become a countdown
        // with a seconds number in parentheses. The button stays disabled while the countdown
        // runs.
        get.performClick();
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> get.getText().toString().matches("重新获取\\(\\d+s\\)"));
        assertFalse(get.isClickable());

        // Submitting before a code is typed is refused locally; the real code is then read from
        // the server's record of SMS sent to this phone.
        sms.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_captcha, server.lastSmsCode(phone));
        sms.findViewById(R.id.btn_submit).performClick();
        waitFor(sms::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, App.getInstance().getLoginUser().getShouji());
    }

    @Test
    public void registerLogsInAndOpensRoleChoice() {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, phone);
        register.findViewById(R.id.tv_captcha_get).performClick();
        // No toast is awaited here, so the test waits until the server holds a code for the phone.
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(register, R.id.et_captcha, server.lastSmsCode(phone));
        type(register, R.id.et_password, "abc123");
        // Differing passwords are refused before any request, so the toast is checked at once.
        type(register, R.id.et_password_again, "abc124");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_password_again, "abc123");
        register.findViewById(R.id.btn_submit).performClick();
        // A successful registration logs the new user in and moves on to role choice rather than
        // back to login.
        waitFor(register::isFinishing);
        assertEquals(SelectRoleActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.getInstance().isLogin());
        assertEquals(phone, App.getInstance().getLoginUser().getShouji());
    }

    @Test
    public void resetPasswordLogsInWithTheNewOneOnly() {
        String phone = newPhone();
        loginAs(phone);
        logOut();
        ModifyPasswordActivity reset = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(reset, R.id.et_mobile, phone);
        reset.findViewById(R.id.tv_captcha_get).performClick();
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_captcha, server.lastSmsCode(phone));
        type(reset, R.id.et_password, "newpass");
        type(reset, R.id.et_password_again, "newpass");
        reset.findViewById(R.id.btn_submit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The Intent that reset starts carries the phone, which `LoginActivity` must pre-fill.
        Intent next = shadowOf(reset).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
        // The old password must now fail, and only the new one may log in.
        login(login, phone, "123456");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(login, phone, "newpass");
        waitFor(login::isFinishing);
        assertTrue(App.getInstance().isLogin());
    }

    @Test
    public void companyVerificationShowsInMineTab() {
        loginAs(newPhone());
        SelectRoleActivity select = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        select.findViewById(R.id.layout_company).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        CompanyRoleActivity company = Robolectric.buildActivity(CompanyRoleActivity.class, next).setup().get();
        type(company, R.id.et_name, "长江航运公司");
        // `tap` is used for every submit because the button ignores a second tap within a second.
        // The checks come in order: licence photo first, then agreement.
        tap(company, R.id.btn_submit);
        assertEquals("请上传企业营业执照副本原件", ShadowToast.getTextOfLatestToast());
        pickPhoto(company, R.id.img_upload);
        assertEquals(View.INVISIBLE, company.findViewById(R.id.img_upload_arrow).getVisibility());
        tap(company, R.id.btn_submit);
        assertEquals("请阅读并同意《用户协议》和《隐私协议》", ShadowToast.getTextOfLatestToast());
        // `tv_select` ticks the agreement, so the next tap goes through to the server.
        company.findViewById(R.id.tv_select).performClick();
        tap(company, R.id.btn_submit);
        waitFor(company::isFinishing);
        assertEquals("企业认证成功", ShadowToast.getTextOfLatestToast());

        Fragment mine = openMine();
        // Once verification is done, the role entry on Mine refuses a second choice with a toast.
        mine.getView().findViewById(R.id.tv_role).performClick();
        assertEquals("您已选择角色", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shipOwnerVerificationUploadsTheCertificate() {
        loginAs(newPhone());
        ShipRoleActivity ship = Robolectric.buildActivity(ShipRoleActivity.class).setup().get();
        // With every field empty, the ship name is the first check to fail.
        tap(ship, R.id.btn_submit);
        assertEquals("请输入船舶名称", ShadowToast.getTextOfLatestToast());
        type(ship, R.id.et_ship_name, "长江一号");
        pickPhoto(ship, R.id.img_upload);
        ship.findViewById(R.id.tv_select).performClick();
        tap(ship, R.id.btn_submit);
        waitFor(ship::isFinishing);
        assertEquals("船主认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalVerificationCountsDownItsAttempts() {
        String phone = newPhone();
        loginAs(phone);
        PersonalRoleActivity personal = Robolectric.buildActivity(PersonalRoleActivity.class).setup().get();
        TextView count = personal.findViewById(R.id.tv_count);
        assertEquals(phone, ((TextView) personal.findViewById(R.id.tv_mobile)).getText().toString());
        // The attempts counter starts at 3 and is expected at 2 after one rejection from the
        // server.
        assertEquals("3", count.getText().toString());
        // The card check runs before the name check: the name is still empty, yet the toast is
        // about the ID.
        type(personal, R.id.et_card, "110105194912310");
        tap(personal, R.id.btn_submit);
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        type(personal, R.id.et_name, "张三");
        personal.findViewById(R.id.tv_select).performClick();

        type(personal, R.id.et_card, "110105194912310021");
        tap(personal, R.id.btn_submit);
        waitFor(() -> "身份证号校验未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", count.getText().toString());

        // A number the server accepts completes verification and opens `MainActivity`.
        type(personal, R.id.et_card, "11010519491231002X");
        tap(personal, R.id.btn_submit);
        waitFor(personal::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailScreenOpensLoginOnCode2AndGetsItsResult() {
        loginAs(newPhone());
        // The first user publishes a listing with its time in epoch seconds, then reads its `aid`
        // back from its own list; `post` returns the raw JSON body.
        post("goods/publish", "title", "黄沙 500吨", "time", String.valueOf(System.currentTimeMillis() / 1000));
        String aid = JsonParser.parseString(post("goods/list", "myPage", "true")).getAsJsonObject()
                .getAsJsonArray("records").get(0).getAsJsonObject().get("aid").getAsString();
        logOut();
        String phone = newPhone();
        loginAs(phone);
        // `App` still reports a login, but the cookie jar is now empty, so the detail screen's
        // request goes out without cookies. The test expects that reply to start `LoginActivity`.
        EasyHttp.getCookieJar().removeAll();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("aid", aid)).setup().get();
        waitFor(() -> "黄沙 500吨".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        detail.findViewById(R.id.tv_detail).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Fully logged out, the contact row asks for login through `startActivityForResult` with
        // request code 1.
        logOut();
        detail.findViewById(R.id.ly_contact).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        login(login, phone, "123456");
        waitFor(login::isFinishing);
        // `LoginActivity` reports success with result code 10000, which is fed back to the detail
        // screen. A broadcast with the login-success action must then be among those sent from the
        // app context.
        assertEquals(10000, shadowOf(login).getResultCode());
        shadowOf(detail).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        boolean told = false;
        // `told` is OR-ed over every broadcast, so a match at any position counts.
        for (Intent sent : shadowOf(App.getInstance()).getBroadcastIntents()) {
            told |= "intent.login.success".equals(sent.getAction());
        }
        assertTrue(told);
    }

    private static void logOut() {
        // Clears both the cookies and the app's login state, so neither the server requests nor
        // the screens still see the user.
        EasyHttp.getCookieJar().removeAll();
        App.getInstance().setLogin(false);
        App.getInstance().setUser(null);
    }

    private static Fragment openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The tab click commits a fragment transaction on the main looper; idling runs it so the
        // fragment can be found by its "mine" tag.
        shadowOf(getMainLooper()).idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        // When logged in, waits until the profile shows the user's phone; when logged out, returns
        // at once.
        if (App.getInstance().isLogin()) {
            String phone = App.getInstance().getLoginUser().getShouji();
            waitFor(() -> phone.equals(((TextView) mine.getView().findViewById(R.id.tv_phone)).getText().toString()));
        }
        return mine;
    }

    private static void login(LoginActivity login, String phone, String password) {
        // `setText` replaces earlier input, so repeated calls on one screen retry with fresh
        // values.
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_submit).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on a button that drops taps within a second of the last one. */
    private static void tap(Activity activity, int id) {
        try {
            // Both clocks move past a second: the real one by sleeping, Robolectric's
            // `SystemClock` by advancing. Whichever clock the button reads then sees the gap.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        activity.findViewById(id).performClick();
    }

    /** Picks a photo from the album through the chooser the screen shows. */
    private static void pickPhoto(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the chooser's second row.
        chooser.getListView().performItemClick(null, 1, 1);
        try {
            // Writes a tiny temp file with fixed bytes and returns its Uri as `RESULT_OK` data to
            // the request the chooser started.
            File photo = File.createTempFile("licence", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String post(String path, String... fields) {
        final Object[] result = new Object[1];
        PostRequest request = EasyHttp.post(path);
        // `fields` holds name/value pairs, so an odd count throws `ArrayIndexOutOfBoundsException`
        // at the last name.
        for (int i = 0; i < fields.length; i += 2) {
            request.params(fields[i], fields[i + 1]);
        }
        // The callback puts either the body or the `ApiException` in one slot. `waitFor` holds
        // until one arrives, and `String.valueOf` turns an error into its `toString` text rather
        // than throwing.
        request.execute(new SimpleCallBack<String>() {
            @Override public void onError(ApiException e) { result[0] = e; }
            @Override public void onSuccess(String s) { result[0] = s; }
        });
        waitFor(() -> result[0] != null);
        return String.valueOf(result[0]);
    }
}

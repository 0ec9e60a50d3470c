/*
 * Logs in with a phone number and an SMS code. Tapping the get-code link validates the phone, then
 * starts a 60-second countdown on that link and asks the server to send the code, and the two run
 * independently. Submitting validates the phone and code, posts them to smsLogin, and on a
 * non-null user stores the login state and opens MainActivity in place of this screen. Both the
 * countdown and the requests are registered through bindDisposable.
 */
package com.app.chuanhuo.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.login.model.LoginRequest;
import com.app.chuanhuo.login.model.SmsRequest;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.MainActivity;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.library.utils.RegexUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginByCaptchaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_logo;
    private EditText et_mobile, et_captcha;
    private Button btn_submit;
    private TextView tv_captcha_get;
    private LinearLayout layout_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the password login screen, the light status bar flag needs API 23, so older
        // devices keep their default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        setContentView(R.layout.activity_login_by_captcha);
        initView();
    }

    private void initView() {
        img_logo = findViewById(R.id.img_logo);
        et_mobile = findViewById(R.id.et_mobile);
        tv_captcha_get = findViewById(R.id.tv_captcha_get);
        et_captcha = findViewById(R.id.et_captcha);
        layout_content = findViewById(R.id.layout_content);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        tv_captcha_get.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;

            case R.id.tv_captcha_get:
                getCaptcha();
                break;
            default:
                break;

        }
    }

    private void submit() {
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            showToast("手机号格式不正确");
            return;
        }

        String captcha = et_captcha.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, "输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        startWaitingDialog();

        LoginRequest request = new LoginRequest();
        // This login fills phone and code on LoginRequest, not the userid and pwd fields the
        // password login uses.
        request.setPhone(mobile);
        request.setCode(captcha);
        // The button is disabled for the request and turned back on in both callbacks, so a second
        // tap cannot post twice.
        btn_submit.setClickable(false);
        bindDisposable(EasyHttp.post("smsLogin")
                .params(request)
                .execute(new SimpleCallBack<User>() {

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        btn_submit.setClickable(true);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(User user) {
                        dismissWaitingDialog();
                        btn_submit.setClickable(true);
                        // On success sign runs before the phone number is saved under "user", then
                        // the App is marked logged in. MainActivity is opened and this screen
                        // finished, with no result returned to a caller. A null user leaves the
                        // screen open with no message.
                        if (user != null) {
                            Utils.getInstance().sign();
                            PreferencesUtils.putString(App.getInstance(), "user", user.getShouji());
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(user);
                            startActivity(MainActivity.class);
                            finish();
                        }
                    }
                }));
    }

    private void getCaptcha() {
        String mobile = et_mobile.getText().toString().trim();
        // The same checks as submit run first, so neither the countdown nor an SMS request starts
        // for a blank or badly formatted number.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            showToast("手机号格式不正确");
            return;
        }

        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once and then one
        // per second. The label therefore counts from "(60s)" down to "(0s)" over 60 seconds
        // before completing. At aLong = 15, for example, it shows 45s.
        bindDisposable(Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    // 每秒更新一次倒计时
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Colour and clickability are set again on every tick; since the first
                        // tick has no delay, the link turns grey and unclickable almost at once,
                        // stopping a second countdown.
                        tv_captcha_get.setTextColor(Color.GRAY);
                        tv_captcha_get.setClickable(false);
                        tv_captcha_get.setText("重新获取(" + (60 - aLong) + "s)");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 倒计时结束后恢复按钮
                        tv_captcha_get.setTextColor(getResources().getColor(R.color.color_BEC1C8));
                        // Clickability comes back only on completion, so a new code can be
                        // requested only after the full countdown.
                        tv_captcha_get.setClickable(true);
                        tv_captcha_get.setText("获取验证码");
                    }
                })
                .subscribe());

        // The SMS request is sent after the countdown has started and does not affect it. An error
        // only shows its message while the countdown keeps running to the end.
        SmsRequest request = new SmsRequest();
        request.setPhone(mobile);
        bindDisposable(EasyHttp.post("sendLoginSMS")
                .params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        showToast("验证码已发送，请注意查收");
                    }
                }));
    }
}

/*
 * Creates an account and then logs straight into it. The code link starts a 60-second countdown
 * and requests a registration SMS. submit checks the fields and posts phone, code and password to
 * "register", and on success calls login, which posts the same phone and password to "login". A
 * returned user is stored in preferences and on App, and the flow moves to SelectRoleActivity. The
 * waiting dialog and the disabled submit button last through both requests and are reset in
 * login's callbacks or on a register error.
 */
package com.app.chuanhuo.login;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.login.model.LoginRequest;
import com.app.chuanhuo.login.model.RegisterRequest;
import com.app.chuanhuo.login.model.SmsRequest;
import com.app.chuanhuo.login.model.User;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.library.utils.RegexUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText et_mobile;
    private TextView tv_captcha_get;
    private EditText et_captcha;
    private EditText et_password, et_password_again;
    private Button btn_submit;

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LIGHT_STATUS_BAR exists only from API 23; layout-fullscreen lets the content draw under
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏文字颜色及图标为深色
        }
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        et_mobile = findViewById(R.id.et_mobile);
        tv_captcha_get = findViewById(R.id.tv_captcha_get);
        et_captcha = findViewById(R.id.et_captcha);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        tv_captcha_get.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the code link register this listener, so the default branch
        // only guards against other ids.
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

    // 完成
    private void submit() {
        // Fields are checked from top to bottom and the first empty one stops with a toast; values
        // are trimmed, so outer spaces never reach the server.
        final String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String captcha = et_captcha.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, "输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String password_again = et_password_again.getText().toString().trim();
        if (TextUtils.isEmpty(password_again)) {
            Toast.makeText(this, "再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(password_again)){
            this.showToast("两次输入密码不一致");
            return;
        }
        // The dialog opened here stays up through register and login, because register's success
        // path leaves closing it to login.
        startWaitingDialog();
        RegisterRequest request = new RegisterRequest();
        request.setPhone(mobile);
        request.setCode(captcha);
        request.setPwd(password);
        btn_submit.setClickable(false);
        // The User returned by register is ignored; login fetches its own.
        bindDisposable(EasyHttp.post("register").params(request)
                .execute(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        btn_submit.setClickable(true);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(User user) {
                        login();
                    }
                }));

    }

    // 获取验证码
    private void getCaptcha() {
        final String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)){
            this.showToast("手机号格式不正确");
            return;
        }
        // intervalRange emits 0 through 60, one each second starting at once, so the label counts
        // 60s down to 0s and the link is clickable again after about 60 seconds, whatever the SMS
        // request returns.
        bindDisposable(Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        tv_captcha_get.setTextColor(Color.GRAY);
                        tv_captcha_get.setClickable(false);
                        tv_captcha_get.setText("重新获取(" + (60 - aLong) + "s)");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_captcha_get.setTextColor(getResources().getColor(R.color.color_BEC1C8));
                        tv_captcha_get.setClickable(true);
                        tv_captcha_get.setText("获取验证码");
                    }
                })
                .subscribe());

        final SmsRequest request = new SmsRequest();
        request.setPhone(mobile);
        bindDisposable(EasyHttp.post("sendRegisterSMS").params(request)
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

    /**
     * Reads phone and password from the fields again rather than the values submit checked, so
     * text edited while register was pending is what gets sent.
     */
    private void login() {
        String tel = et_mobile.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        LoginRequest request = new LoginRequest();
        request.setUserid(tel);
        request.setPwd(pwd);
        bindDisposable(EasyHttp.post("login").params(request)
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
                        // With a null body the dialog closes and the button re-enables, but the
                        // user stays on this screen with no message.
                        if (user != null) {
                            // The phone number goes into shared preferences under "user",
                            // alongside the in-memory login state set on App below.
                            PreferencesUtils.putString(
                                    App.getInstance(),
                                    "user",
                                    user.getShouji());
                            Utils.getInstance().sign();
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(user); // 缓存登录数据
                            // finish keeps the back button from returning to the registration
                            // form.
                            startActivity(SelectRoleActivity.class);
                            finish();
                        }
                    }
                }));
    }
}

/*
 * Resets a forgotten password by checking a code sent to the user's phone. Tapping the code link
 * checks the number, starts a 60-second countdown on the link, and asks the server to text a code.
 * Submitting checks the fields locally and posts phone, code and new password to "findPassword".
 * On success it opens LoginActivity with the phone number and closes this screen. initView must
 * run after setContentView so that the views exist, and both handlers read the current field text
 * on each tap.
 */
package com.app.chuanhuo.login;

import android.content.Intent;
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
import com.app.chuanhuo.login.model.FindPaswwordRequest;
import com.app.chuanhuo.login.model.SmsRequest;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.RegexUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText et_mobile;
    private TextView tv_captcha_get;
    private EditText et_captcha;
    private EditText et_password, et_password_again;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists only from API 23, so older devices keep the default
        // bar; layout-fullscreen lets the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏文字颜色及图标为深色
        }
        setContentView(R.layout.activity_modify_password);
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
        // Fields are checked from top to bottom and the first empty one stops with a toast, so at
        // most one message shows per tap. Values are trimmed, so "abc " and "abc" count as
        // matching and the password is sent without outer spaces.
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
        // The button stays unclickable until a callback runs, so a second tap cannot send a
        // duplicate request; both callbacks close the waiting dialog and re-enable the button.
        startWaitingDialog();
        FindPaswwordRequest request = new FindPaswwordRequest();
        request.setPhone(mobile);
        request.setPwd(password);
        request.setCode(captcha);
        btn_submit.setClickable(false);
        bindDisposable(EasyHttp.post("findPassword").params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        btn_submit.setClickable(true);
                    }

                    @Override
                    public void onSuccess(String s) {
                        dismissWaitingDialog();
                        btn_submit.setClickable(true);
                        showToast("密码重置成功");
                        // The "tel" extra carries the phone number to the login screen; finish
                        // removes this screen so the back button does not return to it.
                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("tel",mobile);
                        startActivity(intent);
                        finish();
                    }
                }));
    }

    // 获取验证码
    private void getCaptcha() {
        // Unlike submit, this path also checks the number's format before anything is sent.
        final String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)){
            this.showToast("手机号格式不正确");
            return;
        }
        // intervalRange emits 0 through 60, the first value at once and then one each second, so
        // the label reads 60s, 59s ... 0s and the link returns after about 60 seconds. The link
        // stays unclickable for the whole run, which blocks repeat requests; the countdown runs
        // whatever the SMS request below returns.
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
        // The result only produces a toast and does not stop or reset the countdown.
        bindDisposable(EasyHttp.post("sendFindPasswordSMS").params(request)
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

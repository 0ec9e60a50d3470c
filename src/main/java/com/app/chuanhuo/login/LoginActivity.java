/*
 * Logs in with phone number and password. The screen starts edge to edge and may prefill the phone
 * from the launching intent. A submit tap validates the inputs, shows a waiting dialog and posts a
 * LoginRequest. A non-null user is then stored in preferences and in the App singleton before the
 * screen returns a result and closes. The three text links open the other login, register and
 * password screens, replacing this one.
 */
package com.app.chuanhuo.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.login.model.LoginRequest;
import com.app.chuanhuo.login.model.User;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.library.utils.RegexUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_logo;
    private EditText et_mobile, et_password;
    private Button btn_submit;
    private TextView tv_register, tv_captcha, tv_modify_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, hence the version check; older
        // devices keep their default status bar and the layout is not drawn under it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        img_logo = findViewById(R.id.img_logo);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        btn_submit = findViewById(R.id.btn_submit);
        tv_register = findViewById(R.id.tv_register);
        tv_captcha = findViewById(R.id.tv_captcha);
        tv_modify_password = findViewById(R.id.tv_modify_password);

        btn_submit.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_captcha.setOnClickListener(this);
        tv_modify_password.setOnClickListener(this);

        String mobile = getIntent().getStringExtra("tel");
        // A missing "tel" extra gives null, which TextUtils.isEmpty treats like an empty string,
        // so the field is left blank.
        if (!TextUtils.isEmpty(mobile)) {
            et_mobile.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_register:
                // Each link finishes this screen after starting the next one, so going back from
                // there does not return here.
                startActivity(RegisterActivity.class);
                finish();
                break;

            case R.id.tv_captcha:
                startActivity(LoginByCaptchaActivity.class);
                finish();
                break;
            case R.id.tv_modify_password:
                startActivity(ModifyPasswordActivity.class);
                finish();
                break;
            default:
                break;

        }
    }

    private void submit() {
        String mobile = et_mobile.getText().toString().trim();
        // The empty check runs before the format check, so a blank field gets the "enter phone"
        // message rather than the format one.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            showToast("手机号格式不正确");
            return;
        }

        // The password is trimmed like the phone, so "  abc  " is sent as "abc" and a spaces-only
        // entry is rejected as empty.
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is started before the request is built and is dismissed in both callbacks.
        startWaitingDialog();

        LoginRequest request = new LoginRequest();
        request.setUserid(mobile);
        request.setPwd(password);
        // Both callbacks turn the button back on.
        btn_submit.setClickable(false);
        bindDisposable(EasyHttp.post("login")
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
                        // A successful response with a null user only closes the dialog and
                        // re-enables the button; nothing is stored and the screen stays open.
                        if (user != null) {
                            // The phone number is saved under the "user" preference key, sign is
                            // called, and the App is marked logged in with the user object, all
                            // before the result is set.
                            PreferencesUtils.putString(App.getInstance(), "user", user.getShouji());
                            Utils.getInstance().sign();
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(user);
                            // A caller waiting for a result (BaseDetailActivity, request 1)
                            // reloads on 10000.
                            setResult(Constants.RESULTCODE_OK);
                            finish();
                        }
                    }
                }));
    }
}

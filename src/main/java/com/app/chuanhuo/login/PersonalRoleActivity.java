/*
 * Runs the real-name check for a logged-in individual user. initView shows the stored phone number
 * and the remaining attempts, which are three minus the user's used count. submit reads that count
 * back from the screen and checks the ID number, name, phone and agreement box. It then saves the
 * role as "个人" and posts the real-name request. A failure lowers the shown count by one, and a
 * success opens MainActivity and closes this screen.
 */
package com.app.chuanhuo.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.login.model.NameAuthenticationRequest;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.MainActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.RegexUtils;

/**
 * Views are wired with setOnClickListener(this), so BaseBarActivity must itself implement
 * View.OnClickListener.
 */
public class PersonalRoleActivity extends BaseBarActivity {
    private EditText et_card, et_name;
    private TextView tv_mobile, tv_count;
    private CheckedTextView tv_select;
    private Button btn_submit;

    /**
     * Holds the used count after initView but the remaining count once submit parses the label, so
     * what it means depends on which of them ran last.
     */
    private int times;
    private static final int MAX_TIMES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_role);
        initView();
    }

    private void initView() {
        setTitleText("个人入驻");
        et_card = findViewById(R.id.et_card);
        et_name = findViewById(R.id.et_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_count = findViewById(R.id.tv_count);
        tv_select = findViewById(R.id.tv_select);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        // The phone and count are filled only for a logged-in user with a non-empty phone;
        // otherwise both labels keep their layout text. Example: getTimes() of 1 gives 3 - 1 = 2
        // left, while 5 gives -2, which is clamped to 0.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getLoginUser();
            String shouji = user != null ? user.getShouji() : null;
            if (user != null && !TextUtils.isEmpty(shouji)) {
                tv_mobile.setText(shouji);
                times = user.getTimes();
                int count = Math.max(MAX_TIMES - times, 0);
                tv_count.setText("" + count);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class receives the click first, then this switch handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
            case R.id.tv_select:
                // The checked state is flipped here on each tap; this toggle alone sets the
                // agreement state that submit checks.
                tv_select.setChecked(!tv_select.isChecked());// 取反
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The label must hold an integer, as initView writes it; the remaining-attempts check
        // comes before any field is read.
        times = Integer.parseInt(tv_count.getText().toString().trim());
        if (times <= 0) {
            showToast("已超过允许认证次数");
            return;
        }
        String idCard = et_card.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请输入本人身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isIDCard18(idCard)) {
            Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String realName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "请输入本人真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        final String mobile = tv_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "未获取到手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tv_select.isChecked()) {
            showToast("请阅读并同意《用户协议》和《隐私协议》");
            return;
        }
        // The role is saved in a separate request sent before the real-name check, which does not
        // wait for it; a failure shows its message.
        saveRole();
        NameAuthenticationRequest request = new NameAuthenticationRequest();
        request.setMobile(mobile);
        request.setRealName(realName);
        request.setIdCard(idCard);
        btn_submit.setClickable(false);
        bindDisposable(EasyHttp.post("identify/realName").params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        btn_submit.setClickable(true);
                        // Each rejected attempt lowers the shown count, so after the last one the
                        // next tap stops at the check at the top of submit.
                        tv_count.setText("" + --times);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        btn_submit.setClickable(true);
                        times--;
                        showToast(s);
                        startActivity(MainActivity.class);
                        finish();
                    }
                }));
    }

    private void saveRole() {
        bindDisposable(EasyHttp.post("user/saveMyType")
                .params("mType", "个人")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                }));
    }
}

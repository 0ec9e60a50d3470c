/*
 * Edits the logged-in user's profile and handles logging the account out. initData fills the
 * screen from the user cached in App. Tapping the header starts a cropped photo pick, and the
 * result is previewed as a circle. submit posts the name and a fixed sex value, plus the first
 * image as headPortrait when a photo was picked. The logout dialog calls loginout, which on
 * success clears cookies, the cached user and the stored credentials, then exits all activities.
 */
package com.app.chuanhuo.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseTakePhotoActivity;
import com.app.chuanhuo.login.ModifyPasswordActivity;
import com.app.chuanhuo.login.model.User;
import com.app.chuanhuo.main.model.ModifyUserRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.AppActivityStackUtils;
import com.library.utils.PreferencesUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用户信息
 */
public class EditUserActivity extends BaseTakePhotoActivity implements BaseTakePhotoActivity.TakePhotoSuccessListener {

    private ImageView img_head;
    private LinearLayout layout_head;
    private TextView ev_identity;
    private TextView tv_phone;
    private EditText ev_name;
    private LinearLayout ly_modify_password;
    private LinearLayout ly_loginout;
    private TextView tv_submit;
    private EditText ev_nick_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        setTitleText("个人资料");

        img_head = findViewById(R.id.img_head);
        layout_head = findViewById(R.id.layout_head);
        layout_head.setOnClickListener(this);
        ev_identity = findViewById(R.id.ev_identity);
        tv_phone = findViewById(R.id.tv_phone);
        ev_name = findViewById(R.id.ev_name);
        ev_nick_name = findViewById(R.id.ev_nick_name);
        ev_nick_name.setOnClickListener(this);
        ly_modify_password = findViewById(R.id.ly_modify_password);
        ly_modify_password.setOnClickListener(this);
        ly_loginout = findViewById(R.id.ly_loginout);
        ly_loginout.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        User user = App.getInstance().getLoginUser();
        // With no cached user, every field keeps its layout default.
        if (user != null) {
            ev_name.setText(user.getRealName());

            if (!TextUtils.isEmpty(user.getFace())) {
                // The stored face value becomes a loadable address through Utils, and is then
                // shown cropped to a circle.
                String imagePath = Utils.getInstance().getImagePath(user.getFace());
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(this).load(imagePath).apply(options).into(img_head);
            }
            tv_phone.setText(user.getShouji());
            //isVerify==1 已实名 sos=1为货主 sos=2为船主
            ev_identity.setText("未实名");
            if(user.getIsVerify() == 1){
                ev_identity.setText("实名");
            }
            if(user.getSos() == 1){
                ev_identity.setText("货主");
            }
            if(user.getSos() == 2){
                ev_identity.setText("船主");
            }
        }
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_head:
                takePhotoWithCrop("以便设置您的头像");
                // Registers this activity so takePhotoSuccess previews the cropped image once the
                // base class delivers it.
                setTakePhotoSuccessListener(this);
                break;
            case R.id.ly_modify_password:
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.ly_loginout:
                showLoginoutDialog();
                break;
            case R.id.tv_submit:
                // Taps that isFastClick treats as too quick are dropped, so one save request goes
                // out per burst of taps.
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
        }
    }

    private void submit() {
        String strName = ev_name.getText().toString().trim();

        if (TextUtils.isEmpty(strName)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        ModifyUserRequest request = new ModifyUserRequest();
        request.setName(strName);
        // Sex is always sent as 0, since the screen has no field for it.
        request.setSex("0");

        List<File> list = new ArrayList<>();
        // pathList stays null until a photo is picked, so the profile can be saved without
        // changing the avatar.
        if (pathList != null) {
            for (String path : pathList) {
                list.add(new File(path));
            }
        }

        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {

            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                long progress = bytesWritten * 100 / contentLength;

                // Dismisses the waiting dialog once the avatar body is fully written; this
                // callback is attached only when a photo is uploaded.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };

        // The save button stays unclickable until onError or onSuccess re-enables it.
        tv_submit.setClickable(false);
        startWaitingDialog();
        PostRequest post = EasyHttp.post("user/savePersonalInfo");
        post.params(request);

        if (list.size() > 0) {
            // Only the first picked image is uploaded, as the multipart part named headPortrait.
            post.params("headPortrait", list.get(0), progressCallBack);
        }

        Disposable disposable = post.execute(new CallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                tv_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                tv_submit.setClickable(true);
                dismissWaitingDialog();
                // Success closes the screen without a message, while the error path shows the
                // server's text.
                finish();
            }


        });


        bindDisposable(disposable);
    }

    @Override
    public void takePhotoSuccess(List<String> pathList) {
        RequestOptions options = RequestOptions.circleCropTransform();
        // Expects at least one path; the first one is shown as a circular preview, while submit
        // later reads the inherited pathList for the upload.
        Glide.with(this).load(pathList.get(0)).apply(options).into(img_head);
    }

    public void showLoginoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditUserActivity.this);
        // Cancel only closes the dialog; only the confirm button starts the network logout.
        builder.setMessage("是否确认注销账号？").setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loginout();
                    }
                }).create().show();
    }

    private void loginout() {
        PostRequest post = EasyHttp.post("loginout");
        // Local session state is cleared only on success; on error the user stays logged in and
        // sees the message.
        Disposable disposable = post.execute(new CallBack<User>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(User user) {
                // Cookies are cleared first so later requests carry no old session; then the
                // in-memory login state and the saved user and pwd preferences are blanked.
                EasyHttp.getCookieJar().removeAll();
                App.getInstance().setLogin(false);
                App.getInstance().setUser(null);
                PreferencesUtils.putString(App.getInstance(), "user", "");
                PreferencesUtils.putString(App.getInstance(), "pwd", "");
                // Exiting every activity on the stack ends the app rather than returning to
                // another screen.
                AppActivityStackUtils.getInstance().exit();
            }
        });
        bindDisposable(disposable);
    }
}

/*
 * Lets a user apply as a ship owner by entering a ship name, taking a certificate photo and
 * ticking the agreement box before submitting. Clicks all route through onClick. The photo step,
 * started with takePhoto, fills the pathList inherited from the base class, and submit reads it.
 * submit checks the name first, then the photo, then the agreement. It then fires a role-save
 * request and a multipart upload of the first photo. The submit button stays unclickable while the
 * upload runs, and the error and success callbacks both re-enable it.
 */
package com.app.chuanhuo.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseTakePhotoActivity;
import com.app.chuanhuo.login.model.ShipAuthenticationRequest;
import com.bumptech.glide.Glide;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 船主认证入驻
 */
public class ShipRoleActivity extends BaseTakePhotoActivity implements BaseTakePhotoActivity.TakePhotoSuccessListener {

    private Button btn_submit;
    private ImageView img_upload;
    private EditText et_ship_name;
    private CheckedTextView tv_select;
    /**
     * Arrow hint over the upload image; takePhotoSuccess hides it once a photo is chosen so the
     * preview shows without it.
     */
    private ImageView img_upload_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_role);
        initView();
    }

    private void initView() {

        setTitleText("船主入驻");
        img_upload = findViewById(R.id.img_upload);
        et_ship_name = findViewById(R.id.et_ship_name);

        tv_select = findViewById(R.id.tv_select);
        btn_submit = findViewById(R.id.btn_submit);
        // The activity is the listener for all three views, and onClick lets the base class handle
        // each click before its own switch.
        btn_submit.setOnClickListener(this);

        tv_select.setOnClickListener(this);

        img_upload_arrow = findViewById(R.id.img_upload_arrow);

        img_upload.setOnClickListener(this);
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_select:

                // The checkbox is toggled by hand here, and submit reads this checked state as the
                // user's consent.
                tv_select.setChecked(!tv_select.isChecked());

                break;
            case R.id.img_upload:
                takePhoto("以便上传船舶适航证书");
                // Registers this activity so takePhotoSuccess can update the preview when the base
                // class reports the chosen paths.
                setTakePhotoSuccessListener(this);
                break;
            case R.id.btn_submit:
                // Taps that isFastClick treats as too quick are dropped, so a double tap sends one
                // request.
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
        }
    }

    private void submit() {

        String ship_name = et_ship_name.getText().toString().trim();

        if (TextUtils.isEmpty(ship_name)) {
            Toast.makeText(this, "请输入船舶名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // pathList is inherited state from the photo base class; null or empty means no
        // certificate photo has been taken yet.
        if (pathList == null || pathList.size() == 0) {
            Toast.makeText(this, "请上传船舶适航证书", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!tv_select.isChecked()) {
            Toast.makeText(this, "请阅读并同意《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // The role save is its own request and is not awaited; if it fails, only a toast appears
        // and the certificate upload below still runs.
        saveRole();

        ShipAuthenticationRequest request = new ShipAuthenticationRequest();
        request.setCname(ship_name);

        // Every path becomes a File, but only the first one is attached as the image part below.
        List<File> list = new ArrayList<>();
        for (String path : pathList) {
            list.add(new File(path));
        }


        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {

            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                long progress = bytesWritten * 100 / contentLength;

                // When the request body is fully written, the waiting dialog is dismissed; the
                // server reply still comes through the callbacks below, which dismiss it again.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };

        // Disabling the button before the request blocks a second submit until onError or
        // onSuccess re-enables it.
        btn_submit.setClickable(false);
        startWaitingDialog();
        PostRequest post = EasyHttp.post("identify/ship");
        // The request object's fields go as form params and the first photo as the multipart part
        // named image, with its upload progress reported to progressCallBack.
        post.params(request).params("image", list.get(0), progressCallBack);
        Disposable disposable = post.execute(new CallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                btn_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                btn_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(str);
                // On success the server's reply string is shown and the screen closes.
                finish();
            }


        });


        bindDisposable(disposable);
    }

    @Override
    public void takePhotoSuccess(List<String> pathList) {

        // An empty result leaves the arrow and placeholder untouched; otherwise only the first
        // path is loaded into the preview.
        if (pathList.size() > 0) {
            img_upload_arrow.setVisibility(View.INVISIBLE);
            Glide.with(this).load(pathList.get(0)).into(img_upload);
        }
    }

    // 保存角色
    private void saveRole() {
        // Sends the ship-owner value as mType to record the user's role; success needs no action
        // here.
        PostRequest post = EasyHttp.post("user/saveMyType");
        post.params("mType", "船主");
        Disposable disposable = post.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {

            }


        });
        bindDisposable(disposable);
    }
}

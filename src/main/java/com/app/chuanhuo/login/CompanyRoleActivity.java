/*
 * Collects a company name, one photographed document and an agreement tick, then uploads them as a
 * multipart post. A tap on the image asks the base photo activity for a picture and gets it back
 * through takePhotoSuccess, which only updates the preview. The submit tap is throttled, then
 * validated against the name, the inherited pathList and the checkbox. Only then are two
 * independent posts sent: one saving the role type and one carrying the name and first file.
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
import com.app.chuanhuo.login.model.GoodsAuthenticationRequest;
import com.bumptech.glide.Glide;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyRoleActivity extends BaseTakePhotoActivity implements BaseTakePhotoActivity.TakePhotoSuccessListener {

    private ImageView img_upload, img_upload_arrow;
    private EditText et_name;
    private Button btn_submit;
    private CheckedTextView tv_select;

    /**
     * Registering this activity as the photo listener in init means a picture taken before any
     * upload tap still reaches takePhotoSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_role);
        init();
    }

    private void init() {
        initView();
        setTakePhotoSuccessListener(this);
    }

    private void initView() {
        setTitleText("企业入驻");
        img_upload = findViewById(R.id.img_upload);
        img_upload_arrow = findViewById(R.id.img_upload_arrow);
        et_name = findViewById(R.id.et_name);
        btn_submit = findViewById(R.id.btn_submit);
        tv_select = findViewById(R.id.tv_select);

        btn_submit.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        img_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click reaches the base class first, then the three ids below are handled here;
        // other ids fall to the empty default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only submit is throttled; when isFastClick reports a repeat tap the click is
                // dropped with no message.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            case R.id.img_upload:
                takePhoto("以便上传企业营业执照副本原件");
                setTakePhotoSuccessListener(this);
                break;
            case R.id.tv_select:
                // The checkbox state lives only in this view and is read once, by the agreement
                // check in submit.
                tv_select.setChecked(!tv_select.isChecked());
                break;

            default:
                break;

        }
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checking for at least one path here is what keeps the later fileList.get(0) from
        // throwing.
        if (pathList == null || pathList.size() == 0) {
            Toast.makeText(this, "请上传企业营业执照副本原件", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!tv_select.isChecked()) {
            Toast.makeText(this, "请阅读并同意《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // The role save is fired before the upload and its result is ignored, so the two requests
        // finish in any order and a failed save never stops the upload.
        saveRole();

        GoodsAuthenticationRequest request = new GoodsAuthenticationRequest();
        request.setCname(name);

        List<File> fileList = new ArrayList<>();
        for (String path : pathList) {
            File file = new File(path);
            fileList.add(file);
        }

        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
                // The waiting dialog can be dismissed either when upload progress reports done or
                // in the final callback, whichever comes first.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        // The button stays unclickable until onError or onSuccess turns it back on, guarding
        // against a second upload while one is running.
        btn_submit.setClickable(false);
        startWaitingDialog();
        bindDisposable(EasyHttp.post("identify/shipper")
                .params(request)
                .params("image", fileList.get(0), responseCallBack)
                .execute(new CallBack<String>() {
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
                    public void onSuccess(String s) {
                        btn_submit.setClickable(true);
                        dismissWaitingDialog();
                        showToast(s);
                        // Success closes the screen, while an error keeps it open with the inputs
                        // intact so the user can retry.
                        finish();
                    }
                }));
    }

    @Override
    public void takePhotoSuccess(List<String> path) {
        img_upload_arrow.setVisibility(View.INVISIBLE);
        // The arrow hint is hidden and the first returned path is loaded as the preview.
        Glide.with(this).load(path.get(0)).into(img_upload);
    }

    /**
     * 保存角色信息
     */
    private void saveRole() {
        bindDisposable(EasyHttp.post("user/saveMyType")
                .params("mType", "公司")
                .execute(
                        new SimpleCallBack<String>() {

                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onSuccess(String s) {

                            }
                        }));
    }
}

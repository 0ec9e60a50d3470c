/*
 * Form for publishing a new ingredient listing or, in the base class's edit mode, loading and
 * changing an existing one, using the ingredient/detail, ingredient/publish and ingredient/edit
 * endpoints. photoList is the state shared by the photo grid adapter, the camera callback and
 * submit; it holds remote URLs from the loaded listing and local paths of newly taken photos.
 * submit validates the form, builds an IngredientRequest, and splits photoList into cached remote
 * streams and local files for a multipart upload. On success it returns RESULTCODE_OK and closes.
 */
package com.app.chuanhuo.ingredient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailModel;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.common.ui.BaseTakePhotoActivity;
import com.app.chuanhuo.ingredient.model.IngredientModel;
import com.app.chuanhuo.ingredient.model.IngredientRequest;
import com.app.chuanhuo.photo.AddPhotoAdapter;
import com.app.chuanhuo.photo.PhotoViewActivity;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 添加或编辑物料配件详情
 */

public class IngredientEditActivity extends BaseEditActivity implements AddPhotoAdapter.OnItemClickListener, BaseTakePhotoActivity.TakePhotoSuccessListener {


    private RecyclerView recyclerView;
    private EditText text_wlmc_value, text_wplb_value, text_ggxh_value, text_jg_value, text_gydd_value, edit_bz_value;
    private TextView text_yxq_value, tv_submit;

    /**
     * The adapter renders photoList itself, so every change to the list is followed by
     * notifyDataSetChanged.
     */
    protected AddPhotoAdapter addPhotoAdapter;
    /**
     * Holds remote image URLs and local file paths in display order; submit decides how to upload
     * each entry by its prefix.
     */
    protected List<String> photoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_edit);
        init();

    }

    /**
     * 初始化数据
     */
    private void init() {
        initView();
        initRecyclerView();
        initEdit();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitleText("物料配件发布");
        text_wlmc_value = findViewById(R.id.text_wlmc_value);
        text_wplb_value = findViewById(R.id.text_wplb_value);
        text_ggxh_value = findViewById(R.id.text_ggxh_value);
        text_jg_value = findViewById(R.id.text_jg_value);
        text_gydd_value = findViewById(R.id.text_gydd_value);
        text_yxq_value = findViewById(R.id.text_yxq_value);
        recyclerView = findViewById(R.id.recyclerView);
        edit_bz_value = findViewById(R.id.edit_bz_value);
        tv_submit = findViewById(R.id.tv_submit);

        text_yxq_value.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }


    /**
     * 初始化List
     */
    private void initRecyclerView() {
        photoList = new ArrayList<>();
        // Photos show three per row with 5dp white gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        addPhotoAdapter = new AddPhotoAdapter(this, photoList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(addPhotoAdapter);
    }


    /**
     * 初始化编辑
     */
    private void initEdit() {
        // isEditMode and aid come from BaseEditActivity; only edit mode fetches existing data,
        // while a new listing starts empty.
        if (isEditMode) {
            setTitleText("物料配件编辑");
            queryData();
        }
    }

    /**
     * 查询数据
     */
    private void queryData() {
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("ingredient/detail")
                .params(request)
                .execute(new CallBack<IngredientModel>() {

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
                    public void onSuccess(IngredientModel response) {
                        bindData(response);
                        updatePhoto(response);
                    }
                }));
    }

    /**
     * 绑定数据
     */
    private void bindData(IngredientModel model) {
        text_wplb_value.setText(model.getWupeitype());
        text_wlmc_value.setText(model.getTitle());
        text_ggxh_value.setText(model.getVocation());
        text_jg_value.setText(model.getPrice());
        text_gydd_value.setText(model.getAddress());
        // An end time that is empty or "0" means none was set (submit sends "0" in that case), so
        // the date field stays blank. Otherwise the seconds value gets "000" appended to become
        // milliseconds.
        if(!TextUtils.isEmpty(model.getEndtime()) && !TextUtils.equals("0",model.getEndtime())){
            text_yxq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getEndtime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        edit_bz_value.setText(model.getBeizhu11());
    }




    /**
     * Replaces the photo grid with the listing's comma-separated images, each resolved to a full
     * path by getImagePath, so "a.jpg,b.jpg" gives two entries; an empty imgs string leaves the
     * current photos untouched.
     */
    protected void updatePhoto(BaseDetailModel baseDetailModel) {

        if (!TextUtils.isEmpty(baseDetailModel.getImgs())) {

            photoList.clear();
            String[] imgs = baseDetailModel.getImgs().split(",");
            recyclerView.setVisibility(View.VISIBLE);
            for (String image : imgs) {
                String path = Utils.getInstance().getImagePath(image);
                photoList.add(path);
            }
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_yxq_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added and both parts are
                        // zero-padded: month 0 and day 5 give "-01-05", matching the YYYY_MM_DD
                        // pattern that submit parses.
                        text_yxq_value.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                    }
                }, text_yxq_value.getText().toString());
                break;
            case R.id.tv_submit:
                // Taps that isFastClick reports as too quick are ignored, so only one submit
                // starts.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        IngredientRequest request=new IngredientRequest();
        request.setAid(aid);

        String wlmc=text_wlmc_value.getText().toString().trim();
        // The name is the only required field; every other field is sent even when it is empty.
        if (TextUtils.isEmpty(wlmc)) {
            Toast.makeText(this, "请填写物料名称", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(wlmc);

        String wplb = text_wplb_value.getText().toString().trim();
        request.setType(wplb);

        String ggxh=text_ggxh_value.getText().toString().trim();
        request.setVocation(ggxh);

        String jg = text_jg_value.getText().toString().trim();
        request.setPrice(jg);

        String gydd = text_gydd_value.getText().toString().trim();
        request.setAddress(gydd);

        String yxq = text_yxq_value.getText().toString().trim();
        if(!TextUtils.isEmpty(yxq)){
            // The chosen date is parsed back into a Date, and its 13-digit millisecond time is cut
            // to the first 10 digits, which are seconds: 1234567890123 becomes "1234567890". When
            // no date is chosen, "0" is sent.
            request.setEndTime(String.valueOf(DateTimeUtils.formatDate(yxq, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0,10));
        }else{
            request.setEndTime("0");
        }
        String bz=edit_bz_value.getText().toString().trim();
        request.setRemarks(bz);

        //已有网络图片的输入流
        List<InputStream> inputStreams = new ArrayList<>();
        HashMap<String, InputStream> inputStreamHashMap = addPhotoAdapter.getInputStreamHashMap();
        //本地文件上传
        List<File> files = new ArrayList<>();
        // Entries starting with "http" came from the server and are re-sent from the adapter's
        // cached input streams, and a URL with no cached stream is left out of the upload. Every
        // other entry is a local path uploaded as a file.
        for (String s : photoList) {
            if (s.startsWith("http")) {
                if (inputStreamHashMap.containsKey(s)) {
                    inputStreams.add(inputStreamHashMap.get(s));
                }

            } else {
                files.add(new File(s));
            }
        }

        //回调
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {
                //上传进度
                long progress = 100 * bytesWrite / contentLength;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        String url;
        // Edit posts to ingredient/edit with the listing's aid, and a new listing goes to
        // ingredient/publish.
        if (isEditMode) {
            request.setAid(aid);
            url = "ingredient/edit";
        } else {
            url = "ingredient/publish";
        }

        startWaitingDialog();
        final PostRequest postRequest = EasyHttp.post(url);
        for (InputStream inputStream : inputStreams) {
            // Each cached stream becomes a "files" part, named after the current time's text form
            // plus ".png".
            postRequest.params("files", inputStream, Calendar.getInstance().getTime() + ".png", callBack);
        }
        // Submit stays disabled until onSuccess or onError re-enables it, so a slow upload cannot
        // be sent twice.
        tv_submit.setClickable(false);
        bindDisposable(postRequest
                .params(request)
                .addFileParams("files", files, callBack)
                .execute(new CallBack<String>() {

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
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        tv_submit.setClickable(true);
                        dismissWaitingDialog();
                        // The list screen starts this editor with REQUESTCODE_UPDATE_DATA and
                        // reloads from page 1 on this result.
                        setResult(Constants.RESULTCODE_OK);
                        finish();
                    }
                }));

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_photo:
                // A position equal to photoList.size() is one past the last photo, the add slot.
                // It takes photos only while fewer than MAX_PHOTO_SIZE are held and asks for just
                // the remaining count, so a limit of 6 with 4 photos asks for 2.
                if (position == photoList.size()) {
                    if (position != Constants.MAX_PHOTO_SIZE) {
                        takePhoto(Constants.MAX_PHOTO_SIZE - photoList.size(), "以便上传物料配件照片");
                        // takePhotoSuccess then appends the returned local paths to photoList.
                        setTakePhotoSuccessListener(this);
                    }
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    // The cast holds because initRecyclerView creates photoList as an ArrayList;
                    // the viewer opens at the tapped photo.
                    intent.putStringArrayListExtra("photo_view", (ArrayList<String>) photoList);
                    intent.putExtra("photo_position", position);
                    startActivity(intent);
                }
                break;
            case R.id.img_delete:
                // Removing an entry from photoList also drops that photo from the next submit,
                // since submit builds its upload from this list.
                photoList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    public void takePhotoSuccess(List<String> list) {
        // An empty result changes nothing.
        if (list.size() > 0) {
            photoList.addAll(list);
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

}

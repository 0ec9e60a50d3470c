/*
 * Runs the form for publishing or editing a ship trade listing of one of four kinds: sell, buy,
 * rent or rent-wanted. On creation the views, ship-type spinner, photo grid and an empty request
 * are built. In edit mode the listing is fetched from trade/detail and copied into the form and
 * photo list. Choosing a ship through ShipSelectActivity fills the ship fields and shipReportId.
 * On submit every field is copied into the shared request, dates become second-based timestamps,
 * photos are split into local files and already-loaded remote streams, and the whole is posted to
 * trade/edit or trade/publish; on success the screen closes with RESULTCODE_OK.
 */
package com.app.chuanhuo.ShipTrade;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.model.ShipTradeModel;
import com.app.chuanhuo.ShipTrade.model.ShipTradePublishRequest;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailModel;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.common.ui.BaseTakePhotoActivity;
import com.app.chuanhuo.common.ui.CustomDateDialog;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.photo.AddPhotoAdapter;
import com.app.chuanhuo.photo.PhotoViewActivity;
import com.app.chuanhuo.shipRecord.ShipSelectActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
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
 * The activity is its own listener for the photo grid, the trade-type radio group and the
 * photo-taken callback, so those events all land in the methods below.
 */
public class ShipTradeEditActivity extends BaseEditActivity implements AddPhotoAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener, BaseTakePhotoActivity.TakePhotoSuccessListener {

    /**
     * Filled either by bindData from the loaded listing or by the ship picker result; submit sends
     * it only for sell and rent.
     */
    private String shipReportId;//船舶详情ID
    private RadioGroup radio_lslm;//类型：卖船、求购、船租、求租
    private RadioButton radio_cs, radio_qg, radio_cz, radio_qz;//卖船、求购、船租、求租
    private EditText edit_cm_value;//船名/标题
    private TextView text_cm_key;//船名/标题键
    private TextView text_cm_value;//船名/标题
    private EditText edit_jzdd_value;//建造地点
    private EditText edit_sscs_value;//所属船舶
    private Spinner spinner_cblx_value;//船舶类型
    private EditText edit_cc_value;//船长
    private EditText edit_ck_value;//船宽
    private EditText edit_cs_value;//船深
    private EditText edit_zd_value;//总吨
    private EditText edit_jd_value;//净吨
    private EditText edit_zzdw_value;//载重吨位
    private EditText edit_zjxh_value;//主机型号
    private EditText edit_zjgl_value;//主机功率
    private TextView text_jzrq_value;//建造日期
    private EditText edit_bj_value;//报价
    private TextView text_yxq_value;//有效期至
    private EditText edit_bz_value;//备注
    private TextView tv_submit;//提交
    private RecyclerView recyclerView;//图片列表

    /**
     * The adapter is built over the same photoList instance, so every change to the list must be
     * followed by notifyDataSetChanged for the grid to match.
     */
    protected AddPhotoAdapter addPhotoAdapter;
    /**
     * Mixes remote image URLs from the loaded listing with local file paths from the camera or
     * gallery; submit tells them apart by the "http" prefix.
     */
    protected List<String> photoList;

    private List<Dictionary> shipTypeList;//船舶类型
    private RadioGroup radiogroup_lslm;//类型：卖船、求购、船租、求租
    /**
     * Created once in init and reused; submit overwrites its fields on every attempt, so a retry
     * after an error sends the current form values.
     */
    private ShipTradePublishRequest request;//提交报文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade_edit);
        init();
    }

    /**
     * initView must run first because the spinner and grid setup use the views it finds; the
     * request must exist before initEdit, since the detail response can write shipReportId into
     * it.
     */
    private void init() {
        initView();
        initSpinner();
        initRecyclerView();
        request = new ShipTradePublishRequest();
        initEdit();
    }

    private void initView() {
        setTitleText("交易发布");
        radio_cs = findViewById(R.id.radio_cs);
        radio_qg = findViewById(R.id.radio_qg);
        radio_cz = findViewById(R.id.radio_cz);
        radio_qz = findViewById(R.id.radio_qz);
        radio_lslm = findViewById(R.id.radiogroup_lslm);
        radiogroup_lslm = findViewById(R.id.radiogroup_lslm);
        edit_cm_value = findViewById(R.id.edit_cm_value);
        text_cm_value = findViewById(R.id.text_cm_value);
        text_cm_key = findViewById(R.id.text_cm_key);
        edit_jzdd_value = findViewById(R.id.edit_jzdd_value);
        edit_sscs_value = findViewById(R.id.edit_sscs_value);
        spinner_cblx_value = findViewById(R.id.spinner_cblx_value);
        edit_cc_value = findViewById(R.id.edit_cc_value);
        edit_ck_value = findViewById(R.id.edit_ck_value);
        edit_cs_value = findViewById(R.id.edit_cs_value);
        edit_zd_value = findViewById(R.id.edit_zd_value);
        edit_jd_value = findViewById(R.id.edit_jd_value);
        edit_zzdw_value = findViewById(R.id.edit_zzdw_value);
        edit_zjxh_value = findViewById(R.id.edit_zjxh_value);
        edit_zjgl_value = findViewById(R.id.edit_zjgl_value);
        text_jzrq_value = findViewById(R.id.text_jzrq_value);
        edit_bj_value = findViewById(R.id.edit_bj_value);
        text_yxq_value = findViewById(R.id.text_yxq_value);
        recyclerView = findViewById(R.id.recyclerView);
        edit_bz_value = findViewById(R.id.edit_bz_value);
        tv_submit = findViewById(R.id.tv_submit);

        text_jzrq_value.setOnClickListener(this);
        text_yxq_value.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        text_cm_value.setOnClickListener(this);
        // Registering the listener before the default check lets onCheckedChanged set up the name
        // row for sell whenever that check changes the selection.
        radiogroup_lslm.setOnCheckedChangeListener(this);
        radiogroup_lslm.check(R.id.radio_cs);
    }

    //初始图片
    private void initRecyclerView() {
        photoList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 3);//每行3个
        recyclerView.setLayoutManager(manager);
        // The 5dp gap is converted to pixels for the grid divider.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        addPhotoAdapter = new AddPhotoAdapter(this, photoList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(addPhotoAdapter);

    }

    //初始化船舶类型
    private void initSpinner() {
        // The ship types come from the shared dictionary; submit later reads the chosen entry's
        // value as the ship type code.
        shipTypeList = DictionaryManager.getInstance().getShipType();

        createSpinnerAdapter(spinner_cblx_value, shipTypeList, "请选择所需船型");
    }

    private void initEdit() {
        // Only edit mode changes the title and loads the existing listing; a new listing starts
        // with an empty form.
        if (isEditMode) {
            setTitleText("交易编辑");
            queryData();
        }
    }

    /**
     * Posts the listing's aid to trade/detail; a success fills the form and the photo grid, and an
     * error shows its message and passes the error code to toLogin.
     */
    private void queryData() {
        BaseDetailRequest detailRequest = new BaseDetailRequest();
        detailRequest.setAid(aid);

        bindDisposable(EasyHttp.post("trade/detail")
                .params(detailRequest)
                .execute(new CallBack<ShipTradeModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipTradeModel model) {
                        bindData(model);
                        updatePhoto(model);
                    }
                })
        );
    }

    /**
     * Copies the loaded listing into the form; note that the building place comes from
     * getChuanchang1 while the ship length comes from getChuanchang.
     */
    private void bindData(ShipTradeModel model) {
        text_cm_value.setText(model.getChuanming());
        edit_cm_value.setText(model.getChuanming());
        edit_jzdd_value.setText(model.getChuanchang1());
        edit_sscs_value.setText(model.getNativeplace());
        edit_cc_value.setText(model.getChuanchang());
        edit_ck_value.setText(model.getChuankuan());
        edit_cs_value.setText(model.getChuanshen());
        edit_zd_value.setText(model.getDunwei());
        edit_jd_value.setText(model.getJingdunwei());
        edit_zzdw_value.setText(model.getZaizhongdunwei());
        edit_zjxh_value.setText(model.getZhujixinghao());
        edit_zjgl_value.setText(model.getGonglv());
        try {
            // An empty or "0" build date leaves the field blank. A ten-digit numeric value is
            // taken as seconds: 1234567890 becomes 1234567890000 ms and is shown as year-month.
            // Any other text is shown unchanged, and a parse failure leaves the field as it was.
            if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {
                if (Utils.isNumeric(model.getNianfen()) && model.getNianfen().length() == 10) {
                    text_jzrq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getNianfen()) * 1000), DateTimeUtils.DateFormat.YYYY_MM));
                } else {
                    text_jzrq_value.setText(model.getNianfen());
                }
            }
        } catch (Exception e) {

        }
        edit_bj_value.setText(model.getBaojia2());
        if (!TextUtils.isEmpty(model.getEndtime()) && !TextUtils.equals("0", model.getEndtime())) {
            // Appending "000" to the seconds string turns it into milliseconds, the same as
            // multiplying by 1000; an empty or "0" end time leaves the field blank.
            text_yxq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getEndtime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        edit_bz_value.setText(model.getBeizhu11());
        // Selects the spinner entry whose dictionary value matches the listing's infotype.
        setSpinnerSelect(spinner_cblx_value, shipTypeList, model.getInfotype());
        shipReportId = model.getShipReportId();
        // Checking the radio button fires onCheckedChanged, which switches between the name text
        // and the title edit; sell and rent also copy the ship record id into the request.
        switch (model.getTypeid()) {
            case Constants.CBJY_TYPE_CS://船售
                radiogroup_lslm.check(R.id.radio_cs);
                request.setShipReportId(shipReportId);
                break;
            case Constants.CBJY_TYPE_QG:
                radiogroup_lslm.check(R.id.radio_qg);
                break;
            case Constants.CBJY_TYPE_CZ://船租

                radiogroup_lslm.check(R.id.radio_cz);
                request.setShipReportId(shipReportId);
                break;
            case Constants.CBJY_TYPE_QZ:
                radiogroup_lslm.check(R.id.radio_qz);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_cm_value:
                // The picked ship comes back in onActivityResult under REQUESTCODE_SHIP_MODEL.
                startActivityForResult(new Intent(this, ShipSelectActivity.class), Constants.REQUESTCODE_SHIP_MODEL);
                break;
            case R.id.text_jzrq_value://公元-月
                CustomDateDialog customDialog = new CustomDateDialog(this);
                Calendar c = Calendar.getInstance();
                // The dialog opens on the current year and month; the chosen month is padded to
                // two digits, so 7 becomes "07", giving year-month text that submit later parses
                // with YYYY_MM.
                customDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), new CustomDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month) {
                        text_jzrq_value.setText(year + "-" + String.format("%02d", month));
                    }
                });
                customDialog.show();
                break;
            case R.id.text_yxq_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at zero, hence the +1: month 0, day 5 becomes
                        // "-01-05", matching the YYYY_MM_DD format submit parses.
                        text_yxq_value.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day));
                    }
                }, text_yxq_value.getText().toString());
                break;
            case R.id.tv_submit:
                //防止快速点击
                if (Utils.getInstance().isFastClick())
                    return;
                submit();
                break;
        }
    }

    /**
     * Copies every form field into the shared request, converts the dates, gathers photos, then
     * posts everything in one multipart request while the submit button is disabled.
     */
    private void submit() {
        request.setAid(aid);
        // The name is read from whichever view onCheckedChanged made visible: the picked ship name
        // for sell and rent, the typed title for buy and rent-wanted.
        String chuanming = (text_cm_value.getVisibility() == View.VISIBLE ? text_cm_value : edit_cm_value).getText().toString().trim();
        switch (radiogroup_lslm.getCheckedRadioButtonId()) {
            case R.id.radio_cs:
                request.setChuanming(chuanming);
                // An empty name or title is sent as "0".
                if (TextUtils.isEmpty(chuanming))
                    request.setChuanming("0");
                request.setTradeType(Constants.CBJY_TYPE_CS);
                // Sell and rent send the picked ship's record id; buy and rent-wanted send none.
                request.setShipReportId(shipReportId);
                break;
            case R.id.radio_qg:
                request.setChuanming(chuanming);
                if (TextUtils.isEmpty(chuanming))
                    request.setChuanming("0");
                request.setTradeType(Constants.CBJY_TYPE_QG);
                request.setShipReportId("");
                break;
            case R.id.radio_cz:
                request.setChuanming(chuanming);
                if (TextUtils.isEmpty(chuanming))
                    request.setChuanming("0");
                request.setTradeType(Constants.CBJY_TYPE_CZ);
                request.setShipReportId(shipReportId);
                break;
            case R.id.radio_qz:
                request.setChuanming(chuanming);
                if (TextUtils.isEmpty(chuanming))
                    request.setChuanming("0");
                request.setTradeType(Constants.CBJY_TYPE_QZ);
                request.setShipReportId("");
                break;
        }
        String producedPlace = edit_jzdd_value.getText().toString().trim();
        request.setProducedPlace(producedPlace);
        String nativePlace = edit_sscs_value.getText().toString().trim();
        request.setNativePlace(nativePlace);
        // The selected spinner item is cast to Dictionary and its value is sent as the ship type.
        Dictionary dictionary = (Dictionary) spinner_cblx_value.getSelectedItem();
        request.setChuanxing(dictionary.getValue());
        String chuanchang = edit_cc_value.getText().toString().trim();
        request.setChuanchang(chuanchang);
        String chuankuan = edit_ck_value.getText().toString().trim();
        request.setChuankuan(chuankuan);
        String chuanshen = edit_cs_value.getText().toString().trim();
        request.setChuanshen(chuanshen);
        String dunwei = edit_zd_value.getText().toString().trim();
        request.setDunwei(dunwei);
        String jingdunwei = edit_jd_value.getText().toString().trim();
        request.setJingdunwei(jingdunwei);
        String zaizhongdunwei = edit_zzdw_value.getText().toString().trim();
        request.setZaizhongdunwei(zaizhongdunwei);
        String zhujixinghao = edit_zjxh_value.getText().toString().trim();
        request.setZhujixinghao(zhujixinghao);
        String gonglv = edit_zjgl_value.getText().toString().trim();
        request.setGonglv(gonglv);
        String nianfen = text_jzrq_value.getText().toString().trim();
        try {
            // A ten-digit numeric value is passed through as seconds. Year-month text from the
            // picker is parsed and its milliseconds divided by 1000, so 1234567890000 becomes
            // "1234567890". Empty text or a parse failure sends "0".
            if (!TextUtils.isEmpty(nianfen)) {
                if (Utils.isNumeric(nianfen) && nianfen.length() == 10) {
                    request.setNianfen(nianfen);
                } else {
                    request.setNianfen(DateTimeUtils.formatDate(nianfen, DateTimeUtils.DateFormat.YYYY_MM).getTime() / 1000 + "");
                }
            } else {
                request.setNianfen("0");
            }
        } catch (Exception e) {
            request.setNianfen("0");
        }

        String baojia = edit_bj_value.getText().toString().trim();
        request.setBaojia(baojia);
        String endtime = text_yxq_value.getText().toString().trim();
        if (!TextUtils.isEmpty(endtime)) {
            // Keeping the first ten characters of the millisecond value matches dividing by 1000
            // for a thirteen-digit value: 1234567890123 becomes "1234567890". An empty field sends
            // "0".
            endtime = String.valueOf(DateTimeUtils.formatDate(endtime, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10);
            request.setEndtime(endtime);
        } else {
            request.setEndtime("0");
        }
        String beizhu = edit_bz_value.getText().toString().trim();
        request.setRemarks(beizhu);
        //请求图片参数
        List<InputStream> inputStreamlist = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // The adapter keeps streams of loaded remote images keyed by their URL; a remote entry
        // with no stream in this map is not sent.
        HashMap<String, InputStream> inputStreamHashMap = addPhotoAdapter.getInputStreamHashMap();
        // Entries without an "http" prefix are local photo paths, uploaded as files. Remote entries
        // are images loaded from the detail, sent again as streams of the loaded images.
        for (String str : photoList) {
            if (!str.startsWith("http")) {
                files.add(new File(str));
            } else {
                if (inputStreamHashMap.containsKey(str))
                    inputStreamlist.add(inputStreamHashMap.get(str));
            }
        }

        // The upload progress callback closes the waiting dialog once it reports done.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long currentByte, long totalByte, boolean done) {
                long progress = currentByte * 100 / totalByte;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };

        // The button stays disabled until the response arrives; both onError and onSuccess enable
        // it again.
        tv_submit.setClickable(false);
        startWaitingDialog();
        String url = "";
        // Editing posts to trade/edit with the listing's aid; a new listing goes to trade/publish.
        if (isEditMode) {
            request.setAid(aid);
            url = "trade/edit";
        } else {
            url = "trade/publish";
        }
        PostRequest postRequest = EasyHttp.post(url);
        for (InputStream inputStream : inputStreamlist) {
            // Each remote image stream is sent under the "files" key, named from the current time
            // with a .png suffix.
            postRequest.params("files", inputStream, Calendar.getInstance().getTime() + ".png", callBack);
        }
        // The request's fields and the local photo files are added to the same post, with the
        // files also under the "files" key.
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
                    public void onSuccess(String bean) {
                        tv_submit.setClickable(true);
                        dismissWaitingDialog();
                        // The result code lets the screen that opened this one see that the save
                        // succeeded before this screen closes.
                        setResult(Constants.RESULTCODE_OK);
                        finish();
                    }
                })
        );
    }

    //显示图片
    protected void updatePhoto(BaseDetailModel model) {
        if (!TextUtils.isEmpty(model.getImgs())) {
            photoList.clear();
            String[] photoArrays = model.getImgs().split(",");
            recyclerView.setVisibility(View.VISIBLE);
            for (String str : photoArrays) {
                String url = Utils.getInstance().getImagePath(str);
                photoList.add(url);
            }
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Constants.RESULTCODE_OK == resultCode) {
            if (Constants.REQUESTCODE_SHIP_MODEL == requestCode) {
                ShipRecordListModel ship = (ShipRecordListModel) data.getSerializableExtra("ship");
                if (ship != null) {
                    shipReportId = ship.getAid();
                    text_cm_value.setText(ship.getChuanming());//船名/标题
                    edit_sscs_value.setText(ship.getNativeplace());//籍贯地（所属船舶）
                    edit_cc_value.setText(ship.getChuanchang());//船长
                    edit_ck_value.setText(ship.getChuankuan());//船宽
                    edit_cs_value.setText(ship.getChuanshen());//型深
                    setSpinnerSelect(spinner_cblx_value, shipTypeList, ship.getInfotype());//船舶类型
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_delete://删除图标
                photoList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
                break;
            case R.id.img_photo://图片
                // A position equal to the list size is the add tile after the last photo. Picking
                // is allowed only below MAX_PHOTO_SIZE and asks for the remaining room, so with
                // two photos it requests MAX_PHOTO_SIZE minus 2.
                if (position == photoList.size()) {//添加图标
                    if (position != Constants.MAX_PHOTO_SIZE) {
                        takePhoto(Constants.MAX_PHOTO_SIZE - photoList.size(), "以便上传船舶照片");
                        setTakePhotoSuccessListener(this);
                    }
                } else {//显示大图
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    // The cast holds because photoList was created as an ArrayList in
                    // initRecyclerView.
                    intent.putStringArrayListExtra("photo_view", (ArrayList<String>) photoList);
                    intent.putExtra("photo_position", position);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radio_cs://船售
            case R.id.radio_cz://船租
                text_cm_key.setText("船名");
                text_cm_value.setVisibility(View.VISIBLE);
                edit_cm_value.setVisibility(View.INVISIBLE);
                break;
            case R.id.radio_qg://求购
            case R.id.radio_qz://求租
                text_cm_key.setText("标题");
                text_cm_value.setVisibility(View.INVISIBLE);
                edit_cm_value.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void takePhotoSuccess(List<String> datas) {
        if (datas.size() > 0) {
            photoList.addAll(datas);
            addPhotoAdapter.notifyDataSetChanged();
        }
    }
}

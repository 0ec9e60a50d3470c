/*
 * Lets the user create or edit a ship record through a form and send it to the server. In create
 * mode the form starts empty, with the ship-type spinner filled from the dictionary. In edit mode
 * the record named by the "aid" extra is fetched from shipRecord/detail, and bindData copies it
 * into the views. On submit the form is checked, converted into a ShipRecordRequest and posted to
 * shipRecord/edit or shipRecord/publish; on success the activity returns Constants.RESULTCODE_OK
 * and finishes. The year-month field is shown as text but sent as seconds since the epoch.
 */
package com.app.chuanhuo.shipRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseEditActivity;
import com.app.chuanhuo.common.ui.CustomDateDialog;
import com.app.chuanhuo.dictionary.Dictionary;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.shipRecord.model.ShipRecordModel;
import com.app.chuanhuo.shipRecord.model.ShipRecordRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShipRecordEditActivity extends BaseEditActivity {


    private EditText edit_cm_value;
    private EditText text_ais_value;
    private RadioButton radio_qz,radio_hz;
    private RadioGroup radiogroup_jsswz;

    private EditText edit_sscs_value;
    private Spinner spinner_cblx_value;
    private EditText edit_cc_value;
    private EditText edit_ck_value;
    private EditText edit_cs_value;
    private EditText text_zd_value;

    private EditText edit_zjgl_value;
    private TextView text_jzrq_value;
    private RadioButton radio_w,radio_zdpj,radio_sdpj,radio_yb;
    private RadioGroup radiogroup_fcsb;
    private EditText text_ckc_value;
    private EditText text_ckk_value;
    private EditText edit_bz_value;

    private TextView tv_submit;

    /**
     * Ship-type entries from DictionaryManager. The same list fills the spinner and is searched by
     * bindData to select the record's type, so it has to be loaded before any detail response
     * arrives.
     */
    private List<Dictionary> shipTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record_edit);
        init();
    }


    /**
     * The order matters. Views must be looked up before the spinner is filled, and the spinner
     * list must exist before initEdit starts the detail request whose result selects from it.
     */
    private void init(){
        initView();
        initSpinner();
        // Default title for creating a record; initEdit replaces it when isEditMode is set.
        setTitleText("船舶档案发布");
        initEdit();
    }

    private void initView(){
        edit_cm_value = findViewById(R.id.edit_cm_value);
        text_ais_value = findViewById(R.id.text_ais_value);
        radio_qz = findViewById(R.id.radio_qz);
        radio_hz = findViewById(R.id.radio_hz);
        radiogroup_jsswz = findViewById(R.id.radiogroup_jsswz);

        edit_sscs_value = findViewById(R.id.edit_sscs_value);
        spinner_cblx_value = findViewById(R.id.spinner_cblx_value);
        edit_cc_value = findViewById(R.id.edit_cc_value);
        edit_ck_value = findViewById(R.id.edit_ck_value);
        edit_cs_value = findViewById(R.id.edit_cs_value);
        text_zd_value = findViewById(R.id.text_zd_value);

        edit_zjgl_value = findViewById(R.id.edit_zjgl_value);
        text_jzrq_value = findViewById(R.id.text_jzrq_value);
        radio_w = findViewById(R.id.radio_w);
        radio_zdpj = findViewById(R.id.radio_zdpj);
        radio_sdpj = findViewById(R.id.radio_sdpj);
        radio_yb = findViewById(R.id.radio_yb);
        radiogroup_fcsb = findViewById(R.id.radiogroup_fcsb);
        text_ckc_value = findViewById(R.id.text_ckc_value);
        text_ckk_value = findViewById(R.id.text_ckk_value);
        edit_bz_value = findViewById(R.id.edit_bz_value);

        tv_submit = findViewById(R.id.tv_submit);

        // The date field, the submit button and the inherited bar_right all route to this class's
        // onClick. It reacts only to the date field and the submit button and passes every click
        // to super.onClick first.
        text_jzrq_value.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        bar_right.setOnClickListener(this);
    }

    private void initSpinner(){
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value,shipTypeList,"请选择所需船型");
    }

    private void initEdit(){
        if(isEditMode){
            setTitleText("船舶档案编辑");
            queryData();
        }
    }

    /**
     * Loads the record whose id arrives in the "aid" intent extra, with the request tied to the
     * activity through bindDisposable. On error it shows the server message and passes the error
     * code to toLogin; on success it fills the form.
     */
    private void queryData(){
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("shipRecord/detail")
                .params(request)
                .execute(new CallBack<ShipRecordModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipRecordModel shipRecordModel) {
                        //填充数据
                        bindData(shipRecordModel);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Copies a fetched record into the form. Plain text fields are set directly. The ship type is
     * selected by matching infotype against shipTypeList. The year-month, position and seal values
     * are converted before they are shown.
     */
    private void bindData(ShipRecordModel shipRecordModel){
        edit_cm_value.setText(shipRecordModel.getChuanming());
        text_ais_value.setText(shipRecordModel.getMmsi());

        setSpinnerSelect(spinner_cblx_value,shipTypeList,shipRecordModel.getInfotype());

        edit_sscs_value.setText(shipRecordModel.getNativeplace());
        edit_cc_value.setText(shipRecordModel.getChuanchang());

        edit_ck_value.setText(shipRecordModel.getChuankuan());
        edit_cs_value.setText(shipRecordModel.getChuanshen());

        text_zd_value.setText(shipRecordModel.getDunwei());

        edit_zjgl_value.setText(shipRecordModel.getGonglv());
        text_ckc_value.setText(shipRecordModel.getSize());
        text_ckk_value.setText(shipRecordModel.getSize2());

        edit_bz_value.setText(shipRecordModel.getBeizhu11());

        try{
            // An empty value or "0" means no year-month, which is what submit sends when none was
            // given, so the field stays blank. A 10-digit numeric string is read as seconds since
            // the epoch, multiplied by 1000 for Date and shown as year-month. Any other value is
            // shown as received. An exception from parsing or formatting leaves the field
            // unchanged.
            if(!TextUtils.isEmpty(shipRecordModel.getNianfen()) && !TextUtils.equals("0",shipRecordModel.getNianfen())){
                if(Utils.isNumeric(shipRecordModel.getNianfen()) && shipRecordModel.getNianfen().length() == 10){
                    text_jzrq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(shipRecordModel.getNianfen()) * 1000),DateTimeUtils.DateFormat.YYYY_MM));
                }else{
                    text_jzrq_value.setText(shipRecordModel.getNianfen());
                }
            }
        }catch (Exception e){

        }

        // The server returns the position as a text label. Only the two known labels check a
        // button; any other value leaves the group's selection as it is.
        if(!TextUtils.isEmpty(shipRecordModel.getPosition())){
            switch (shipRecordModel.getPosition()){
                case "前置":
                    radiogroup_jsswz.check(R.id.radio_qz);
                    break;
                case "后置":
                    radiogroup_jsswz.check(R.id.radio_hz);
                    break;
            }
        }

        // The seal field follows the same scheme: four known labels map to the four buttons, and
        // an unknown label leaves the selection as it is.
        if(!TextUtils.isEmpty(shipRecordModel.getSeal())){
            switch (shipRecordModel.getSeal()){
                case "自动棚架":
                    radiogroup_fcsb.check(R.id.radio_zdpj);
                    break;
                case "手动棚架":
                    radiogroup_fcsb.check(R.id.radio_sdpj);
                    break;
                case "无":
                    radiogroup_fcsb.check(R.id.radio_w);
                    break;
                case "雨布":
                    radiogroup_fcsb.check(R.id.radio_yb);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Opens the year-month picker preset to the current year and month. The chosen month is
        // zero-padded, so a month of 3 is written as 03, giving year-dash-month text that submit
        // parses with the YYYY_MM format.
        if(id == R.id.text_jzrq_value){
            CustomDateDialog customDateDialog = new CustomDateDialog(this);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            customDateDialog.setDate(year, month, new CustomDateDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int y , int m) {
                    text_jzrq_value.setText(y+"-"+String.format("%02d", m));
                }
            });
            customDateDialog.show();
        }else if(id == R.id.tv_submit){
            // Taps repeated within the isFastClick window are dropped, so one quick double tap
            // cannot start two submissions.
            if(Utils.getInstance().isFastClick()){
                return;
            }
            submit();
        }
    }

    /**
     * Builds a ShipRecordRequest from the form and posts it. Only the ship name and the tonnage
     * are required: if either is empty, a toast is shown and nothing is sent. Every other text
     * field is trimmed and sent even when empty.
     */
    private void submit(){
        String url;

        ShipRecordRequest request = new ShipRecordRequest();

        String chuanming = edit_cm_value.getText().toString().trim();
        if(TextUtils.isEmpty(chuanming)){
            Toast.makeText(this,"请填写船名",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setChuanming(chuanming);

        String mmsi = text_ais_value.getText().toString().trim();
        request.setMmsi(mmsi);
        Dictionary shipType = (Dictionary)spinner_cblx_value.getSelectedItem();
        request.setShipType(shipType.getValue());
        String sscs = edit_sscs_value.getText().toString().trim();
        request.setNativeplace(sscs);
        String chuanchang = edit_cc_value.getText().toString().trim();
        request.setChuanchang(chuanchang);
        String chuankuan = edit_ck_value.getText().toString().trim();
        request.setChuankuan(chuankuan);
        String chuanshen = edit_cs_value.getText().toString().trim();
        request.setChuanshen(chuanshen);

        String dunwei = text_zd_value.getText().toString().trim();
        if(TextUtils.isEmpty(dunwei)){
            Toast.makeText(this,"请填写装货吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setDunwei(dunwei);
        // The units are fixed: tonnage is always sent with 吨 and engine power with KW.
        request.setDunweiUnit("吨");

        String gonglv = edit_zjgl_value.getText().toString().trim();
        request.setGonglv(gonglv);

        request.setGonglvUnit("KW");

        // The year-month field may hold a 10-digit numeric value, which is passed through
        // unchanged. It may instead hold the picker's year-month text, which is parsed to a Date
        // and turned from milliseconds into seconds by dividing getTime() by 1000. An empty field,
        // or text that fails to parse, is sent as "0", the value bindData treats as blank.
        String nianfen = text_jzrq_value.getText().toString().trim();

        try{
            if(!TextUtils.isEmpty(nianfen)){
                if(Utils.isNumeric(nianfen) && nianfen.length() == 10){
                    request.setNianfen(nianfen);
                }else{
                    Date nianfenDate = DateTimeUtils.formatDate(nianfen,DateTimeUtils.DateFormat.YYYY_MM);
                    request.setNianfen(""+nianfenDate.getTime() / 1000);
                }
            }else{
                request.setNianfen("0");
            }
        }catch (Exception e){
            request.setNianfen("0");
        }

        String ckc = text_ckc_value.getText().toString().trim();
        request.setSize(ckc);

        String ckk = text_ckk_value.getText().toString().trim();
        request.setSize2(ckk);

        String beizhu = edit_bz_value.getText().toString().trim();
        request.setRemarks(beizhu);

        // The radio choices are sent as numeric codes rather than the text labels bindData
        // receives: radio_hz sends 3 and radio_qz sends 2. With no button checked the id is -1,
        // which matches no case, so no position is set.
        int laGanId = radiogroup_jsswz.getCheckedRadioButtonId();
        switch (laGanId){
            case R.id.radio_hz:
                request.setPosition("3");
                break;
            case R.id.radio_qz:
                request.setPosition("2");
                break;
        }

        // As with position, an unchecked group returns -1 and leaves the seal unset.
        int sealId = radiogroup_fcsb.getCheckedRadioButtonId();
        switch (sealId){
            case R.id.radio_sdpj:
                request.setSeal("3");
                break;
            case R.id.radio_w:
                request.setSeal("5");
                break;
            case R.id.radio_yb:
                request.setSeal("4");
                break;
            case R.id.radio_zdpj:
                request.setSeal("2");
                break;
        }

        // The button stays disabled while the request is in flight and is enabled again in both
        // onError and onSuccess, in addition to the isFastClick guard.
        tv_submit.setClickable(false);

        // Edit mode sends the record id to shipRecord/edit; otherwise shipRecord/publish creates a
        // new record.
        if(isEditMode){
            request.setAid(aid);
            url = "shipRecord/edit";
        }else{
            url = "shipRecord/publish";
        }
        bindDisposable(EasyHttp.post(url)
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        tv_submit.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String s) {
                        tv_submit.setClickable(true);
                        setResult(Constants.RESULTCODE_OK);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}

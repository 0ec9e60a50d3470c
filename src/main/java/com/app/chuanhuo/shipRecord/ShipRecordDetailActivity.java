/*
 * Shows one ship record, fetched from shipRecord/detail with the aid extra that the list screen
 * puts in the intent. onCreate only sets the title and looks up the views. The request is sent
 * from the updateData override, a base-class hook. On success bindData fills the views and the
 * model is then passed to updateStatus; an error only shows a toast, and the views keep their
 * earlier text.
 */
package com.app.chuanhuo.shipRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class ShipRecordDetailActivity extends BaseDetailActivity {

    private TextView tv_edit, tv_delete, tv_publish;
    private TextView tv_name, tv_weight, tv_length, tv_width, tv_height, tv_build_time, tv_publish_time;
    private ConstraintLayout layout_manage;

    /**
     * Value views of the detail rows; bindData fills each one from a single model field, except
     * the power row, which joins two fields.
     */
    private TextView text_ais_value, text_jsswz_value, text_sscs_value,
            text_cblx_value, text_zjgl_value, text_fcsb_value,
            text_ckc_value, text_ckk_value, text_bz_value;
    private LinearLayout layout_weight, layout_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record_detail);
        initView();
        init();
    }

    private void init() {
        setTitleText("船舶详情");
        initView();
    }

    @Override
    protected void updateData() {
        queryData();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_weight = findViewById(R.id.tv_weight);
        layout_weight = findViewById(R.id.layout_weight);
        tv_length = findViewById(R.id.tv_length);
        tv_width = findViewById(R.id.tv_width);
        tv_height = findViewById(R.id.tv_height);
        layout_size = findViewById(R.id.layout_size);
        tv_build_time = findViewById(R.id.tv_build_time);
        tv_edit = findViewById(R.id.tv_edit);
        tv_delete = findViewById(R.id.tv_delete);
        tv_publish = findViewById(R.id.tv_publish);
        layout_manage = findViewById(R.id.layout_manage);


        text_ais_value = findViewById(R.id.text_ais_value);
        text_jsswz_value = findViewById(R.id.text_jsswz_value);
        text_sscs_value = findViewById(R.id.text_sscs_value);
        text_cblx_value = findViewById(R.id.text_cblx_value);
        text_zjgl_value = findViewById(R.id.text_zjgl_value);
        text_fcsb_value = findViewById(R.id.text_fcsb_value);
        text_ckc_value = findViewById(R.id.text_ckc_value);
        text_ckk_value = findViewById(R.id.text_ckk_value);
        tv_publish_time = findViewById(R.id.tv_publish_time);
        text_bz_value = findViewById(R.id.text_bz_value);

    }

    private void queryData() {

        // If the extra is missing, aid is null and is sent as it is.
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
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // No waiting dialog is opened here, so there is nothing to dismiss on
                        // failure.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ShipRecordModel model) {
                        bindData(model);
                        updateStatus(model);
                    }
                }));
    }

    /**
     * Most values are set exactly as returned; only the power text, the build time and the publish
     * time are derived.
     */
    private void bindData(ShipRecordModel model) {
        tv_name.setText(model.getChuanming());

        text_ais_value.setText(model.getMmsi());
        text_jsswz_value.setText(model.getPosition());
        text_sscs_value.setText(model.getNativeplace());
        text_cblx_value.setText(model.getInfotype());

        tv_length.setText(model.getChuanchang());
        tv_width.setText(model.getChuankuan());
        tv_height.setText(model.getChuanshen());

        tv_weight.setText(model.getDunwei());

        // String concatenation turns a null value or unit into the text "null" rather than
        // failing.
        text_zjgl_value.setText(model.getGonglv() + model.getGonglvUnit());

        // The build time uses the same rule as the list row, but this view is not cleared first,
        // so an empty or "0" value keeps whatever text the view already had.
        try {
            if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {
                if (Utils.isNumeric(model.getNianfen()) && model.getNianfen().length() == 10) {
                    tv_build_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getNianfen()) * 1000), DateTimeUtils.DateFormat.YYYY_MM));
                } else {
                    tv_build_time.setText(model.getNianfen());
                }
            }
        } catch (Exception ignored) {

        }

        text_fcsb_value.setText(model.getSeal());
        text_ckc_value.setText(model.getSize());
        text_ckk_value.setText(model.getSize2());
        text_bz_value.setText(model.getBeizhu11());

        // Appending "000" turns the seconds string into milliseconds before parsing. This line
        // sits outside the try above, so a null or non-numeric pubdate makes parseLong throw out
        // of bindData.
        tv_publish_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
    }


}

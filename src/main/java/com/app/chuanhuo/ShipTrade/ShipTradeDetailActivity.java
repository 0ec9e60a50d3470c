/*
 * Detail screen for one ship trade record whose id arrives as the "aid" intent extra. When
 * updateData is invoked, it posts that id to "trade/detail". A successful response is stored,
 * copied into the views, passed to updateStatus and updatePhoto, and its type id is written to
 * typeId. Once a record has loaded, tapping the ship name opens ShipRecordDetailActivity for the
 * record's ship report id.
 */
package com.app.chuanhuo.ShipTrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.ShipTrade.model.ShipTradeModel;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.shipRecord.ShipRecordDetailActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class ShipTradeDetailActivity extends BaseDetailActivity {

    private TextView tv_name;
    private TextView tv_weight;
    private LinearLayout layout_weight;
    private TextView tv_build_address;
    private LinearLayout layout_build_address;
    private TextView tv_length;         // 长*宽*高
    private TextView tv_width;
    private TextView tv_height;
    private LinearLayout layout_size;
    private TextView tv_build_time;
    private TextView tv_price;
    private TextView tv_ship_type;
    private TextView tv_registry;
    private TextView tv_load;
    private TextView tv_deadweight_ton;
    private TextView tv_host_model;
    private TextView tv_host_power;
    private TextView tv_validity_term;
    private TextView tv_publish_time;
    private TextView tv_remark;
    private ShipTradeModel shipTradeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade_detail);
        init();
    }

    private void init() {
        setTitleText("船舶交易详情");
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        // The activity itself handles this click through the onClick override below.
        tv_name.setOnClickListener(this);
        tv_weight = findViewById(R.id.tv_weight);
        layout_weight = findViewById(R.id.layout_weight);
        tv_build_address = findViewById(R.id.tv_build_address);
        layout_build_address = findViewById(R.id.layout_build_address);
        tv_length = findViewById(R.id.tv_length);
        tv_width = findViewById(R.id.tv_width);
        tv_height = findViewById(R.id.tv_height);
        layout_size = findViewById(R.id.layout_size);
        tv_build_time = findViewById(R.id.tv_build_time);
        tv_price = findViewById(R.id.tv_price);
        tv_ship_type = findViewById(R.id.tv_ship_type);
        tv_registry = findViewById(R.id.tv_registry);
        tv_load = findViewById(R.id.tv_load);
        tv_deadweight_ton = findViewById(R.id.tv_deadweight_ton);
        tv_host_model = findViewById(R.id.tv_host_model);
        tv_host_power = findViewById(R.id.tv_host_power);
        tv_validity_term = findViewById(R.id.tv_validity_term);
        tv_publish_time = findViewById(R.id.tv_publish_time);
        tv_remark = findViewById(R.id.tv_remark);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_name:
                // shipTradeModel stays null until the first successful response, so taps before
                // loading finishes are ignored, as are records with an empty report id.
                if (null != shipTradeModel && !TextUtils.isEmpty(shipTradeModel.getShipReportId())) {
                    Intent intent = new Intent(this, ShipRecordDetailActivity.class);
                    intent.putExtra("aid", shipTradeModel.getShipReportId());
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void updateData() {
        // Each call sends a fresh request; the previous model is replaced only when the new one
        // succeeds.
        queryData();
    }

    private void queryData() {
        // A missing extra gives null, which is sent as the aid unchanged.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("trade/detail")
                .params(request)
                .execute(new CallBack<ShipTradeModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the message is shown and the exception is handed to
                        // convertCode; views and the stored model keep their previous contents.
                        showToast(e.getMessage());
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipTradeModel data) {
                        // Stored before binding so the name click can use it as soon as the views
                        // show data.
                        shipTradeModel = data;
                        bindData(data);
                        updateStatus(data);
                        updatePhoto(data);
                    }
                }));
    }

    private void bindData(ShipTradeModel model) {
        tv_name.setText(model.getChuanming());
        tv_weight.setText(model.getDunwei());
        tv_build_address.setText(model.getChuanchang1());
        tv_length.setText(model.getChuanchang());
        tv_width.setText(model.getChuankuan());
        tv_height.setText(model.getChuanshen());
        tv_registry.setText(model.getNativeplace());
        try {
            // An empty value or "0" leaves the build-time text untouched. A 10-character value
            // that passes Utils.isNumeric is read as epoch seconds, times 1000, and shown as
            // year-month, for example "1262304000" becomes 1262304000000 ms. Any other value, such
            // as the 4-character "2010", is shown as given. Any exception here is swallowed, so
            // the field simply stays as it was.
            if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {
                if (Utils.isNumeric(model.getNianfen()) && model.getNianfen().length() == 10) {
                    tv_build_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getNianfen()) * 1000), DateTimeUtils.DateFormat.YYYY_MM));
                } else {
                    tv_build_time.setText(model.getNianfen());
                }
            }
        } catch (Exception e) {

        }
        // Unit suffixes are appended to the raw string values, and no number parsing is done for
        // these fields.
        tv_deadweight_ton.setText(model.getJingdunwei() + "吨");
        tv_ship_type.setText(model.getInfotype());
        tv_load.setText(model.getZaizhongdunwei() + "吨");
        tv_host_model.setText(model.getZhujixinghao());
        tv_host_power.setText(model.getGonglv() + "马力");
        tv_price.setText(model.getBaojia2() + "万元");
        tv_remark.setText(model.getBeizhu11());
        try {
            // endtime is parsed only to check that it is positive; the date itself is built by
            // appending "000", turning seconds into milliseconds, so "1700000000" becomes
            // 1700000000000. A zero, negative or unparsable value leaves the validity field blank.
            if (Long.parseLong(model.getEndtime()) > 0) {
                tv_validity_term.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getEndtime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
            }
        } catch (Exception e) {

        }
        // pubdate gets the same seconds-to-milliseconds conversion by appending "000" and is
        // formatted as year-month-day.
        tv_publish_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        // typeId is not declared here and so comes from the base class; it is set after all the
        // views have been filled.
        typeId = model.getTypeid();
    }
}

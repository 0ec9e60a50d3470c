/*
 * Shows one empty-ship listing: the aid from the launching Intent is posted to ship/detail, and
 * onSuccess hands the ShipModel to bindData, which fills the text views, hides rows whose fields
 * are empty and stores the model for later clicks. When the saved agreement flag is true and the
 * model carries nonzero coordinates, getLoc starts an asynchronous reverse geocode whose callback
 * appends the resolved address to the AIS time text. The record and map buttons open other screens
 * using data read from the model that bindData stored.
 */
package com.app.chuanhuo.ship;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.common.ui.BaseDetailActivity;
import com.app.chuanhuo.location.ShipLocationActivity;
import com.app.chuanhuo.main.AgreementPopupWindow;
import com.app.chuanhuo.ship.Model.AreasModel;
import com.app.chuanhuo.ship.Model.ShipModel;
import com.app.chuanhuo.shipRecord.ShipRecordDetailActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;
import com.library.utils.PreferencesUtils;

import java.util.Date;
import java.util.List;

public class ShipDetailActivity extends BaseDetailActivity {
    private TextView tv_name, tv_weight, tv_start, tv_end, tv_remark, tv_edit, tv_delete, tv_publish, tv_unload_address,
            tv_load_time, tv_keywords, tv_publish_time_detail, tv_ais, tv_ship_record, tv_map;
    private ConstraintLayout layout_manage;
    private LinearLayout ly_keywords, ly_publish_time_detail, ly_remark, ly_unload_address, ly_content;

    /**
     * Last detail response; set in bindData and read by onClick, both for the record id and to
     * pass the whole model to the map screen.
     */
    private ShipModel model;

    private TextView text_address_value, text_chuanzha_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_detail);
        init();
    }

    private void init() {
        setTitleText("船源详情");
        layout_count.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_weight = findViewById(R.id.tv_weight);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_remark = findViewById(R.id.tv_remark);
        tv_keywords = findViewById(R.id.tv_keywords);
        tv_edit = findViewById(R.id.tv_edit);
        tv_delete = findViewById(R.id.tv_delete);
        tv_publish = findViewById(R.id.tv_publish);
        layout_manage = findViewById(R.id.layout_manage);
        ly_content = findViewById(R.id.ly_content);
        tv_load_time = findViewById(R.id.tv_load_time);
        tv_unload_address = findViewById(R.id.tv_unload_address);
        tv_publish_time_detail = findViewById(R.id.tv_publish_time_detail);
        ly_unload_address = findViewById(R.id.ly_unload_address);
        ly_keywords = findViewById(R.id.ly_keywords);
        ly_publish_time_detail = findViewById(R.id.ly_publish_time_detail);
        ly_remark = findViewById(R.id.ly_remark);
        text_address_value = findViewById(R.id.text_address_value);
        text_chuanzha_value = findViewById(R.id.text_chuanzha_value);
        tv_ais = findViewById(R.id.tv_ais);
        tv_ship_record = findViewById(R.id.tv_ship_record);
        tv_map = findViewById(R.id.tv_map);

        // tv_map gets its listener again in bindData when a position time is present.
        tv_ship_record.setOnClickListener(this);
        tv_map.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //实际船信息
            case R.id.tv_ship_record:
                // An empty record id means no linked ship record, and bindData hides this button
                // in that case; the id goes out under the same "aid" extra this screen reads.
                if (!TextUtils.isEmpty(model.getShipRecordId())) {
                    Intent intent = new Intent(this, ShipRecordDetailActivity.class);
                    intent.putExtra("aid", model.getShipRecordId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_map:
                // The map opens only once the agreement flag is saved as true; otherwise the
                // agreement popup is shown at offset 0,0 and nothing else happens on this click.
                if (PreferencesUtils.getBoolean(this, "agreement", false)) {
                    // Same test bindData uses to show tv_map: a non-empty lasttime that is not
                    // "0".
                    if (!TextUtils.isEmpty(model.getLasttime()) && !TextUtils.equals("0", model.getLasttime())) {
                        Intent intent = new Intent(this, ShipLocationActivity.class);
                        // The whole ShipModel goes as an extra, so it must be a type putExtra
                        // accepts, such as Serializable or Parcelable.
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }
                } else {
                    AgreementPopupWindow window = new AgreementPopupWindow(this);
                    window.showAtLocation(tv_map, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
        }
    }

    @Override
    protected void updateData() {
        // Each call re-posts the detail request, so the views are rebound from a fresh response.
        queryData();
    }

    private void queryData() {
        // The aid comes from whichever screen started this one and is sent unchanged in the
        // request.
        String aid = getIntent().getStringExtra("aid");

        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        bindDisposable(EasyHttp.post("ship/detail")
                .params(request)
                .execute(new CallBack<ShipModel>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both outcomes dismiss the waiting dialog here because onStart and
                        // onCompleted are empty; convertCode receives the error after the toast.
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipModel data) {
                        dismissWaitingDialog();
                        bindData(data);
                        updateStatus(data);
                    }
                }));
    }


    @SuppressLint("SetTextI18n")
    private void bindData(ShipModel data) {
        model = data;
        tv_name.setText(data.getChuanming());
        tv_weight.setText(data.getDunwei());
        tv_start.setText(data.getSuozaidi());
        tv_end.setText(data.getDaodadi());

        // Server times are seconds; appending "000" as text turns them into milliseconds for Date,
        // e.g. "86400" becomes 86400000. A non-numeric value makes parseLong throw.
        String date = DateTimeUtils.formatDate(
                new Date(Long.parseLong(data.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD);
        String time = date.substring(5, date.length());

        // tv_keywords is shown or hidden both ways here, while ly_keywords below is only ever
        // hidden.
        if (!TextUtils.isEmpty(data.getTemplet())) {
            tv_keywords.setVisibility(View.VISIBLE);
            tv_keywords.setText(data.getTemplet());
        } else {
            tv_keywords.setVisibility(View.GONE);
        }

        tv_load_time.setText(DateTimeUtils.formatDate(
                new Date(Long.parseLong(data.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_unload_address.setText(data.getFangkong());
        tv_publish_time_detail.setText(DateTimeUtils.formatDate(
                new Date(Long.parseLong(data.getPubdate() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        tv_remark.setText(data.getBeizhu11());

        // typeId is a field of BaseDetailActivity; it is set here before updateStatus runs on the
        // same response.
        typeId = data.getTypeid();

        // Rows are hidden when their field is empty; nothing in this class sets them visible
        // again.
        if (TextUtils.isEmpty(data.getFangkong())) {
            ly_unload_address.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.getTemplet())) {
            ly_keywords.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.getBeizhu11())) {
            ly_remark.setVisibility(View.GONE);
        }

        // An empty or "0" lasttime means no position time: the map link is hidden and tv_ais keeps
        // its layout text. Otherwise the seconds value is converted as above and formatted into
        // tv_ais, which getLoc's callback later extends.
        if (!TextUtils.isEmpty(data.getLasttime()) && !TextUtils.equals("0", data.getLasttime())) {
            String updateTimeStr = DateTimeUtils.getFormatDate(Long.parseLong(data.getLasttime() + "000"));
            tv_ais.setText(updateTimeStr);
            tv_map.setOnClickListener(this);
            tv_map.setVisibility(View.VISIBLE);
        } else {
            tv_map.setVisibility(View.GONE);
        }

        // Reverse geocoding runs only when the agreement flag is true. Coordinates arrive as
        // integers scaled by one million, e.g. 31230000 becomes 31.23; a zero in either one skips
        // the lookup.
        if (PreferencesUtils.getBoolean(this, "agreement", false)) {
            if (data.getLat() != 0 && data.getLon() != 0) {
                double latitude = data.getLat() / 1000000.0;
                double longitude = data.getLon() / 1000000.0;
                getLoc(new LatLng(latitude, longitude));
            }
        }
        if (TextUtils.isEmpty(data.getShipRecordId())) {
            tv_ship_record.setVisibility(View.GONE);
        } else {
            tv_ship_record.setVisibility(View.VISIBLE);
        }

        // Null or empty lists hide their whole row by id; otherwise getAreaValue formats them.
        if (data.getCities() != null && data.getCities().size() > 0) {
            text_address_value.setText(getAreaValue(data.getCities()));
        } else {
            findViewById(R.id.ly_address).setVisibility(View.GONE);
        }
        if (data.getChuanzha() != null && data.getChuanzha().size() > 0) {
            text_chuanzha_value.setText(getAreaValue(data.getChuanzha()));
        } else {
            findViewById(R.id.ly_chuanzha).setVisibility(View.GONE);
        }

    }

    /**
     * Joins each area as city(times) with commas, e.g. entries A/3 and B/1 give "A(3),B(1)". The
     * comma is added only once the builder holds text, so an empty list yields an empty string.
     */
    private String getAreaValue(List<AreasModel> data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (AreasModel area : data) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(",");
            }
            stringBuilder.append(area.getCity());
            stringBuilder.append("(");
            stringBuilder.append(area.getTimes());
            stringBuilder.append(")");
        }
        return stringBuilder.toString();
    }

    /**
     * Starts an asynchronous reverse geocode of the point; the listener runs later, reads tv_ais
     * at that moment and appends "位于" plus the formatted address to whatever time text bindData
     * put there. Forward geocode results are ignored.
     */
    private void getLoc(LatLng latLng) {
        try {
            GeocodeSearch coder = new GeocodeSearch(this);
            coder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // The result is used only when non-null and rCode equals 1000; any other code
                    // leaves tv_ais unchanged.
                    if (regeocodeResult != null && rCode == 1000) {
                        String timeText = tv_ais.getText().toString();
                        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        tv_ais.setText(timeText + "位于" + formatAddress);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
            LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
            coder.getFromLocationAsyn(new RegeocodeQuery(point, 200f, "autonavi"));
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }
}

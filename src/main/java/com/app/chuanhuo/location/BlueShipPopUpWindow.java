/*
 * Shows a full-width popup card for one ship chosen on the map, filled from the ShipMapModel held
 * in the base class. The constructor inflates the layout and caches the views but loads no data.
 * updateData copies model fields into the views. queryData posts the model's aid to the ship
 * record detail endpoint, overwrites part of the model with the reply and calls updateData again.
 * Taps on the save, detail and call buttons all go through one onClick handler, which reads the
 * same model.
 */
package com.app.chuanhuo.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.location.model.OtherShipRequest;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.app.chuanhuo.location.model.ShipRecordDetailModel;
import com.app.chuanhuo.ship.Model.AreasModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

import java.util.List;

public class BlueShipPopUpWindow extends BaseShipPopUpWindow implements View.OnClickListener {

    /**
     * Root of the inflated layout; every lookup in initView goes through it, so it must be set
     * before initView runs.
     */
    private View view;
    private TextView tv_name;
    private TextView tv_linkName;
    private TextView tv_weight;
    private TextView tv_size;
    private TextView tv_pos;
    private LinearLayout ly_phone;
    private TextView tv_phone;
    private TextView tv_save;
    private TextView tv_call;

    private TextView tv_detail;

    private TextView tv_sog;

    private LinearLayout ly_address;
    private TextView tv_address;

    private LinearLayout ly_chuanzha;
    private TextView tv_chuanzha;


    /**
     * Sets mContext and model before initView, because the listeners and updateData read them; no
     * request is sent here, so the card stays blank until updateData or queryData is called.
     */
    public BlueShipPopUpWindow(Context context, ShipMapModel shipMapModel) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_ship_blue, null);
        setContentView(view);
        // 设置弹出窗体的宽
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Width is the full screen width in pixels and height wraps the content; outside touches
        // do not dismiss the window.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(w);
        this.setOutsideTouchable(false);
        model = shipMapModel;
        initView();
    }

    private void initView() {
        tv_name = view.findViewById(R.id.tv_name);
        tv_linkName = view.findViewById(R.id.tv_linkName);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_size = view.findViewById(R.id.tv_size);
        tv_pos = view.findViewById(R.id.tv_pos);
        tv_sog = view.findViewById(R.id.tv_sog);
        ly_phone = view.findViewById(R.id.ly_phone);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_save = view.findViewById(R.id.tv_save);
        tv_call = view.findViewById(R.id.tv_call);
        tv_detail = view.findViewById(R.id.tv_detail);

        ly_address = view.findViewById(R.id.ly_address);
        tv_address = view.findViewById(R.id.tv_address);

        ly_chuanzha = view.findViewById(R.id.ly_chuanzha);
        tv_chuanzha = view.findViewById(R.id.tv_chuanzha);

        tv_detail.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * Can be called again after each fetch; it recomputes the detail, phone, call and save
     * visibility from the current model every time.
     */
    public void updateData() {
        if (model == null) {
            return;
        }

        if (model.isConsumed()) {
            tv_detail.setVisibility(View.GONE);
        } else {
            tv_detail.setVisibility(View.VISIBLE);
        }

        // Runs after the consumed check, so an empty aid hides the detail button even for an
        // unconsumed record; queryShipData sends this same aid.
        if (TextUtils.isEmpty(model.getAid())) {
            tv_detail.setVisibility(View.GONE);
        }
        tv_name.setText(model.getCnname());
        // Dest holds the tonnage here; an empty value or "0" leaves the field blank instead of
        // showing a zero tonnage.
        if (TextUtils.isEmpty(model.getDest()) || TextUtils.equals("0", model.getDest())) {
            tv_weight.setText("");
        } else {
            tv_weight.setText(model.getDest() + "吨");
        }
        // Built as length*width*draught, e.g. 45*9*3.2; the seal value is appended after a space
        // unless it is empty or the unknown marker.
        String str = model.getLength() + "*" + model.getWidth() + "*" + model.getDraught();
        if (!TextUtils.isEmpty(model.getSeal()) && !TextUtils.equals("不详", model.getSeal())) {
            str = str + " " + model.getSeal();
        }
        tv_size.setText(str);
        if (TextUtils.isEmpty(model.getLasttime()) || TextUtils.equals("0", model.getLasttime())) {
            tv_pos.setText("");
        } else {
            // Lasttime holds seconds as digits; appending "000" turns them into milliseconds as
            // text, e.g. "1700000000" becomes 1700000000000.
            String time = DateTimeUtils.getFormatDate(Long.parseLong(model.getLasttime() + "000"));
            tv_pos.setText(time);
        }
        if (!TextUtils.isEmpty(model.getSog())) {
            tv_sog.setText(model.getSog() + "节");
        } else {
            tv_sog.setText("");
        }
        // With a phone, the call button gets this listener; without one, the phone row and button
        // are hidden and the listener is removed, so a tap cannot dial.
        if (!TextUtils.isEmpty(model.getPublishTel())) {
            tv_phone.setText(model.getPublishTel());
            ly_phone.setVisibility(View.VISIBLE);
            tv_call.setVisibility(View.VISIBLE);
            tv_call.setOnClickListener(this);
        } else {
            ly_phone.setVisibility(View.GONE);
            tv_call.setVisibility(View.GONE);
            tv_call.setOnClickListener(null);
            tv_phone.setText("");
        }
        tv_linkName.setText(model.getPublishLinkMan());
        // Coordinates are stored as integers in millionths of a degree, e.g. 31230416 becomes
        // 31.230416; a zero on either axis skips the lookup. tv_pos already holds the time when
        // getLoc receives it.
        if (model.getLat() != 0 && model.getLon() != 0) {
            double lat = model.getLat() / 1000000d;
            double lon = model.getLon() / 1000000d;
            getLoc(new LatLng(lat, lon), tv_pos);
        }

        // Shown again on every refresh because a successful save hides it.
        tv_save.setVisibility(View.VISIBLE);

        if (model.getCities() != null) {
            tv_address.setText(getAreaValue(model.getCities()));
        }

        if (model.getChuanzha() != null) {
            tv_chuanzha.setText(getAreaValue(model.getChuanzha()));
        }

    }

    /**
     * Joins each area as city(times) with commas, e.g. A with 3 and B with 1 gives "A(3),B(1)"; an
     * empty list gives an empty string. Checking the builder first keeps a comma off the front.
     */
    private String getAreaValue(List<AreasModel> arr) {
        StringBuilder sb = new StringBuilder();
        for (AreasModel city : arr) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(city.getCity()).append("(").append(city.getTimes()).append(")");
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Without a logged-in user the tap is ignored and the button stays visible.
                if (App.getInstance().getLoginUser() == null) {
                    return;
                }
                updateHistory(String.valueOf(App.getInstance().getLoginUser().getMid()), model.getCnname(), model.getMmsi());
                tv_save.setVisibility(View.GONE);
                break;
            case R.id.tv_detail:
                viewDetail();
                break;
            case R.id.tv_call:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                // Activity context.
                if (!TextUtils.isEmpty(model.getPublishTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + model.getPublishTel());
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
        }

    }

    /**
     * 网络加载数据
     */
    @Override
    protected void queryData() {
        queryShipData();
    }

    /**
     * Posts the model's aid to shipLocation/shipRecordDetail; the waiting dialog opens on start
     * and is dismissed on success, on error and on completion.
     */
    private void queryShipData() {
        OtherShipRequest request = new OtherShipRequest();
        request.setAid(model.getAid());
        PostRequest httpRequest = EasyHttp.post("shipLocation/shipRecordDetail");
        httpRequest.params(request);

        httpRequest.execute(new CallBack<ShipRecordDetailModel>() {
            @Override
            public void onStart() {
                startWaitingDialog();
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
                convertCode(e);
            }

            @Override
            public void onSuccess(ShipRecordDetailModel result) {
                dismissWaitingDialog();
                // Only these fields are replaced; lasttime, sog, lat, lon and aid keep their map
                // values, so the time and position lines still come from the map data.
                model.setCities(result.getCities());
                model.setChuanzha(result.getChuanzha());
                model.setConsumed(result.isConsumed());
                model.setCnname(result.getTitle());
                model.setMmsi(result.getMmsi());
                model.setPublishTel(result.getPublishTel());
                // The reply's dunwei goes into dest, which updateData shows as tonnage;
                // chuanchang, chuankuan and chuanshen fill length, width and draught.
                model.setDest(result.getDunwei());
                model.setLength(result.getChuanchang());
                model.setWidth(result.getChuankuan());
                model.setDraught(result.getChuanshen());
                model.setPublishLinkMan(result.getPublishLinkMan());
                model.setSeal(result.getSeal());
                updateData();
            }
        });
    }
}

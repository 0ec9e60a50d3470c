/*
 * Shows a full-width popup card for one ship chosen on the map, filled from the ShipMapModel held
 * in the base class. The constructor inflates the layout, caches the views and at once calls
 * queryData. queryData posts the model's aid to the ship detail endpoint, copies the reply into
 * the model and calls updateData to fill the views. onClick serves the save, detail and call
 * buttons from that same model, and updateData can be called again to redraw.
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
import com.app.chuanhuo.common.utils.DateUtils;
import com.app.chuanhuo.location.model.OtherShipRequest;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.app.chuanhuo.ship.Model.AreasModel;
import com.app.chuanhuo.ship.Model.ShipModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class GreenShipPopUpWindow extends BaseShipPopUpWindow implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every child through it.
     */
    private View view;
    private TextView tv_name;
    private TextView tv_linkName;
    private TextView tv_tonnage;
    private TextView tv_pubDate;
    private TextView tv_seal;
    private TextView tv_end;
    private TextView tv_empty;
    private TextView tv_phone;
    private TextView tv_ais;
    private TextView tv_save;
    private TextView tv_call;
    private TextView tv_detail;

    private LinearLayout ly_pubDate;

    private LinearLayout ly_address;
    private TextView tv_address;

    private LinearLayout ly_chuanzha;
    private TextView tv_chuanzha;

    /**
     * Model must be assigned before initView and queryData, since queryShipData reads the aid from
     * it; the request starts as soon as the window is constructed, before it is shown.
     */
    public GreenShipPopUpWindow(Context context, ShipMapModel shipMapModel) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_ship_green, null);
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
        queryData();
    }

    private void initView() {
        tv_name = view.findViewById(R.id.tv_name);
        tv_linkName = view.findViewById(R.id.tv_linkName);
        tv_tonnage = view.findViewById(R.id.tv_tonnage);
        tv_pubDate = view.findViewById(R.id.tv_pubDate);
        tv_seal = view.findViewById(R.id.tv_seal);
        tv_end = view.findViewById(R.id.tv_end);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_ais = view.findViewById(R.id.tv_ais);
        tv_save = view.findViewById(R.id.tv_save);
        tv_call = view.findViewById(R.id.tv_call);
        tv_detail = view.findViewById(R.id.tv_detail);

        ly_pubDate = view.findViewById(R.id.ly_pubDate);

        ly_address = view.findViewById(R.id.ly_address);
        tv_address = view.findViewById(R.id.tv_address);

        ly_chuanzha = view.findViewById(R.id.ly_chuanzha);
        tv_chuanzha = view.findViewById(R.id.tv_chuanzha);

        tv_detail.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    public void updateData() {
        if (model == null) {
            return;
        }

        // The detail button depends only on the consumed flag here; the aid is not checked.
        if (model.isConsumed()) {
            tv_detail.setVisibility(View.GONE);
        } else {
            tv_detail.setVisibility(View.VISIBLE);
        }

        tv_name.setText(model.getCnname());
        // Dest holds the tonnage copied from the reply's dunwei; an empty value or "0" leaves the
        // field blank.
        if (TextUtils.isEmpty(model.getDest()) || TextUtils.equals("0", model.getDest())) {
            tv_tonnage.setText("");
        } else {
            tv_tonnage.setText(model.getDest() + "吨");
        }
        if (TextUtils.isEmpty(model.getLasttime()) || TextUtils.equals("0", model.getLasttime())) {
            tv_ais.setText("");
        } else {
            // Lasttime holds seconds as digits; appending "000" makes milliseconds, e.g.
            // "1700000000" becomes 1700000000000.
            String time = DateTimeUtils.getFormatDate(Long.parseLong(model.getLasttime() + "000"));
            tv_ais.setText(time);
        }

        // From holds the reply's suozaidi and is shown with a prefix character; when it is empty,
        // tv_seal keeps whatever text it already had.
        if (!TextUtils.isEmpty(model.getFrom())) {
            tv_seal.setText("空" + model.getFrom());
        }

        if (!TextUtils.isEmpty(model.getDaodadi())) {
            tv_end.setText(model.getDaodadi());
        } else {
            tv_end.setText("");
        }

        if (!TextUtils.isEmpty(model.getFangkong())) {
            tv_empty.setText(model.getFangkong());
        } else {
            tv_empty.setText("");
        }
        // With a phone, the call button is shown and wired; without one it is hidden and its
        // listener removed, so a tap cannot dial.
        if (!TextUtils.isEmpty(model.getPublishTel())) {
            tv_phone.setText(model.getPublishTel());
            tv_call.setVisibility(View.VISIBLE);
            tv_call.setOnClickListener(this);
        } else {
            tv_phone.setText("");
            tv_call.setVisibility(View.GONE);
            tv_call.setOnClickListener(null);
        }
        tv_linkName.setText(model.getPublishLinkMan());

        // Coordinates are integers in millionths of a degree, e.g. 31230416 becomes 31.230416; a
        // zero on either axis skips the lookup, and tv_ais already holds the time when getLoc
        // receives it.
        if (model.getLat() != 0 && model.getLon() != 0) {
            double lat = model.getLat() / 1000000d;
            double lon = model.getLon() / 1000000d;
            getLoc(new LatLng(lat, lon), tv_ais);
        }

        // Shown again on every refresh because a successful save hides it.
        tv_save.setVisibility(View.VISIBLE);

        // Pubdate is also seconds as digits; a parse or format failure hides the publish-date row,
        // while an empty value leaves the row as it was.
        if (!TextUtils.isEmpty(model.getPubdate())) {
            try {
                String time = DateUtils.showTimeText(new Date(Long.parseLong(model.getPubdate() + "000")));
                tv_pubDate.setText(time);
                ly_pubDate.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ly_pubDate.setVisibility(View.GONE);
            }
        }

        if (model.getCities() != null) {
            tv_address.setText(getAreaValue(model.getCities()));
        }

        if (model.getChuanzha() != null) {
            tv_chuanzha.setText(getAreaValue(model.getChuanzha()));
        }
    }

    /**
     * Joins each area as city(times) with commas, e.g. A with 3 and B with 1 gives "A(3),B(1)"; an
     * empty list gives an empty string.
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
                // ACTION_DIAL only opens the dialer with the number filled in;
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
                // context.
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
     * Posts the model's aid to shipLocation/shipDetail; the waiting dialog opens on start and is
     * dismissed on success, on error and on completion.
     */
    private void queryShipData() {
        OtherShipRequest request = new OtherShipRequest();
        request.setAid(model.getAid());
        PostRequest httpRequest = EasyHttp.post("shipLocation/shipDetail");
        httpRequest.params(request);

        httpRequest.execute(new CallBack<ShipModel>() {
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
            public void onSuccess(ShipModel result) {
                dismissWaitingDialog();
                // Only these fields are replaced; cities and chuanzha are not copied, so the
                // address and chuanzha lines show only what the model already held.
                model.setConsumed(result.isConsumed());
                model.setCnname(result.getTitle());
                model.setPublishTel(result.getPublishTel());
                model.setDest(result.getDunwei());
                model.setDaodadi(result.getDaodadi());
                model.setFangkong(result.getFangkong());
                model.setPublishLinkMan(result.getPublishLinkMan());
                model.setSeal(result.getSeal());
                model.setPubdate(result.getPubdate());
                // The reply's suozaidi is stored as from, which updateData shows in tv_seal.
                model.setFrom(result.getSuozaidi());
                updateData();
            }
        });
    }
}

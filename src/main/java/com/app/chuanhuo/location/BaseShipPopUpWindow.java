/*
 * Serves as a base popup for one ship on the map, acting on the ShipMapModel passed through
 * setModel. It posts follow and view-detail requests, shows a shared waiting dialog while each one
 * runs, and turns two error codes into upgrade dialogs. It can also reverse-geocode a position
 * into a TextView and save a search-history entry. mContext is not assigned here, and the dialog,
 * toast and popup-dialog helpers return early while it is null. After a detail view succeeds, the
 * rest-count listener fires and then the overridable queryData hook runs.
 */
package com.app.chuanhuo.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.chuanhuo.Pay.MembershipUpgradeActivity;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.model.BaseDetailRequest;
import com.app.chuanhuo.dictionary.AddressHistory;
import com.app.chuanhuo.dictionary.DictionaryManager;
import com.app.chuanhuo.location.model.AddFollowRequest;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.app.chuanhuo.login.model.User;
import com.library.baseUi.ProcessDialog;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.util.Date;

public class BaseShipPopUpWindow extends PopupWindow {

    /**
     * Kept between calls so a new message replaces the text of the existing toast instead of
     * queueing another one.
     */
    private Toast toast;
    /**
     * Created lazily and set to null on dismiss, so the next start builds a new dialog.
     */
    private ProcessDialog mWaitDlg;
    protected Context mContext;
    protected ShipMapModel model;
    protected onShipFollowClickListener shipFollowListener;

    @Override
    public void showAsDropDown(View anchor) {
        //7.0以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and above, the height becomes the gap from the anchor's visible
            // bottom edge to the bottom of the screen. For example, a screen 2000 pixels tall with
            // the anchor ending at 300 gives a popup 1700 pixels tall.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            super.setHeight(height);//高度为锚点下方到屏幕底部的距离
            super.showAsDropDown(anchor);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    /**
     * 添加关注
     */
    protected void addConcern() {
        // setModel must have been called first, because the ship's mmsi and publisher phone are
        // read from model.
        AddFollowRequest request = new AddFollowRequest();
        request.setMmsi(model.getMmsi());
        request.setMobile(model.getPublishTel());
        EasyHttp.post("shipLocation/addConcern")
                .params(request)
                .execute(new CallBack<String>() {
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
                    public void onSuccess(String response) {
                        dismissWaitingDialog();
                        // On success the model is marked as followed, handed to the follow
                        // listener if one is set, and the popup closes.
                        model.setFollow(true);
                        if (shipFollowListener != null) {
                            shipFollowListener.onFollowResult(model);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * 设置数据
     */
    public void setModel(ShipMapModel model) {
        this.model = model;
    }

    /**
     * 查看详情
     */
    protected void viewDetail() {
        BaseDetailRequest request = new BaseDetailRequest();
        // Also depends on setModel having been called, because aid is read from model.
        request.setAid(model.getAid());
        EasyHttp.post("shipLocation/viewDetail")
                .params(request)
                .execute(new CallBack<String>() {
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
                    public void onSuccess(String response) {
                        dismissWaitingDialog();
                        // The rest-count listener is notified before queryData, so a subclass
                        // reload runs after the listener's update.
                        if (updateRestCountListener != null) {
                            updateRestCountListener.updateRestCount();
                        }
                        queryData();
                    }
                });
    }

    /**
     * Empty hook; subclasses override it to reload their content after a successful detail view.
     */
    protected void queryData() {
    }

    public void startWaitingDialog(String message) {
        if (mContext == null)
            return;
        // An existing dialog is reused with new content, and it is shown only when not already
        // visible.
        if (mWaitDlg == null) {
            mWaitDlg = new ProcessDialog(mContext, message, false);
        } else {
            mWaitDlg.setContent(message);
        }
        if (mWaitDlg != null && !mWaitDlg.isShowing()) {
            mWaitDlg.show();
        }
    }

    public void startWaitingDialog() {
        startWaitingDialog("");
    }

    public void dismissWaitingDialog() {
        if (mContext == null)
            return;
        // Both onSuccess or onError and onCompleted call this, so the second call finds the dialog
        // null and does nothing.
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }

    public void showToast(String message) {
        if (mContext == null)
            return;
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * 关注成功回调接口
     */
    public interface onShipFollowClickListener {
        /**
         * Receives the ShipMapModel that was just followed, typed as Object.
         */
        void onFollowResult(Object object);
    }

    public void setOnShipFollowClickListener(onShipFollowClickListener shipFollowListener) {
        this.shipFollowListener = shipFollowListener;
    }

    /**
     * Only these two codes open a dialog; any other error code passes without a message.
     */
    protected void convertCode(ApiException e) {
        switch (e.getCode()) {
            case 0x8001:
                showUpFollowDialog(e.getMessage());
                break;
            case 0x9001:
                showUpVipDialog(e.getMessage());
                break;
        }
    }

    /**
     * Nothing is shown unless a user is logged in and the user object is non-null.
     */
    protected void showUpVipDialog(String message) {
        if (mContext == null)
            return;
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getLoginUser();
            if (user != null) {
                // Both branches open the same upgrade screen and differ only in the positive
                // button's label; a rank of 12 takes the first branch and a rank of 11 the second.
                if (user.getRank() > 11) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(message)
                            .setPositiveButton("升级船舶容量", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, MembershipUpgradeActivity.class));
                                }
                            })
                            .setNeutralButton("取消", null)
                            .create().show();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(message)
                            .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, MembershipUpgradeActivity.class));
                                }
                            })
                            .setNeutralButton("取消", null)
                            .create().show();
                }
            }
        }
    }

    /**
     * Unlike showUpVipDialog, this shows its dialog without checking the login state.
     */
    protected void showUpFollowDialog(String message) {
        if (mContext == null)
            return;
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("升级船舶容量", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(mContext, MembershipUpgradeActivity.class));
                    }
                })
                .setNeutralButton("取消", null)
                .create().show();
    }
    /**
     * Runs asynchronously. The result is appended to the TextView's text as it stands when the
     * callback arrives, so calling this twice on the same view appends two addresses.
     */
    protected void getLoc(LatLng position, final TextView textView) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only result code 1000 with a non-null result changes the text; any other
                    // code leaves it untouched.
                    if (rCode == 1000) {
                        if (result != null) {
                            String oldTitle = textView.getText().toString();
                            RegeocodeAddress address = result.getRegeocodeAddress();
                            String city = address.getFormatAddress();
                            textView.setText(oldTitle + "位于" + city);
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // 定位坐标位置
            LatLonPoint latLonPoint = new LatLonPoint(position.latitude, position.longitude);
            // 查询半径
            float radius = 200;
            // 查询地址坐标类型，autonavi 为高德坐标
            String latLonType = "autonavi";
            // 异步查询
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, radius, latLonType));
        } catch (AMapException e) {
            // The checked AMapException is wrapped, so a failure to create the search reaches the
            // caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Optional; viewDetail checks it for null before calling it.
     */
    protected updateRestCountListener updateRestCountListener;

    public interface updateRestCountListener {
        void updateRestCount();
    }

    public void setUpdateRestCountListener(updateRestCountListener updateRestCountListener) {
        this.updateRestCountListener = updateRestCountListener;
    }

    /**
     * 保存历史记录
     */
    public void updateHistory(String code, String name, String mmsi) {
        // The label puts the name on the first line and the MMSI on the second; the entry's value
        // is the mmsi alone.
        String label = name + "\n" + "MMSI:" + mmsi;
        AddressHistory history = new AddressHistory();
        history.setValue(mmsi);
        history.setLabel(label);
        history.setType("jqss");
        // The update time is stored as epoch milliseconds converted to a string.
        history.setUpdateDate(String.valueOf(new Date().getTime()));
        history.setUserid(code);
        DictionaryManager.getInstance().saveOrUpdateHistory(history);
        showToast("保存成功");
    }
}

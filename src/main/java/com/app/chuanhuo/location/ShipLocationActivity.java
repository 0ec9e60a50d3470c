/*
 * Shows ships on an AMap map, grouped by a ClusterManager, and lets the user select one to see its
 * details and recent track. Each time the camera stops moving, onCameraChangeFinish sends the
 * visible screen corners to a location search. updateCluster then merges the returned blue and
 * green ships into the cluster manager, using mmsiHashmap keyed by mmsi to skip ships it already
 * holds. Tapping a ship clears the previous selection's overlays through resetShip, opens a popup
 * by ship type and draws the last route with queryRoute into the shared overlays list. Results
 * from the precise and fuzzy search screens come back through onActivityResult and either center
 * on one ship or change the filters in request.
 */
package com.app.chuanhuo.location;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.chuanhuo.R;
import com.app.chuanhuo.common.App;
import com.app.chuanhuo.common.Constants;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.location.clusterutil.clustering.ClusterManager;
import com.app.chuanhuo.location.model.LocationSearchRequest;
import com.app.chuanhuo.location.model.MhssModel;
import com.app.chuanhuo.location.model.OtherShipRequest;
import com.app.chuanhuo.location.model.SearchShipResponse;
import com.app.chuanhuo.location.model.ShipItem;
import com.app.chuanhuo.location.model.ShipMapModel;
import com.app.chuanhuo.login.LoginActivity;
import com.app.chuanhuo.ship.Model.ShipModel;
import com.app.chuanhuo.shipRecord.ShipRecordDetailActivity;
import com.app.chuanhuo.shipRecord.model.ShipRecordListModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 船舶定位
 */

public class ShipLocationActivity extends BaseBarActivity implements AMapLocationListener,
        View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
        ClusterManager.OnClusterItemClickListener<ShipItem>, AMap.OnMapClickListener, PopupWindow.OnDismissListener, BaseShipPopUpWindow.updateRestCountListener {
    private LinearLayout layout_ship;
    /**
     * Detail text views found in initView; no other shown method writes to them.
     */
    private TextView tv_name, tv_weight, tv_length, tv_width, tv_height, tv_build_time;

    private TextView tv_jqss, tv_mhss;
    private MapView mMapView = null;//定义地图
    public AMapLocationClient mLocationClient = null;//定位相关的类
    /**
     * Last good fix from onLocationChanged; these stay 0.0 until a fix with error code 0 arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;

    /**
     * Gates the initial camera move; whichever of initMap or onLocationChanged sees it true first
     * clears it and does the move.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private int mCurrentDirection = 0;
    /**
     * Found from the same view id as mMapView, so both fields refer to one view.
     */
    private MapView bmapView;
    /**
     * Maps mmsi to the ShipItem already added to mClusterManager. Repeated viewport searches use
     * it so that the same ship is not added twice.
     */
    private HashMap<String, ShipItem> mmsiHashmap;//记录mmsi对应的marker
    private AMap mAMap;
    private BlueShipPopUpWindow blueShipPopUpWindow;
    private GreenShipPopUpWindow greenShipPopUpWindow;

    private ClusterManager<ShipItem> mClusterManager;
    private MyLocationStyle myLocationStyle;
    /**
     * Makes showShipLocation act only once, on the first cluster update after the activity opens.
     */
    boolean isShowShipLoc = true;
    /**
     * Route polylines, time labels and point markers drawn for the selected ship; resetShip
     * removes every entry and then empties the list.
     */
    private List<Object> overlays;
    /**
     * Search criteria reused by every viewport search: searchShipByLocation overwrites the two
     * corner fields each time, and a fuzzy-search result overwrites the filter fields.
     */
    private LocationSearchRequest request;
    /**
     * Set after a fuzzy search so the next result replaces the map contents instead of merging
     * into them.
     */
    private boolean isClearMap;
    /**
     * When non-null, resetShip sets its icon back to the about drawable.
     */
    private Marker tempMarker;
    /**
     * The ship item shown as selected; resetShip deselects it and refreshes its marker icon, but
     * keeps the reference.
     */
    private ShipItem tempShipItem;
    /**
     * When non-null, tapping layout_ship opens ShipRecordDetailActivity with its aid.
     */
    private ShipRecordListModel shipModel;
    protected List<ShipRecordListModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_location);
        // init calls initView again; a second call only looks up the same views and sets the same
        // listeners once more.
        initView();
        init();
    }

    private void init() {
        setTitleText("船舶定位");
        request = new LocationSearchRequest();
        // Time type "0" is the default filter until a fuzzy search supplies another.
        request.setTimeType("0");
        initView();
        // The initial camera moves in initMap are posted to a Handler, so they run after onCreate
        // returns; by then mmsiHashmap and overlays exist for the first onCameraChangeFinish
        // search.
        initMap();
        mmsiHashmap = new HashMap<>();
        overlays = new ArrayList<>();
    }

    private void initView() {
        tv_jqss = findViewById(R.id.tv_jqss);
        tv_mhss = findViewById(R.id.tv_mhss);
        tv_jqss.setOnClickListener(this);
        tv_mhss.setOnClickListener(this);
        bmapView = findViewById(R.id.bmapView);
        bmapView.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_weight = findViewById(R.id.tv_weight);
        tv_length = findViewById(R.id.tv_length);
        tv_width = findViewById(R.id.tv_width);
        tv_height = findViewById(R.id.tv_height);
        tv_build_time = findViewById(R.id.tv_build_time);
        ((TextView) findViewById(R.id.tv_build_time_key)).setText("最后更新时间：");
        layout_ship = findViewById(R.id.layout_ship);
    }

    private void initMap() {
        mMapView = findViewById(R.id.bmapView);
        // Passes null instead of savedInstanceState, so the map view starts without any saved
        // state.
        mMapView.onCreate(null);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }

        //单纯的定位代码
        myLocationStyle = new MyLocationStyle();
        // Refreshes the blue my-location dot every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(0);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        //点聚合代码
        mClusterManager = new ClusterManager<>(this, mAMap);
        // 设置当结合中某一个元素被点击时触发
        mClusterManager.setOnClusterItemClickListener(this);
        // The map keeps one camera listener, so the clusterer set here is replaced by this
        // activity below. After a move, re-clustering runs through onCameraChangeFinish,
        // searchShipByLocation and the cluster() call in updateCluster. Marker clicks still go to
        // mClusterManager, which reports item taps back through onClusterItemClick.
        mAMap.setOnCameraChangeListener(mClusterManager);
        mAMap.setOnMarkerClickListener(mClusterManager);
        mAMap.setOnMapClickListener(this);
        // 地图视角变化监听（替换上面的聚合监听）
        mAMap.setOnCameraChangeListener(this);
        if (isFirstLoc) {
            isFirstLoc = false;
            // Activities that open this screen for a ship pass it as the "model" extra.
            ShipModel shipModel = (ShipModel) getIntent().getSerializableExtra("model");
            if (shipModel == null) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a ship, the map centers on a slightly random point:
                        // Math.random()/100 lies in [0, 0.01), so lat falls in [32.2, 32.21) and
                        // lon in [119.43, 119.44).
                        double lat = Math.random() / 100 + 32.2;
                        double lon = Math.random() / 100 + 119.43;
                        LatLng center = new LatLng(lat, lon);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 13, 0, 0));
                        mAMap.animateCamera(cameraUpdate);
                    }
                });
            } else {
                // A zero coordinate is taken as no position, so the camera stays where it is. The
                // listeners above are already set, so returning early skips only the camera move.
                if (shipModel.getLat() == 0 || shipModel.getLon() == 0) {
                    return;
                }
                // Ship coordinates are whole millionths of a degree, e.g. 32200000 / 1000000.0 =
                // 32.2.
                double lat = shipModel.getLat() / 1000000.0;
                double lon = shipModel.getLon() / 1000000.0;

                LatLng center = new LatLng(lat, lon);
                // Posting defers the animation until after the current message, by which time
                // onCreate has finished.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 13, 0, 0));
                        mAMap.animateCamera(cameraUpdate);
                    }
                });

            }

        }
    }

    /**
     * 定位监听函数
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // mMapView is nulled in onDestroy, so fixes that arrive late are dropped here.
        if (location == null || mMapView == null) {
            return;
        }
        //可在其中解析amapLocation获取相应内容。
        if (location.getErrorCode() == 0) {
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getAccuracy();

            // Same initial camera logic as initMap. It runs only if isFirstLoc is still true when
            // the first good fix comes in.
            if (isFirstLoc) {
                isFirstLoc = false;
                ShipModel shipModel = (ShipModel) getIntent().getSerializableExtra("model");
                if (shipModel == null) {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            double lat = Math.random() / 100 + 32.2;
                            double lon = Math.random() / 100 + 119.43;
                            LatLng center = new LatLng(lat, lon);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 13, 0, 0));
                            mAMap.animateCamera(cameraUpdate);
                        }
                    });
                } else {
                    if (shipModel.getLat() == 0 || shipModel.getLon() == 0) {
                        return;
                    }
                    double lat = shipModel.getLat() / 1000000.0;
                    double lon = shipModel.getLon() / 1000000.0;
                    LatLng center = new LatLng(lat, lon);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 13, 0, 0));
                            mAMap.animateCamera(cameraUpdate);
                        }
                    });

                }

            }
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_jqss:
                // Both search screens need a logged-in user. Their results return through
                // onActivityResult under these request codes.
                if (!App.getInstance().isLogin()) {
                    showLoginDialog();
                    return;
                }
                startActivityForResult(new Intent(this, JqssActivity.class), Constants.REQUESTCODE_JQSS);
                break;
            case R.id.tv_mhss:
                if (!App.getInstance().isLogin()) {
                    showLoginDialog();
                    return;
                }
                startActivityForResult(new Intent(this, MhssActivity.class), Constants.REQUESTCODE_MHSS);
                break;
            case R.id.layout_ship:
                if (shipModel != null) {
                    Intent intent = new Intent(this, ShipRecordDetailActivity.class);
                    intent.putExtra("aid", shipModel.getAid());
                    startActivity(intent);
                }
                break;
        }
    }

    public void showLoginDialog() {
        // Cancel only closes the dialog; the positive button opens LoginActivity.
        new AlertDialog.Builder(this).setMessage("请登录后查看，非会员免费注册使用！").setNegativeButton("取消", null).setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(LoginActivity.class);
            }
        }).create().show();
    }

    private void searchShipByLocation() {
        // Screen (0,0) is the top-left corner of the map view.
        Point tl = new Point();
        tl.x = 0;
        tl.y = 0;
        LatLng topLeft = mAMap.getProjection().fromScreenLocation(tl);
        // Screen points are in the map view's own pixels, so its size gives the bottom-right one.
        Point br = new Point();
        br.x = mMapView.getWidth();
        br.y = mMapView.getHeight();
        LatLng bottomRight = mAMap.getProjection().fromScreenLocation(br);
        // Locale.US makes '.' the decimal separator, so the replace below works on any device
        // locale. Six decimals and no dot give millionths of a degree, e.g. 119.43 → "119.430000"
        // → "119430000". Each corner is sent as "lon,lat".
        DecimalFormat decimalFormat = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));
        String location1 = decimalFormat.format(topLeft.longitude).replace(".", "") + "," + decimalFormat.format(topLeft.latitude).replace(".", "");
        String location2 = decimalFormat.format(bottomRight.longitude).replace(".", "") + "," + decimalFormat.format(bottomRight.latitude).replace(".", "");

        request.setLocation1(location1);
        request.setLocation2(location2);
        bindDisposable(EasyHttp.post("shipLocation/locationSearch").params(request).execute(new CallBack<SearchShipResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            // Errors are ignored, so the ships already on the map stay as they are.
            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
            }

            @Override
            public void onSuccess(SearchShipResponse ret) {
                dismissWaitingDialog();
                updateCluster(ret);
            }
        }));
    }

    @Override
    public boolean onClusterItemClick(ShipItem shipItem) {
        // Clears the previous ship's overlays and selection before marking this one.
        resetShip();
        tempShipItem = shipItem;
        shipItem.setSelect(true);
        Marker marker = tempShipItem.getMarker();
        if (marker != null) {
            // The icon is read again after setSelect so the marker shows this item's current
            // descriptor.
            marker.setIcon(tempShipItem.getBitmapDescriptor());
        }
        ShipMapModel model = shipItem.getModel();
        if (model != null) {
            int shipType = shipItem.getType();
            switch (shipType) {
                // Type 1 items are built from the green list and type 2 from the blue list in
                // updateCluster; any other type opens no popup.
                case 1:
                    showGreenShipPopUpWindow(model);
                    break;
                case 2:
                    showBlueShipPopUpWindow(model);
                    break;
            }
        }
        queryRoute(model);
        // Returning true tells the cluster manager the tap was handled.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes both popups and removes the selected ship's overlays.
        dismissPopUpWindow();
        resetShip();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every finished pan or zoom starts a new viewport search. That includes the animations
        // started by setMapCenter, searchCityLoc and the initial camera moves.
        searchShipByLocation();
    }

    @Override
    public void onDismiss() {
    }

    private void dismissPopUpWindow() {
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
    }


    private void updateCluster(SearchShipResponse ret) {
        // A null response changes nothing, not even the isClearMap flag.
        if (ret != null) {
            // After a fuzzy search, the next result wipes the map, the clusters and the mmsi
            // index, and rebuilds them from the response alone.
            if (isClearMap) {
                isClearMap = false;
                mAMap.clear();
                mClusterManager.clearItems();
                mmsiHashmap.clear();
            }
            // 普通业务船只

            if (ret.getBlue() != null) {
                // Blue entries are added before green ones, so an mmsi found in both lists stays a
                // type 2 item. Any mmsi already indexed is skipped, so its existing item and
                // position are kept.
                for (ShipMapModel shipMapModel : ret.getBlue()) {
                    if (mmsiHashmap.get(shipMapModel.getMmsi()) == null) {
                        double lat = shipMapModel.getLat() / 1000000.0;
                        double lon = shipMapModel.getLon() / 1000000.0;
                        LatLng center = new LatLng(lat, lon);
                        ShipItem shipItem = new ShipItem(center, 2);
                        shipItem.setModel(shipMapModel);
                        // Heading is used when it lies in (0, 360]. Otherwise the course string is
                        // parsed and capped at 360, e.g. hdg 0 with cog "512.5" gives 360, while
                        // hdg 90 gives 90. An empty cog leaves the item's default rotation.
                        if (shipMapModel.getHdg() <= 0 || shipMapModel.getHdg() > 360) {
                            if (!TextUtils.isEmpty(shipMapModel.getCog())) {
                                float cog = Float.parseFloat(shipMapModel.getCog());
                                if (cog > 360) {
                                    shipItem.setRoate(360);
                                } else {
                                    shipItem.setRoate(cog);
                                }
                            }

                        } else {
                            shipItem.setRoate(shipMapModel.getHdg());
                        }
                        mClusterManager.addItem(shipItem);
                        mmsiHashmap.put(shipMapModel.getMmsi(), shipItem);
                    }
                }
            }
            // 核实船舶
            if (ret.getGreen() != null) {
                for (ShipMapModel shipMapModel : ret.getGreen()) {
                    // Same duplicate check and rotation rules as the blue list, with type 1 items.
                    if (mmsiHashmap.get(shipMapModel.getMmsi()) == null) {
                        double lat = shipMapModel.getLat() / 1000000.0;
                        double lon = shipMapModel.getLon() / 1000000.0;
                        LatLng center = new LatLng(lat, lon);
                        ShipItem shipItem = new ShipItem(center, 1);
                        shipItem.setModel(shipMapModel);
                        if (shipMapModel.getHdg() <= 0 || shipMapModel.getHdg() > 360) {
                            if (!TextUtils.isEmpty(shipMapModel.getCog())) {
                                float cog = Float.parseFloat(shipMapModel.getCog());
                                if (cog > 360) {
                                    shipItem.setRoate(360);
                                } else {
                                    shipItem.setRoate(cog);
                                }
                            }

                        } else {
                            shipItem.setRoate(shipMapModel.getHdg());
                        }
                        mClusterManager.addItem(shipItem);
                        mmsiHashmap.put(shipMapModel.getMmsi(), shipItem);
                    }
                }
            }
            // Clustering runs once, after all additions, so a response triggers only one
            // re-cluster.
            mClusterManager.cluster();
            // Lets the ship passed in the intent be shown once the first viewport results are on
            // the map.
            showShipLocation();
        }
    }

    private void queryRoute(ShipMapModel mapModel) {
        // Asks for the given mmsi's recent positions, in the order the server returns them.
        bindDisposable(EasyHttp.post("shipLocation/queryLast3DaysLocation").params("mmsi", mapModel.getMmsi()).execute(new CallBack<List<ShipMapModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
                // Only this request reports its error to the user; viewport search errors are
                // silent.
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(List<ShipMapModel> ship) {
                if (ship != null) {
                    List<LatLng> latLngs = new ArrayList<>();
                    // index counts from 1, so index == ship.size() marks the last point. That
                    // point gets no label, e.g. with 3 points only the first two are labelled.
                    int index = 1;
                    for (ShipMapModel shipMapModel : ship) {
                        double lat = shipMapModel.getLat() / 1000000.0;
                        double lon = shipMapModel.getLon() / 1000000.0;
                        LatLng latLng = new LatLng(lat, lon);
                        latLngs.add(latLng);
                        if (index != ship.size()) {
                            if (!TextUtils.isEmpty(shipMapModel.getLasttime())) {
                                // Points with an empty or "0" time still join the line but get no
                                // label.
                                if (!TextUtils.equals("0", shipMapModel.getLasttime())) {
                                    // lasttime is in seconds. Appending "000" turns it into
                                    // milliseconds for Date, e.g. "1500" becomes 1500000.
                                    String dateTimeToString = DateTimeUtils.formatDate(new Date(Long.parseLong(shipMapModel.getLasttime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss);
                                    addMarker(latLng, dateTimeToString);
                                }
                            }
                        }
                        index++;
                    }
                    // The line is drawn even for an empty list, and it is tracked in overlays like
                    // the labels.
                    drawMyRoute(latLngs);
                }
            }
        }));
    }

    private void addMarker(LatLng latLng, String time) {
        // 构建 Marker 图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.point);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap);
        // 构建Text对象，设置TextOptions中Text对象及其相关参数，设置在地图上显示时的坐标
        TextOptions textOptions = new TextOptions().text(time).backgroundColor(0xAA4350EF).fontSize(24).fontColor(Color.WHITE).rotate(30).position(latLng);
        // 在地图上添加 Text ，并设置Text显示内容及相关显示样式
        overlays.add(mAMap.addText(textOptions));
        //在地图上添加 Marker，并显示
        Marker marker = mAMap.addMarker(options);
        overlays.add(marker);
    }

    private void drawMyRoute(List<LatLng> latLngs) {
        PolylineOptions options = new PolylineOptions();
        // Uses the same translucent colour as the time labels.
        options.setDottedLine(true);//是否为虚线。
        options.color(0xAA4350EF);//颜色
        options.width(8);//宽度
        options.addAll(latLngs);//点的集合
        Polyline polyline = mAMap.addPolyline(options);
        overlays.add(polyline);
    }

    //清除所有Overlay
    private void resetShip() {
        // Each overlay type needs its own cast to call remove(); entries of other types are left
        // alone. Only polyline removal is guarded against exceptions.
        for (Object object : overlays) {
            if (object != null) {
                if (object instanceof Marker) {
                    ((Marker) object).remove();
                } else if (object instanceof Text) {
                    ((Text) object).remove();
                } else if (object instanceof Polyline) {
                    try {
                        ((Polyline) object).remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (tempShipItem != null) {
            tempShipItem.setSelect(false);
            Marker marker = tempShipItem.getMarker();
            if (marker != null) {
                marker.setIcon(tempShipItem.getBitmapDescriptor());
            }
        }
        if (tempMarker != null) {
            tempMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.about));
        }
        // Cleared after the loop so that a later call does not remove the same objects again.
        overlays.clear();
    }

    private void showBlueShipPopUpWindow(ShipMapModel mapModel) {
        // Only one popup is shown at a time, so the green one is closed first.
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.setModel(mapModel);
            blueShipPopUpWindow.updateData();
            blueShipPopUpWindow.queryData();
        } else {
            blueShipPopUpWindow = new BlueShipPopUpWindow(this, mapModel);
            blueShipPopUpWindow.updateData();
            blueShipPopUpWindow.queryData();
            // Listeners are set only when the window is created; a reused instance keeps them.
            blueShipPopUpWindow.setOnDismissListener(this);
            blueShipPopUpWindow.setUpdateRestCountListener(this);
        }
        // Shown at the bottom of the window that holds tv_jqss.
        blueShipPopUpWindow.showAtLocation(tv_jqss, Gravity.BOTTOM, 0, 0);
    }

    private void showGreenShipPopUpWindow(ShipMapModel mapModel) {
        // Mirror of showBlueShipPopUpWindow: the blue window is closed first and an existing green
        // one is reused with the new model.
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.setModel(mapModel);
            greenShipPopUpWindow.updateData();
            greenShipPopUpWindow.queryData();
        } else {
            greenShipPopUpWindow = new GreenShipPopUpWindow(this, mapModel);
            greenShipPopUpWindow.setOnDismissListener(this);
            greenShipPopUpWindow.setUpdateRestCountListener(this);
        }
        greenShipPopUpWindow.showAtLocation(tv_jqss, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void updateRestCount() {
        queryRestCount();
    }

    private void queryRestCount() {
        bindDisposable(EasyHttp.post("shipLocation/getRestCount").execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                // The body is the count as text. Negative counts show as 0, e.g. "-3" gives
                // 今日可查看剩余0条信息. Text that cannot be parsed is ignored, and the label keeps its old
                // value.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        int rest = Integer.parseInt(s);
                        if (rest < 0) {
                            rest = 0;
                        }
                        bar_right.setText("今日可查看剩余" + rest + "条信息");
                        // setTextSize(float) takes scaled pixels, so this is 10sp.
                        bar_right.setTextSize(10f);
                    } catch (Exception e) {
                    }
                }

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other result codes leave the map unchanged.
        if (Constants.RESULTCODE_OK == resultCode) {
            if (Constants.REQUESTCODE_MHSS == requestCode) {
                MhssModel model = data.getParcelableExtra("model");
                // Set before the search so that the next response replaces the map contents
                // instead of adding to them.
                isClearMap = true;
                resetShip();
                request.setCity(model.getCity());
                request.setLowerUnit(model.getLowerUnit());
                request.setUpperUnit(model.getUpperUnit());
                request.setTimeType(model.getTimeType());
                request.setType(model.getType());
                // With no target city, the current viewport is searched at once with the new
                // filters. Otherwise the camera moves to the city first, and the move's finish
                // runs the search. If geocoding finds nothing, the new filters apply on the next
                // camera move.
                if(TextUtils.isEmpty(model.getCityNow())){
                    searchShipByLocation();
                }else{
                    searchCityLoc(model.getCityNow());
                }

            } else if (requestCode == Constants.REQUESTCODE_JQSS) {
                ShipMapModel shipMapModel = (ShipMapModel) data.getSerializableExtra("model");
                if (shipMapModel != null) {
                    // queryShipData is asynchronous, so the popup dismissal and resetShip that
                    // follow run before its response. That keeps the reset from removing the
                    // marker and route it then draws.
                    queryShipData(shipMapModel);
                    dismissPopUpWindow();
                    resetShip();
                    searchShipByLocation();
                }
            }
        }
    }

    private void queryShipData(ShipMapModel shipMapModel) {
        // A separate OtherShipRequest; the field request used by viewport searches is not changed.
        OtherShipRequest request = new OtherShipRequest();
        request.setMmsi(shipMapModel.getMmsi());
        bindDisposable(EasyHttp.post("shipLocation/queryDetailByMmsi").params(request).execute(new CallBack<ShipMapModel>() {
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
                // Only errors with this code are shown to the user.
                if (e.getCode() == 36866) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(ShipMapModel shipMapModel) {
                if (shipMapModel != null) {
                    // The ship is added or selected as a type 2 item, the map centers on it and
                    // its route is drawn.
                    showMarker(shipMapModel, 2);
                    queryRoute(shipMapModel);
                    /**
                     * 判断它是哪种船只，点击不同显示不同的popwindow
                     */
                    if (TextUtils.isEmpty(shipMapModel.getAid())) {
                        showOtherShipPopUpWindow(shipMapModel);
                    } else {
                        showBlueShipPopUpWindow(shipMapModel);
                    }
                }
            }
        }));
    }

    private void showMarker(ShipMapModel shipMapModel, int shipType) {
        // Ships at a zero coordinate are neither added nor centered on.
        if (shipMapModel.getLat() == 0 || shipMapModel.getLon() == 0) {
            return;
        }
        double lat = shipMapModel.getLat() / 1000000.0;
        double lon = shipMapModel.getLon() / 1000000.0;
        LatLng center = new LatLng(lat, lon);
        // A new mmsi gets a selected item, which is clustered at once and indexed. An existing
        // item is only reselected and gets its icon refreshed. No rotation is set on either path.
        if (mmsiHashmap.get(shipMapModel.getMmsi()) == null) {
            tempShipItem = new ShipItem(center, shipType);
            tempShipItem.setSelect(true);
            tempShipItem.setModel(shipMapModel);
            mClusterManager.addItem(tempShipItem);
            mClusterManager.cluster();
            mmsiHashmap.put(shipMapModel.getMmsi(), tempShipItem);
        } else {
            tempShipItem = mmsiHashmap.get(shipMapModel.getMmsi());
            tempShipItem.setSelect(true);
            Marker marker = tempShipItem.getMarker();
            if (marker != null) {
                marker.setIcon(tempShipItem.getBitmapDescriptor());
            }
        }
        // Centering moves the camera, and the move's finish starts a viewport search around the
        // ship.
        setMapCenter(center);
    }

    private void setMapCenter(LatLng latLng) {
        // Zoom 13 with no tilt and no bearing, the same view used for every camera move in this
        // screen.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 13, 0, 0));
        mAMap.animateCamera(cameraUpdate);
    }

    private void showOtherShipPopUpWindow(ShipMapModel shipData) {
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        // Like showBlueShipPopUpWindow, but without queryData.
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.setModel(shipData);
            blueShipPopUpWindow.updateData();
        } else {
            blueShipPopUpWindow = new BlueShipPopUpWindow(this, shipData);
            blueShipPopUpWindow.updateData();
            blueShipPopUpWindow.setOnDismissListener(this);
            blueShipPopUpWindow.setUpdateRestCountListener(this);
        }
        blueShipPopUpWindow.showAtLocation(tv_jqss, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void showShipLocation() {
        // Runs after every cluster update, but acts only for an intent ship and only while
        // isShowShipLoc is still true.
        ShipModel shipModel = (ShipModel) getIntent().getSerializableExtra("model");

        if (shipModel != null && isShowShipLoc) {
            isShowShipLoc = false;
            // Copies the intent's ShipModel into the ShipMapModel type that markers, popups and
            // route queries take.
            ShipMapModel mapModel = new ShipMapModel();
            mapModel.setConsumed(shipModel.isConsumed());
            mapModel.setCnname(shipModel.getTitle());
            mapModel.setPublishTel(shipModel.getPublishTel());
            mapModel.setDest(shipModel.getDunwei());
            mapModel.setDaodadi(shipModel.getDaodadi());
            mapModel.setFangkong(shipModel.getFangkong());
            mapModel.setMmsi(shipModel.getMmsi());
            mapModel.setLat(shipModel.getLat());
            mapModel.setLon(shipModel.getLon());
            mapModel.setLasttime(shipModel.getLasttime());
            mapModel.setPublishLinkMan(shipModel.getPublishLinkMan());
            mapModel.setAid(shipModel.getAid());
            mapModel.setCities(shipModel.getCities());
            mapModel.setChuanzha(shipModel.getChuanzha());

            // The intent ship is shown as type 1 with the green popup, and its route is drawn.
            showMarker(mapModel, 1);
            showGreenShipPopUpWindow(mapModel);
            queryRoute(mapModel);
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    protected void onResume() {//地图的onResume();
        // The map view must get the activity's lifecycle calls. The remaining count is refreshed
        // on every resume.
        mMapView.onResume();
        super.onResume();
        queryRestCount();
    }

    @Override
    protected void onPause() {
        //地图的onPause();
        mMapView.onPause();
        super.onPause();

    }
    /**
     * Replaced by a new instance on each searchCityLoc call.
     */
    private GeocodeSearch mGeocodeSearch;
    @Override
    protected void onDestroy() {
        //地图的onDestroy();
        mMapView.onDestroy();
        // Nulled so onLocationChanged ignores fixes that come after destruction.
        mMapView = null;
        super.onDestroy();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private void searchCityLoc(String model) {
        try {
            // Creating the GeocodeSearch can throw AMapException; it is rethrown unchecked, so a
            // failure here ends the activity.
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    // Only a 1000 result with at least one address moves the camera. The first
                    // address is used, and the move's finish runs the viewport search with the new
                    // filters.
                    if (rCode == 1000) {
                        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                            LatLonPoint latLonPoint = address.getLatLonPoint();
                            double latitude = latLonPoint.getLatitude();
                            double longitude = latLonPoint.getLongitude();
                            LatLng latLng = new LatLng(latitude, longitude);
                            CameraPosition cp = new CameraPosition(latLng, 13, 0, 0);
                            CameraUpdate update = CameraUpdateFactory.newCameraPosition(cp);
                            mAMap.animateCamera(update);
                        }
                    }
                }
            });
            //地址查询条件
            GeocodeQuery query = new GeocodeQuery(model, model);
            mGeocodeSearch.getFromLocationNameAsyn(query); // 设置异步查询地理编码请求
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

}

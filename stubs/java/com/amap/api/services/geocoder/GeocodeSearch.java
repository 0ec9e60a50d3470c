// Stand-in for AMap services com.amap.api.services.geocoder.GeocodeSearch: answers from a small table of places instead of AMap's web service.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocodes province and city names (inland-waterway port cities and provincial capitals) and
 * reverse-geocodes points to the nearest of them. Answers come later on the main thread with
 * AMap's success code 1000; an unknown name gives an empty address list.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int CODE_SUCCESS = 1000;

    // province, city, latitude, longitude; each province's capital comes first.
    private static final String[] PLACES = {
            "北京市,北京市,39.9042,116.4074", "天津市,天津市,39.0842,117.2009",
            "上海市,上海市,31.2304,121.4737", "重庆市,重庆市,29.5630,106.5516",
            "江苏省,南京市,32.0603,118.7969", "江苏省,镇江市,32.1877,119.4250",
            "江苏省,扬州市,32.3942,119.4130", "江苏省,泰州市,32.4555,119.9229",
            "江苏省,南通市,31.9802,120.8943", "江苏省,常州市,31.8107,119.9740",
            "江苏省,无锡市,31.4912,120.3119", "江苏省,苏州市,31.2990,120.5853",
            "江苏省,江阴市,31.9206,120.2852", "江苏省,张家港市,31.8756,120.5550",
            "江苏省,徐州市,34.2044,117.2858", "江苏省,淮安市,33.6104,119.0153",
            "江苏省,宿迁市,33.9630,118.2752", "江苏省,盐城市,33.3477,120.1633",
            "江苏省,连云港市,34.5967,119.2216", "浙江省,杭州市,30.2741,120.1551",
            "浙江省,湖州市,30.8943,120.0868", "浙江省,嘉兴市,30.7462,120.7555",
            "浙江省,宁波市,29.8683,121.5440", "浙江省,舟山市,29.9853,122.2072",
            "安徽省,合肥市,31.8206,117.2272", "安徽省,芜湖市,31.3525,118.4331",
            "安徽省,马鞍山市,31.6705,118.5068", "安徽省,铜陵市,30.9454,117.8121",
            "安徽省,池州市,30.6648,117.4891", "安徽省,安庆市,30.5430,117.0635",
            "安徽省,蚌埠市,32.9163,117.3893", "江西省,南昌市,28.6820,115.8579",
            "江西省,九江市,29.7050,116.0019", "湖北省,武汉市,30.5928,114.3055",
            "湖北省,黄石市,30.1998,115.0389", "湖北省,鄂州市,30.3910,114.8950",
            "湖北省,荆州市,30.3349,112.2397", "湖北省,宜昌市,30.6919,111.2865",
            "湖南省,长沙市,28.2282,112.9388", "湖南省,岳阳市,29.3571,113.1290",
            "四川省,成都市,30.5728,104.0668", "四川省,泸州市,28.8718,105.4423",
            "四川省,宜宾市,28.7513,104.6417", "山东省,济南市,36.6512,117.1201",
            "山东省,济宁市,35.4149,116.5871", "山东省,青岛市,36.0671,120.3826",
            "河南省,郑州市,34.7466,113.6254", "河北省,石家庄市,38.0428,114.5149",
            "山西省,太原市,37.8706,112.5489", "陕西省,西安市,34.3416,108.9398",
            "广东省,广州市,23.1291,113.2644", "广东省,佛山市,23.0215,113.1214",
            "广东省,肇庆市,23.0472,112.4651", "广东省,东莞市,23.0207,113.7518",
            "广西壮族自治区,南宁市,22.8170,108.3665", "广西壮族自治区,梧州市,23.4769,111.2791",
            "广西壮族自治区,贵港市,23.1115,109.5986", "福建省,福州市,26.0745,119.2965",
            "福建省,厦门市,24.4798,118.0894", "贵州省,贵阳市,26.6470,106.6302",
            "云南省,昆明市,25.0389,102.7183", "海南省,海口市,20.0440,110.1999",
            "辽宁省,大连市,38.9140,121.6147", "黑龙江省,哈尔滨市,45.8038,126.5350",
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the place named in the query (a city, or a province for its capital); a name that
     * is not known is looked up as the query's city.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String[] place = find(query.getLocationName());
        if (place == null) {
            place = find(query.getCity());
        }
        final List<GeocodeAddress> addresses = new ArrayList<>();
        if (place != null) {
            addresses.add(new GeocodeAddress(address(place),
                    new LatLonPoint(Double.parseDouble(place[2]), Double.parseDouble(place[3]))));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(addresses), CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * Names the nearest known place: as it is within 50 km, with "附近" within 300 km, and ""
     * farther away (as AMap answers for points outside its map).
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String row : PLACES) {
            String[] place = row.split(",");
            double dy = (Double.parseDouble(place[2]) - point.getLatitude()) * 110.57;
            double dx = (Double.parseDouble(place[3]) - point.getLongitude()) * 111.32
                    * Math.cos(Math.toRadians(point.getLatitude()));
            double km = Math.hypot(dx, dy);
            if (km < best) {
                best = km;
                nearest = place;
            }
        }
        final String text = best <= 50 ? address(nearest) : best <= 300 ? address(nearest) + "附近" : "";
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * The table row whose city (failing that, province) the name contains, e.g. "镇江", "镇江市"
     * or "江苏省镇江市" give 镇江市 and "江苏" gives 南京市.
     */
    private static String[] find(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        for (int column = 1; column >= 0; column--) {
            for (String row : PLACES) {
                String[] place = row.split(",");
                if (name.contains(core(place[column]))) {
                    return place;
                }
            }
        }
        return null;
    }

    private static String core(String name) {
        return name.replaceAll("(壮族自治区|自治区|省|市)$", "");
    }

    private static String address(String[] place) {
        return place[0].equals(place[1]) ? place[1] : place[0] + place[1];
    }
}

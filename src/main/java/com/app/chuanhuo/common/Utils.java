/*
 * Groups small helpers behind one eagerly created instance: dialing, image URL building, version
 * lookup, asset reading, pinyin initials and a digit check. The double-click guard keeps its
 * last-click time in that shared instance, so every caller of isFastClick shares one timer.
 */
package com.app.chuanhuo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Utils {
    private static final Utils instance = new Utils();
    // First GB2312 code (area*100+position) of each pinyin initial; the last entry ends level 1.
    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Entry i pairs with the range GB_BOUNDS[i] up to GB_BOUNDS[i+1], so this string must stay one
     * shorter than GB_BOUNDS; with 23 letters and 24 bounds the loop never reads past the array.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private long lastClickTime;

    public static Utils getInstance() {
        return instance;
    }

    /**
     * 拨打电话（打开拨号界面）
     */
    public void call(Context context, String tel) {
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 服务器图片名转完整地址，已是 http 地址的原样返回
     */
    public String getImagePath(String name) {
        if (TextUtils.isEmpty(name) || name.startsWith("http")) {
            return name;
        }
        // 与接口同一地址（App 里设为 Constants.URL_BASE）
        return EasyHttp.getInstance().getBaseUrl() + Constants.ACTION_SHOW_IMAGE + name;
    }

    public String getVesrsionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 一秒内的重复点击返回 true
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and returns false; calls at 1000 ms and 1800 ms give
        // 800 < 1000, so true, and because the time is stored even then, tapping every 900 ms
        // keeps returning true.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    /**
     * 读取 assets 下的文本文件
     */
    public String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 首字的拼音首字母（A-Z），无法识别时返回 "#"
     */
    public String getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            // Turns the two GB2312 bytes into area*100+position, each counted from 0xA0: bytes
            // 0xB0 0xA1 give 16*100+1 = 1601, which lies in the first range and returns A. A
            // character outside GB2312 or past the last bound falls through to #.
            int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
            for (int i = 0; i < GB_LETTERS.length(); i++) {
                if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }

    /**
     * 每日签到，结果由首页的 signSuccess 提示
     */
    public void sign() {
        EasyHttp.post("user/sign").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    public static boolean isNumeric(String str) {
        // Matches ASCII digits only, of any length, so "-1" and "1.5" are false while a string too
        // long for int or long is still true.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }
}

/*
 * Shares a fixed web page to the WeChat timeline. wxShare builds the page object and the message
 * text, turns the app logo into PNG bytes for the thumbnail, tags the request with a time-based
 * transaction id, and sends it through a newly created IWXAPI.
 */
package com.app.chuanhuo.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxUtils {

    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";

    public static final String EXTRA_RESULT = "result";

    public void wxShare(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context,
                Constants.APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://share.example/app";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在用船货之家找船找货，大家一起来赚钱吧";
        msg.description = "货源船源信息最多的水运工具，大家一起来赚钱吧";
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        // needRecycle is true, so the decoded logo bitmap is freed once its bytes are taken and
        // must not be used afterward.
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        msgApi.sendReq(req);
    }

    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must run before the recycle below, because a recycled bitmap can no longer
        // be read; PNG output ignores the quality value of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives only the current milliseconds; otherwise the type is used as a prefix,
        // so "webpage" at 1234 ms gives "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}

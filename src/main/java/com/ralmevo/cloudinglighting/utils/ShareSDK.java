/*
 * Builds a WeChat web-page share and sends it through the app-wide API object held by MyApp. A
 * null link or description becomes an empty string, and a null title gets a fixed default. The
 * thumbnail is the app icon when no picture URL is given; otherwise it is the loaded image scaled
 * to 80 by 80, and it is left out when loading fails. The flag chooses timeline or chat session.
 */
package com.ralmevo.cloudinglighting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class ShareSDK {
    private static final int THUMB_SIZE = 80;

    public static void shareToWX(Context context, String webLink, String title, String description, String picUrl, Boolean isTimeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        if (webLink == null) webLink = "";
        webpage.webpageUrl = webLink;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        if (title == null) title = "十二神鹿";
        msg.title = title;

        if (description == null) description = "";
        msg.description = description;

        Bitmap thumb = null;
        if(TextUtils.isEmpty(picUrl)){
            thumb  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        }else{
            // loadImageSync blocks the calling thread while the image is fetched or read from
            // cache.
            Bitmap bt = ImageLoader.getInstance().loadImageSync(picUrl);
            if (bt != null) {
                thumb = Bitmap.createScaledBitmap(bt, THUMB_SIZE, THUMB_SIZE, true);
            }
        }
        
        if (thumb != null) {
            msg.thumbData = TencentUtil.bmpToByteArray(thumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("shareToWX");
        req.message = msg;
        // isTimeLine is a Boolean, so a null value throws on unboxing here.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApp.getAppContext().getWxApi().sendReq(req);
    }

    private static String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type, so type "a" at 1234 ms gives
        // "a1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

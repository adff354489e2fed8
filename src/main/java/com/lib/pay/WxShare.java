/*
 * Builds a WeChat file message for the given file and sends it to a chat through an IWXAPI created
 * with the app id from DataHelper. The message is titled with the file name and gets a thumbnail
 * when the resource decodes.
 */
package com.lib.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Sends a file to a WeChat chat through the WeChat open SDK.
 */
public class WxShare {

    public static void shareFile(Context context, File file, int thumbRes) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DataHelper.getInstance().getData().PAY_WX_APPID);
        // If WeChat is not installed, the user sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(file.getAbsolutePath()));
        message.title = file.getName();
        // decodeResource returns null when the resource cannot be decoded as an image, and the
        // message then goes without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbRes);
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based tag lets this request be told apart from others the SDK reports on.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = message;
        // The session scene sends to a single chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

/*
 * Share channel that sends text, images and web pages to WeChat in one of two ways. The first is a
 * SendMessageToWX request through the SDK's IWXAPI, tagged with the subclass's scene. The second,
 * used when system sharing is chosen, is an explicit ACTION_SEND intent to the activity the
 * subclass names inside the com.tencent.mm package. getImageUri turns image paths into a
 * MediaStore content URI on newer releases and a FileProvider URI otherwise. Web-page shares with
 * a picture first download it through ImageService and send the request from a Runnable posted to
 * Handler_. Every method, and some branches inside them, first ask the static $surgeonFlag hook
 * whether it handles their id.
 */
package app.share.channel;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.compat.query.ContentResolverCompat;
import app.share.token.ShareConfig;
import app.share5.ClipboardUtil;
import service.ServiceLocator;

import java.io.File;

public abstract class WeChatShare extends BaseShareChannel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Taken from ShareConfig once, when the instance is constructed. Every SDK request goes
     * through it, and isWxImageSupported queries its supported API level.
     */
    public final IWXAPI wxApi = ShareConfig.getWxApi();

    /**
     * Class name, inside the com.tencent.mm package, of the activity that the system-share intents
     * target.
     */
    public abstract String getWxShareActivity();

    /**
     * Scene value copied into the scene field of every SDK request this class sends.
     */
    public abstract int getWxScene();

    /**
     * An empty path gives null. Example on API 30+: an existing file a.jpg whose MediaStore row
     * has _id 42 yields EXTERNAL_CONTENT_URI with /42 appended. If no row matches, the result is
     * Uri.parse of the raw path.
     */
    public static Uri getImageUri(Context context, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            Object[] args = {context, path};
            return (Uri) surgeon.surgeon$dispatch("10", args);
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            File file = new File(path);
            Uri parse = Uri.parse(path);
            // Both conditions are needed for the MediaStore lookup. Below API 30, or on API 30+
            // when the file is absent, a FileProvider URI is built instead.
            if (Build.VERSION.SDK_INT >= 30 && file.exists()) {
                // Look up the saved image in the DCIM/1688 media collection.
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {"_id"};
                Cursor query = ContentResolverCompat.query(contentResolver, uri, projection, "_display_name = ? AND relative_path = ?", new String[]{file.getName(), android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder(), Environment.DIRECTORY_DCIM, "/1688/")}, null);
                // Only the first matching row is used, and the cursor is closed whether or not a
                // row matched.
                if (query != null && query.moveToFirst()) {
                    parse = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + query.getInt(query.getColumnIndex("_id")));
                }
                if (query != null) {
                    query.close();
                }
            } else {
                // The provider URI is granted to the com.tencent.mm package so that app can open
                // it.
                Uri fileUri = FileUriHelper.getFileUri(context, "com.alibaba.wireless.fileProvider", file);
                context.grantUriPermission("com.tencent.mm", fileUri, 1);
                parse = fileUri;
            }
            return parse;
        }
    }

    @Override // app.share.channel.BaseShareChannel
    public final boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override // app.share.channel.BaseShareChannel
    public final boolean usesSdk() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        return true;
    }

    public final boolean isWxImageSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        // Minimum WeChat SDK API level checked before passing a content URI as the image path.
        return this.wxApi.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * shareImage needs this and isWxImageSupported both true before it passes a URI string instead
     * of the raw path.
     */
    public final boolean isFileUriSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        return Build.VERSION.SDK_INT >= 24;
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareWebPage(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, shareModel, channelSetting, shareCallBack});
            return;
        }
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = shareModel.getShareUrl();
        final WXMediaMessage wXMediaMessage = new WXMediaMessage(wXWebpageObject);
        wXMediaMessage.title = shareModel.getShareTitle();
        wXMediaMessage.description = shareModel.getShareContent();
        // Kept in a final local so the download callback can still use the scene after this method
        // has returned.
        final int wxScene = getWxScene();
        String shareImageUrl = channelSetting.getShareImageUrl(shareModel.getSharePicUrl());
        if (TextUtils.isEmpty(shareImageUrl)) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, is the transaction id; the other
            // requests in this class use the same scheme.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wXMediaMessage;
            req.scene = wxScene;
            this.wxApi.sendReq(req);
            return;
        }
        ServiceLocator.get(ImageService.class).asynDownloadImageData(shareImageUrl, new ImageDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.image.ImageDataListener
            public final void onResponse(byte[] data, boolean fromCache) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, data, fromCache});
                    return;
                }
                Bitmap decodeBitmap = BitmapUtils.decodeBitmap(data);
                if (decodeBitmap != null) {
                    Bitmap thumb = DensityUtil2.compressBitmap(decodeBitmap);
                    wXMediaMessage.setThumbImage(thumb);
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wXMediaMessage;
                    req.scene = wxScene;
                    // The request is built inside the download callback, but the send is handed to
                    // Handler_ rather than made there directly.
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override // java.lang.Runnable
                        public final void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                            } else {
                                WeChatShare.this.wxApi.sendReq(req);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareText(Context context, String text, boolean useSystemShare) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            Object[] args = {this, context, text, useSystemShare};
            surgeon.surgeon$dispatch("3", args);
            return;
        }
        super.shareText(context, text, useSystemShare);
        if (useSystemShare) {
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "7")) {
                surgeon2.surgeon$dispatch("7", new Object[]{this, context, text});
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", getWxShareActivity()));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.intent.extra.TEXT", text);
            IntentPackageAdapter.startActivity(context, intent);
            return;
        }
        ISurgeon surgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon3, "6")) {
            surgeon3.surgeon$dispatch("6", new Object[]{this, context, text});
            return;
        }
        WXTextObject wXTextObject = new WXTextObject();
        wXTextObject.text = text;
        WXMediaMessage wXMediaMessage = new WXMediaMessage();
        wXMediaMessage.mediaObject = wXTextObject;
        wXMediaMessage.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wXMediaMessage;
        req.scene = getWxScene();
        this.wxApi.sendReq(req);
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareImage(Context context, String imagePath, String shareContent, boolean useSystemShare) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] args = {this, context, imagePath, shareContent, useSystemShare};
            surgeon.surgeon$dispatch("2", args);
            return;
        }
        super.shareImage(context, imagePath, shareContent, useSystemShare);
        if (!TextUtils.isEmpty(imagePath)) {
            ClipboardUtil.setClipboardText(context, shareContent);
            if (useSystemShare) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "5")) {
                    surgeon2.surgeon$dispatch("5", new Object[]{this, context, imagePath});
                    return;
                }
                Uri imageUri = getImageUri(context, imagePath);
                if (imageUri != null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tencent.mm", getWxShareActivity()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("android.intent.extra.STREAM", imageUri);
                    IntentPackageAdapter.startActivity(context, intent);
                }
            } else {
                ISurgeon surgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon3, "4")) {
                    surgeon3.surgeon$dispatch("4", new Object[]{this, context, imagePath});
                    return;
                }
                WXImageObject wXImageObject = new WXImageObject();
                // The raw path is kept unless both the SDK level check and the API 24+ check pass;
                // only then is the URI string from getImageUri used. Example: on API 23 the raw
                // path is always kept.
                if (!isWxImageSupported() || !isFileUriSupported()) {
                    wXImageObject.imagePath = imagePath;
                } else {
                    wXImageObject.imagePath = getImageUri(context, imagePath).toString();
                }
                WXMediaMessage wXMediaMessage = new WXMediaMessage(wXImageObject);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wXMediaMessage;
                req.scene = getWxScene();
                this.wxApi.sendReq(req);
            }
        }
    }
}

/*
 * Shares cards, images and text to the WeChat app through the OpenSDK IWXAPI taken from
 * ShareConfig, and subclasses only choose the target scene and the receiver activity class. Card
 * shares build a webpage message. When a picture URL resolves, the image is downloaded through
 * ImageService and a compressed thumbnail is attached before sending. Image and text shares go out
 * either as an SDK request or, when isSystem is set, as an explicit ACTION_SEND intent aimed at
 * getComponentClsName() in com.tencent.mm. getFileUri turns a local path into a content Uri the
 * other app can read, and apiShareQRImage uses that Uri only when checkVersionValid and
 * checkAndroidNotBelowN both hold.
 */
package com.alibaba.wireless.share.platforms;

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

import androidx.core.content.FileProvider;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

/**
 * WXShare 微信平台分享基类 Note 分享到聊天与分享到朋友圈的实现很相似,唯一差别是 WXSceneSession TimeLine
 */

public abstract class IWXShare extends IShare {
    /**
     * Taken from ShareConfig once, at construction, and used by every SDK send path and by
     * checkVersionValid; the shown code never reassigns it.
     */
    protected IWXAPI api;

    public IWXShare() {
        api = ShareConfig.getWXApi();
    }

    /**
     * Activity class name inside the com.tencent.mm package that both system-share intents target
     * explicitly; each subclass supplies its own.
     */
    protected abstract String getComponentClsName();

    /**
     * return 微信wxapi中的Scene
     *
     * @return
     */
    protected abstract int getShareScene();

    @Override
    protected boolean supportCardShare() {
        return true;
    }

    /**
     * Builds a webpage message from the model's URL, title and content. The channel setting picks
     * the thumbnail URL, given the model's picture URL. With no URL the request is sent at once
     * without a thumbnail. Otherwise sending waits for the download, and if the bytes cannot be
     * turned into a Bitmap no request is sent. callBack is not used here.
     */
    @Override
    protected void cardShare(Context activity, ShareModel shareModel, ChannelSetting errorPicUrl, ShareCallBack callBack) {
        final WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = shareModel.getShareUrl();

        final WXMediaMessage mediaMessage = new WXMediaMessage(webpageObj);
        mediaMessage.title = shareModel.getShareTitle();
        mediaMessage.description = shareModel.getShareContent();
        // The scene is read before the branch so the asynchronous listener can capture it as a
        // final local, together with mediaMessage.
        final int scene = getShareScene();
        String url = errorPicUrl.getShareImageUrl(shareModel.getSharePicUrl());

        if (TextUtils.isEmpty(url)) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds is the request's transaction string, as in every
            // send path in this class.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            req.scene = scene;
            api.sendReq(req);
        } else {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] imageData, boolean isInCache) {
                    Bitmap bmp = ImageUtil.convertBytesToBitmap(imageData);
                    if (null != bmp) {
                        // The decoded bitmap is shrunk with DisplayUtil.compressImage using 32
                        // before it becomes the message thumbnail.
                        Bitmap bitmap = DisplayUtil.compressImage(bmp, 32);
                        mediaMessage.setThumbImage(bitmap);
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = mediaMessage;
                        req.scene = scene;
                        // The send is posted through Handler_.getInstance() instead of being made
                        // directly inside the download callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                api.sendReq(req);
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    /**
     * After the base call, an empty path stops here. Otherwise errorPicUrl is put on the clipboard
     * first, and then the image is sent as a system intent when isSystem is true, or through the
     * SDK when it is false.
     */
    @Override
    protected void imageShare(Context activity, String imagePath, String errorPicUrl, boolean isSystem) {
        super.imageShare(activity, imagePath, errorPicUrl, isSystem);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        ClipboardUtil.setClipboardText(activity, errorPicUrl);
        if (isSystem)
            sysShareQRImage(activity, imagePath);
        else
            apiShareQRImage(activity, imagePath);
    }

    /**
     * After the base call, isSystem alone decides between the explicit intent and the SDK request;
     * the text is not checked for emptiness.
     */
    @Override
    protected void textShare(Context activity, String shareText, boolean isSystem) {
        super.textShare(activity, shareText, isSystem);
        if (isSystem)
            sysShareText(activity, shareText);
        else
            apiShareText(activity, shareText);
    }

    /**
     * The SDK gets a content Uri string only when both checks hold, for example a supported app on
     * SDK_INT 24 or higher; otherwise it gets the raw file path. getFileUri returns null only for
     * an empty path, which imageShare has already turned away.
     */
    private void apiShareQRImage(Context activity, String imagePath) {
        WXImageObject imgObj = new WXImageObject();
        if (checkVersionValid() && checkAndroidNotBelowN()) {
            imgObj.imagePath = getFileUri(activity, imagePath).toString();
        } else {
            imgObj.imagePath = imagePath;
        }

        final WXMediaMessage msg = new WXMediaMessage(imgObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = getShareScene();
        api.sendReq(req);
    }

    /**
     * Nothing is started when getFileUri gives null, which happens only for an empty path.
     */
    private void sysShareQRImage(Context activity, String imagePath) {
        Uri imageUri = getFileUri(activity, imagePath);
        if (imageUri != null) {
            Intent shareIntent = new Intent();
            // to specify the component pkg and class
            ComponentName component = new ComponentName("com.tencent.mm",
                    getComponentClsName());
            shareIntent.setComponent(component);

            shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            IntentPackageAdapter.startActivity(activity, shareIntent);
        }
    }

    /**
     * The text is set both as the text object's content and as the message description.
     */
    private void apiShareText(Context activity, String shareText) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = getShareScene();
        api.sendReq(req);
    }

    private void sysShareText(Context activity, String shareText) {

        Intent shareIntent = new Intent();
        // to specify the component pkg and class
        ComponentName component = new ComponentName("com.tencent.mm",
                getComponentClsName());
        shareIntent.setComponent(component);

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        IntentPackageAdapter.startActivity(activity, shareIntent);
    }

    /**
     * 获取图片Uri
     *
     * @param context 上下文
     * @param path    本地图片路径
     * @return 图片Uri，为null则执行失败
     */
    public static Uri getFileUri(Context context, String path) {
        // A null or empty path gives null, so callers must handle a null Uri.
        if (TextUtils.isEmpty(path))
            return null;

        File imageFile = new File(path);
        // Starts as the path parsed as a Uri. On SDK 30 and above, this value is returned
        // unchanged when no MediaStore row matches.
        Uri contentUri = Uri.parse(path);
        // On SDK 30 and above, an existing file is looked up in MediaStore by its file name and a
        // relative path of DCIM/1688/. Older versions, and a file that does not exist, take the
        // FileProvider branch.
        if (Build.VERSION.SDK_INT >= 30 && imageFile.exists()) {
            //Android 11（包括）以上
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = QContentResolver.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DISPLAY_NAME + " = ? AND " + MediaStore.Images.Media.RELATIVE_PATH + " = ?",
                    new String[]{imageFile.getName(), Environment.DIRECTORY_DCIM + "/1688/"}, null);
            // Only the first matching row is used; for example, a row with _ID 42 yields
            // EXTERNAL_CONTENT_URI with 42 appended.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int id = cursor.getInt(index);
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
            }
            // The cursor is closed whether or not a row matched.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            //Android 10（包括）以下，或文件不存在时，通过FileProvider获取Uri并授权微信读取
            contentUri = FileProvider.getUriForFile(context, "com.alibaba.wireless.fileProvider", imageFile);
            // Grants com.tencent.mm read access to this Uri so that app can open the file.
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return contentUri;
    }

    /**
     * Compares the API level that the SDK reports for the installed app against a fixed threshold;
     * apiShareQRImage needs this to be true before it passes a content Uri.
     */
    public boolean checkVersionValid() {
        int api = this.api.getWXAppSupportAPI();
        return ((api >= 0x27000D00));
    }

    /**
     * True on Android 7.0 (API 24) and above.
     */
    public boolean checkAndroidNotBelowN() {
        int api = Build.VERSION.SDK_INT;
        return ((api >= 24));
    }
}

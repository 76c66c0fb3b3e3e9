/*
 * Handles share requests from web pages that arrive through execute. It can report which share
 * targets are installed, send a link-style share to a named channel, or save an image and then
 * send it to a channel. For a link share, the request fields are copied into the instance fields,
 * and then one per-channel method reads them. An image share first goes through a storage
 * permission request, then an asynchronous save, then a 500 ms delayed runnable, before imageShare
 * picks the channel. Each method first reads $surgeonFlag; when InstrumentAPI.support accepts that
 * method's key, the call and its arguments go to surgeon$dispatch and the method's own body is
 * skipped.
 */
package com.alibaba.wireless.share.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import app.share.token.ShareConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.taobao.application.common.a_2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

import com.alibaba.wireless.share.xhs.xhsShare;

import app.share.channel.WeChatShare;
import app.share.channel.WechatSessionChannel;

import app.share5.ClipboardUtil;
import app.share5.ShareAppResolver;

/**
 * ZenlaRex bridge for sharing to external apps. Share fields are instance state, so each call
 * overwrites title, URL, image and description left by the previous call.
 */
public class AliShareHandler extends BaseAliWvApiPlugin {
    /**
     * Read at the start of each method of this class. The keys "1" to "18" passed to
     * InstrumentAPI.support each select one method, and the anonymous runnables below reuse "1"
     * with flags of their own.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String ACTION_SHARE_APP_INFO = "getShareAppInfo";
    /**
     * 分享给外部应用
     */
    private static final String ACTION_SHARE_TO_APP = "shareToApp";
    /**
     * 保存图片到相册，然后发送到指定渠道
     */
    private static final String ACTION_SHARE_IMAGE_TO_APP = "shareImageToApp";
    private static final String SHARE_PERMISSION = "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后示例应用将无法为您提供该项服务。";
    /**
     * shareToApp overwrites title, webpageUrl, description and imgUrl on every request, storing
     * null for any absent key. shareImageToApp replaces only imgUrl, so its other fields keep the
     * values from the last link share.
     */
    private String title;
    private String webpageUrl;
    private String imgUrl;
    private String description;
    private List<String> imgUrls;
    /**
     * Taken from the calling web view at the start of each execute call. The channel methods use
     * it to start activities, read the package manager and create SDK clients.
     */
    private Context context;

    private JSONObject getInstallAppInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")) {
            return (JSONObject)surgeon.surgeon$dispatch("18", new Object[]{this});
        } else {
            // Names are appended in a fixed order: wechat, qq, dingding, sinamicroblog, redbook. A
            // device with only com.tencent.mm and com.alibaba.android.rimet resolvers yields
            // {"app":["wechat","dingding"]}, and a device with none yields an empty array rather
            // than null.
            ArrayList installAppList = new ArrayList();
            // Keys are package names, and presence of a key is the only test for the first four
            // channels; redbook is checked separately through xhsShare.isXhsInstalled.
            Map<String, ResolveInfo> resolveInfoMap = ShareAppResolver.getShareResolvers(context);
            if (resolveInfoMap.containsKey("com.tencent.mm")) {
                installAppList.add("wechat");
            }

            if (resolveInfoMap.containsKey("com.tencent.mobileqq")) {
                installAppList.add("qq");
            }

            if (resolveInfoMap.containsKey("com.alibaba.android.rimet")) {
                installAppList.add("dingding");
            }

            if (resolveInfoMap.containsKey("com.sina.weibo")) {
                installAppList.add("sinamicroblog");
            }

            if (xhsShare.isXhsInstalled(context)) {
                installAppList.add("redbook");
            }

            // res stays null only if the conversion or the put throws, and execute turns that null
            // into an error callback.
            JSONObject res = null;

            try {
                JSONArray appArray = (JSONArray)JSON.toJSON(installAppList);
                res = new JSONObject();
                res.put("app", appArray);
            } catch (Exception ignored) {
            }

            return res;
        }
    }

    /**
     * Targets the default SMS app when Telephony reports one; with no default package, the SEND
     * intent is left open to any text/plain handler. Any exception is swallowed, so shareToApp
     * still returns true for the "message" channel.
     */
    @SuppressLint({"NewApi"})
    private void shareSMSKitKatOrAfter(Context context, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context, text});
        } else {
            try {
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", text);
                if (defaultSmsPackage != null) {
                    sendIntent.setPackage(defaultSmsPackage);
                }

                IntentPackageAdapter.startActivity(context, sendIntent);
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Uses a smsto: URI with no recipient and puts the text in the sms_body extra, so the user
     * fills in the number. Start failures are ignored.
     */
    private void shareSMSbeforeKitKat(Context context, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, context, text});
        } else {
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent("android.intent.action.SENDTO", smsToUri);
            intent.putExtra("sms_body", text);

            try {
                IntentPackageAdapter.startActivity(context, intent);
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Always takes the KitKat-or-later path. When called from shareToApp, msg is the description
     * field.
     */
    private void shareToSMS(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, msg});
        } else {
            this.shareSMSKitKatOrAfter(this.context, msg);
        }
    }

    /**
     * Sends a web-page message built from webpageUrl, title, description (as the content) and
     * imgUrl (as the thumbnail URL). A new API client is created on each call.
     */
    private void shareDD() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
        } else {
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this.context, "YOUR_DINGTALK_APP_ID", true);
            DDWebpageMessage webpage = new DDWebpageMessage();
            webpage.mUrl = this.webpageUrl;
            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = webpage;
            mediaMessage.mTitle = this.title;
            mediaMessage.mContent = this.description;
            mediaMessage.mThumbUrl = this.imgUrl;
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;
            api.sendReq(req);
        }

    }

    /**
     * Posts only description, as plain text, to an explicit composer activity; title, URL and
     * image are left out. There is no try/catch here, so an exception from starting the activity
     * reaches execute's catch and becomes an error callback.
     */
    private void shareSina() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            Intent intent = new Intent("android.intent.action.SEND");
            ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
            intent.setComponent(comp);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", this.description);
            IntentPackageAdapter.startActivity(this.context, intent);
        }

    }

    /**
     * Prefers the imgUrls list and falls back to imgUrl when the list is null or empty. For
     * example, imgUrls ["a","b"] sends two images, while an absent list sends [imgUrl], which
     * holds null if imgUrl was also absent.
     */
    private void shareRedBook() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            ArrayList shareImgs = new ArrayList();
            if (this.imgUrls != null && !this.imgUrls.isEmpty()) {
                shareImgs.addAll(this.imgUrls);
            } else {
                shareImgs.add(this.imgUrl);
            }

            xhsShare.shareXhsNoteWithImage(this.context, this.title, this.description, shareImgs);
        }

    }

    /**
     * Copies description to the clipboard and then opens the app's launch activity. The intent
     * carries no share data, so the text reaches the app only through the clipboard.
     */
    private void shareQQ() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        } else {
            ClipboardUtil.setClipboardText(AppUtil.getApplication(), this.description);
            Intent intent = this.context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            IntentPackageAdapter.startActivity(this.context, intent);
        }

    }

    /**
     * timeLine becomes the request scene: shareToApp passes 0 for "wechat" and 1 for
     * "wechattimeline". Without imgUrl, the request is sent at once with no thumbnail, and its
     * transaction id is the current time in milliseconds.
     */
    private void shareWechat(int timeLine) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(timeLine)});
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = this.title;
            msg.description = this.description;
            Map params = new HashMap();
            params.put("webpageUrl", this.webpageUrl);
            params.put("title", this.title);
            params.put("description", this.description);
            if (TextUtils.isEmpty(this.imgUrl)) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = timeLine;
                ShareConfig.getWxApi().sendReq(req);
            } else {
                // With an image, nothing is sent here: msg and the scene go to a
                // WeChatThumbListener while the image data downloads asynchronously. Any send
                // therefore happens after shareToApp has already returned true and execute has
                // reported success.
                ImageService imageService = ServiceLocator.get(ImageService.class);
                ImageDataListener listener = new WeChatThumbListener(msg, timeLine);
                imageService.asynDownloadImageData(this.imgUrl, listener);
            }

        }
    }

    /**
     * Returns false only for an unrecognized channel, which execute reports as an error. A true
     * result means the channel method was started, not that the share finished. data must be
     * non-null; otherwise the first getString throws and execute's catch reports an error.
     */
    private boolean shareToApp(final String channel, JSONObject data, final WVCallBackContext callbackContext, final String params) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean)surgeon.surgeon$dispatch("6", new Object[]{this, channel, data, callbackContext, params})).booleanValue();
        } else {
            this.webpageUrl = data.getString("webpageUrl");
            this.title = data.getString("title");
            this.description = data.getString("description");
            this.imgUrl = data.getString("imgUrl");
            // imgUrls is cleared when the key is absent, so redbook sharing falls back to imgUrl.
            if (data.containsKey("imgUrls")) {
                // The value is fetched as text and parsed into a list of strings. A malformed
                // value throws here, before any channel is chosen.
                this.imgUrls = JSON.parseArray(data.getString("imgUrls"), String.class);
            } else {
                this.imgUrls = null;
            }

            switch(channel) {
                case "wechat":
                    this.shareWechat(0);
                    break;
                case "sinamicroblog":
                    this.shareSina();
                    break;
                case "wechattimeline":
                    this.shareWechat(1);
                    break;
                case "qq":
                    this.shareQQ();
                    break;
                case "dingding":
                    this.shareDD();
                    break;
                // The "message" channel sends only description as the message text.
                case "message":
                    this.shareToSMS(this.description);
                    break;
                case "redbook":
                    this.shareRedBook();
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Runs after the image is saved. Unknown channels get an error callback instead of success.
     */
    final void imageShare(String mImagePath, String channel, WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, mImagePath, channel, callbackContext});
        } else {
            // Called from ImageShareRunnable after the save completes and the 500 ms delay passes.
            // "wechat" and "wechattimeline" map to scenes 0 and 1 as in shareToApp. "qq" only
            // opens the app and does not pass the image path. Channels that shareToApp accepts,
            // such as "redbook" or "message", fall to the default case here. success is sent as
            // soon as the channel method returns.
            switch(channel) {
                case "wechat":
                    this.apiShareQRImage(mImagePath, 0);
                    break;
                case "wechattimeline":
                    this.apiShareQRImage(mImagePath, 1);
                    break;
                case "qq":
                    this.shareImgQQ();
                    break;
                case "dingding":
                    this.shareImgDD(mImagePath);
                    break;
                default:
                    callbackContext.error(new WVResult(channel));
                    return;
            }

            callbackContext.success();
        }
    }

    /**
     * Performs the same launch as shareQQ but leaves the clipboard untouched.
     */
    private void shareImgQQ() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        } else {
            Intent intent = this.context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            IntentPackageAdapter.startActivity(this.context, intent);
        }

    }

    /**
     * Sends the saved file by its local path as an image message, with no title or text attached.
     */
    private void shareImgDD(String mImagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, mImagePath});
        } else {
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this.context, "YOUR_DINGTALK_APP_ID", true);
            DDImageMessage imageMessage = new DDImageMessage();
            imageMessage.mImagePath = mImagePath;
            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = imageMessage;
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;
            api.sendReq(req);
        }

    }

    /**
     * Returns true as soon as the save starts. The outcome reaches callbackContext later, through
     * ImageSaveCallback, ImageShareRunnable and then imageShare, which sends success or error.
     */
    private boolean shareImageToApp(final String channel, final JSONObject data, final WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean)surgeon.surgeon$dispatch("2", new Object[]{this, channel, data, callbackContext})).booleanValue();
        } else {
            this.imgUrl = data.getString("imgUrl");
            ImageStorageUtil.OnFileSavePathListener listener = new ImageSaveCallback(this, channel, callbackContext);
            ImageStorageUtil.saveImageFromUrl(this.context, listener, this.imgUrl);
            return true;
        }
    }

    /**
     * Chooses by SDK level: 33 and above asks for READ_MEDIA_IMAGES, so a device on 34 gets that
     * permission, while a device on 32 gets WRITE_EXTERNAL_STORAGE.
     */
    private String getImagePermission() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4")?(String)surgeon.surgeon$dispatch("4", new Object[]{this}):(Build.VERSION.SDK_INT >= 33?"android.permission.READ_MEDIA_IMAGES":"android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Asks for the image permission with an explanatory message and continues with shareImageToApp
     * once it is granted. On denial, it asks again whenever shouldShowRationale is true, so
     * requests repeat until the user grants or the rationale check turns false. Only then is a
     * settings dialog shown and an error sent that carries the raw params.
     */
    private void requestStoragePermission(final String channel, final JSONObject data, final WVCallBackContext callbackContext, final String params) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, channel, data, callbackContext, params});
        } else {
            // The request is built on the application context but attached to the activity
            // returned by a_2.f(). The builder passes through TplLoginTransport.applyColor with
            // the colour string before the callbacks are set.
            TplLoginTransport.applyColor("#FF6000", PermissionRequester.newRequest(AppUtil.getApplication(), new String[]{this.getImagePermission()}).setMessage("为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后示例应用将无法为您提供该项服务。").setRequestHint()).setGrantedCallback(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        AliShareHandler.this.shareImageToApp(channel, data, callbackContext);
                    }

                }
            }).setDeniedCallback(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        Activity activity = a_2.f();
                        String[] permissions = new String[]{AliShareHandler.this.getImagePermission()};
                        // 还能再次申请时重新申请，否则引导用户前往设置
                        if(PermissionRequester.shouldShowRationale(activity, permissions)) {
                            // Builds a fresh request with the same arguments. No callback is sent
                            // for this denial, so the page waits for the outcome of the next
                            // request.
                            AliShareHandler.this.requestStoragePermission(channel, data, callbackContext, params);
                        } else {
                            PermissionRequester.showSettingsDialog(a_2.f(), "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后示例应用将无法为您提供该项服务。\n\n请前往设置。");
                            callbackContext.error(new WVResult(params));
                        }

                    }
                }
            }).attachActivity(a_2.f()).request();
        }

    }

    /**
     * Sends an image-only message with no title or thumbnail. When the WechatSessionChannel
     * instance reports both image and file-URI support, the path is converted to a URI string with
     * WeChatShare.getImageUri; otherwise the raw file path is passed.
     */
    private void apiShareQRImage(String mImagePath, int scene) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, mImagePath, Integer.valueOf(scene)});
        } else {
            WeChatShare wxChannel = new WechatSessionChannel();
            WXImageObject imgObj = new WXImageObject();
            if (wxChannel.isWxImageSupported() && wxChannel.isFileUriSupported()) {
                imgObj.imagePath = WeChatShare.getImageUri(this.context, mImagePath).toString();
            } else {
                imgObj.imagePath = mImagePath;
            }

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            ShareConfig.getWxApi().sendReq(req);
        }
    }

    /**
     * Returns true whenever the local body runs, and results go only through callbackContext. A
     * null context gets no callback at all, and neither does an unknown action or params that
     * parse to null.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else {
            // Refreshed on every call, so the channel methods use the context of whichever page
            // invoked last.
            this.context = callbackContext.getWebview()._getContext();
            if (this.context == null) {
                return true;
            } else if ("getShareAppInfo".equals(action)) {
                JSONObject jsonObject = this.getInstallAppInfo();
                if (jsonObject == null) {
                    callbackContext.error(new WVResult("获取分享渠道异常"));
                } else {
                    callbackContext.success(jsonObject.toJSONString());
                }

                return true;
            } else {
                String channelName;
                JSONObject paramObject;
                if ("shareToApp".equals(action)) {
                    // params must be an object holding channelName and shareContent, where
                    // shareContent is a JSON string that is parsed a second time, for example
                    // {"channelName":"qq","shareContent":"{\"description\":\"hi\"}"}. A missing
                    // channelName, a false result and an exception each send an error carrying the
                    // raw params.
                    paramObject = JSON.parseObject(params);
                    if (paramObject != null) {
                        channelName = paramObject.getString("channelName");
                        String msg = paramObject.getString("shareContent");
                        if (TextUtils.isEmpty(channelName)) {
                            callbackContext.error(new WVResult(params));
                            return true;
                        }

                        try {
                            boolean shared = this.shareToApp(channelName, JSON.parseObject(msg), callbackContext, params);
                            if (!shared) {
                                callbackContext.error(new WVResult(params));
                                return true;
                            } else {
                                callbackContext.success();
                                return true;
                            }
                        } catch (Exception e) {
                            callbackContext.error(new WVResult(params));
                        }
                    }
                } else if ("shareImageToApp".equals(action)) {
                    paramObject = JSON.parseObject(params);
                    if (paramObject != null) {
                        channelName = paramObject.getString("channelName");
                        // Same shape as the shareToApp params. Only imgUrl is read from
                        // shareContent, and only after the permission is granted.
                        String shareContent = paramObject.getString("shareContent");
                        if (TextUtils.isEmpty(channelName)) {
                            callbackContext.error(new WVResult(params));
                            return true;
                        }

                        try {
                            // Callbacks for image sharing arrive asynchronously from the save
                            // path. Denial that cannot be requested again sends an error callback.
                            this.requestStoragePermission(channelName, JSON.parseObject(shareContent), callbackContext, params);
                        } catch (Exception e) {
                            callbackContext.error(new WVResult(params));
                        }
                    }
                }

                return true;
            }
        }
    }
}

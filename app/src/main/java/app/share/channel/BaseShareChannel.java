package app.share.channel;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ImageStorageUtil;

import java.util.List;

import app.share5.ClipboardUtil;

/**
 * One way of sharing (WeChat, QQ, DingTalk, SMS, copy link, save to album...). A share takes the
 * channel's setting from the share model (matched by channel name) and goes by its style: a mini
 * program, a web card, an image (saved first, then shared from the file), or text. The subclasses
 * do the channel's own part of each; this base copies shared text to the clipboard so it can be
 * pasted in the other app, puts saved images into the gallery, and tells the caller the outcome
 * with a result code (see {@link #buildShareResult}).
 */
public abstract class BaseShareChannel {
    private static final String TAG = "BaseShareChannel";

    /** Link or text copied. */
    public static final int RESULT_TEXT = 0;
    /** Image saved to the album. */
    public static final int RESULT_IMAGE = 1;
    /** Link copied as a token (password) text. */
    public static final int RESULT_TOKEN_TEXT = 4;
    /** Image saved to the album, with its token text copied. */
    public static final int RESULT_TOKEN_IMAGE = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The channel's id, as the share settings name it ("wechat", "copyurl", "redbook"...). */
    public abstract String getChannelName();

    /** Shares at once, without the channel's own app page in between. */
    public boolean isDirectShare() {
        return false;
    }

    /** Needs the channel's app installed. */
    public boolean requiresInstall() {
        return true;
    }

    /** Shares through the channel's SDK rather than the system share. */
    public boolean usesSdk() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Whether the channel can be offered now. */
    public boolean isAvailable() {
        return isEnabled();
    }

    /** Can share into a single chat. */
    public boolean supportsSessionShare() {
        return false;
    }

    /** How many pictures one share takes: all of them when several are allowed, else one. */
    public int getPicCount(boolean multiple) {
        return multiple ? 9 : 1;
    }

    /** Shares the model with this channel's setting from the model (a text share when it has none). */
    public void share(Context context, ShareModel model, ShareCallBack callBack) {
        share(context, model, findSetting(model), callBack);
    }

    public void share(Context context, ShareModel model, ChannelSetting setting, ShareCallBack callBack) {
        if (context == null || model == null) {
            notifyFail(callBack);
            return;
        }
        if (setting == null) {
            setting = new ChannelSetting();
            setting.channelName = getChannelName();
        }
        Log.d(TAG, getChannelName() + " share, style " + setting.getShareStyle());
        if (setting.isShareMiniApp()) {
            shareMiniProgram(context, model, setting, callBack);
        } else if (setting.isShareCard()) {
            shareWebPage(context, model, setting, callBack);
        } else if (setting.isShareImage()) {
            ShareFileSaveListener saved = new ShareFileSaveListener(this, callBack, setting, context);
            if (setting.isSharePicUrl() || TextUtils.isEmpty(setting.image)) {
                String url = setting.getShareImageUrl(model.getSharePicUrl());
                if (TextUtils.isEmpty(url)) {
                    notifyFail(callBack);
                    return;
                }
                ImageStorageUtil.saveImageFromUrl(context, saved, url);
            } else {
                ImageStorageUtil.saveBase64Image(context, saved, setting.image);
            }
        } else if (!TextUtils.isEmpty(model.getShareUrl()) && TextUtils.isEmpty(setting.getShareContent())) {
            shareUrl(context, model, setting, callBack);
        } else {
            String text = setting.getShareContent();
            if (TextUtils.isEmpty(text)) {
                text = joinText(model);
            }
            shareText(context, text, setting.isUseSystemShare());
            notifyCallBack(callBack, buildShareResult(setting.isUseToken()));
        }
    }

    /** Copies the text so it can be pasted into the channel's app; subclasses then send it. */
    public void shareText(Context context, String text, boolean useSystemShare) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ClipboardUtil.setClipboardText(context, text);
        }
    }

    /** Puts the saved image into the gallery; subclasses then send it. */
    public void shareImage(Context context, String imagePath, String shareContent, boolean useSystemShare) {
        if (context == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{imagePath}, null, null);
        if (!TextUtils.isEmpty(shareContent)) {
            ClipboardUtil.setClipboardText(context, shareContent);
        }
    }

    /** A link share: the title, text and link as one text. */
    public void shareUrl(Context context, ShareModel model, ChannelSetting setting, ShareCallBack callBack) {
        shareText(context, joinText(model), setting != null && setting.isUseSystemShare());
        notifyCallBack(callBack, buildShareResult(setting != null && setting.isUseToken()));
    }

    /** A web card; channels without cards share it as a link. */
    public void shareWebPage(Context context, ShareModel model, ChannelSetting setting, ShareCallBack callBack) {
        shareUrl(context, model, setting, callBack);
    }

    /** A mini program; channels without mini programs share it as a link. */
    public void shareMiniProgram(Context context, ShareModel model, ChannelSetting setting, ShareCallBack callBack) {
        shareUrl(context, model, setting, callBack);
    }

    /** The result code told to the caller: text or image, plain or as a token. */
    public Integer buildShareResult(boolean useToken) {
        return useToken ? RESULT_TOKEN_TEXT : RESULT_TEXT;
    }

    /** Tells the caller the share went out, on the main thread. */
    public void notifyCallBack(final ShareCallBack callBack, final Object... args) {
        if (callBack == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(args);
            }
        });
    }

    public void notifyCallback(ShareCallBack callBack, Object... args) {
        notifyCallBack(callBack, args);
    }

    public void notifyFail(final ShareCallBack callBack) {
        if (callBack == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFail();
            }
        });
    }

    private ChannelSetting findSetting(ShareModel model) {
        List<ChannelSetting> settings = model == null ? null : model.getChannelSettings();
        if (settings == null) {
            return null;
        }
        String name = getChannelName();
        for (ChannelSetting setting : settings) {
            if (setting != null && name != null && name.equals(setting.channelName)) {
                return setting;
            }
        }
        return settings.size() == 1 ? settings.get(0) : null;
    }

    private static String joinText(ShareModel model) {
        StringBuilder text = new StringBuilder();
        append(text, model.getShareTitle());
        append(text, model.getShareContent());
        append(text, model.getShareUrl());
        return text.toString();
    }

    private static void append(StringBuilder text, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (text.length() > 0) {
            text.append(' ');
        }
        text.append(part);
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}

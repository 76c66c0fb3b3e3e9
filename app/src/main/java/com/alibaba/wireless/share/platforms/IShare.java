/*
 * Runs one share request for the subclass's channel. It looks up that channel's settings in the
 * model, then tries card, mini-app and image sharing in that order, each gated by a settings flag
 * and a support hook, and otherwise shares text. Image content is first saved to a file from a web
 * view snapshot, a base64 string or a URL. Text is copied to the clipboard first. In both cases
 * the callback hears success before the subclass hook runs on a delayed post.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareActivity;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.share.view.DynamicShareWebView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.uc.webview.export.WebView;

import java.util.List;

public abstract class IShare {

    /**
     * Delay in milliseconds for every postDelayed in share(), counted from the success callback to
     * the imageShare or textShare hook.
     */
    public static final int SHARE_DELAY_TIME = 500;

    /**
     * A null model reports failure. A model with no settings for this channel returns without
     * calling the callback at all. In token mode the share content is stored under "tokens" before
     * any branch is taken. Example: if shareCard is true but supportCardShare is false, the
     * request falls through to the mini-app check, then image, then text.
     */
    public final void share(final Context context, ShareModel shareModel, final ShareCallBack shareCallBack) {
        if (shareModel == null) {
            shareFailed(shareCallBack);
            return;
        }
        final ChannelSetting channelSetting = getChannelSetting(shareModel);
        if (channelSetting == null) {
            return;
        }
        if (channelSetting.isUseToken()) {
            SharedPrefsUtil.putString(AppUtil.getApplication(), "tokens", channelSetting.getShareContent());
        }
        // Success is reported before cardShare runs, except on the "redbook" channel, where only
        // cardShare gets the callback and so any report is left to it.
        if (channelSetting.isShareCard() && supportCardShare()) {
            if(!"redbook".equals(channelSetting.channelName)) {
                shareSuccess(shareCallBack);
            }
            cardShare(context, shareModel, channelSetting, shareCallBack);
            return;
        }
        if (channelSetting.isShareMiniApp() && supportMiniAppShare()) {
            shareSuccess(shareCallBack);
            miniAppShare(context, shareModel, channelSetting, shareCallBack);
            return;
        }
        // A screenshot takes priority over a picture URL. In either case share() returns here, so
        // text sharing is never reached for an image channel.
        if (channelSetting.isShareImage() && supportImageShare()) {
            if (channelSetting.isShareScreenshot()) {
                // Only a ShareActivity that has finished rendering its web view is snapshotted.
                // Any other context, or an unfinished render, falls back to decoding
                // channelSetting.image.
                if(context instanceof ShareActivity){
                    DynamicShareWebView dynamicShareWebView = ((ShareActivity) context).getDynamicShareWebView();
                    if(dynamicShareWebView.isDidFinishRender()){
                        Bitmap bitmap = snapshotWebView(dynamicShareWebView);
                        ImageStorageUtil.saveBitmap(context, bitmap, new ImageStorageUtil.OnFileSavePathListener() {
                            @Override
                            public void onFileSave(final String imagePath) {
                                // Success is reported only once the file is saved, and the hook
                                // runs SHARE_DELAY_TIME later with the saved path.
                                shareSuccess(shareCallBack, shareImgTip(channelSetting.isUseToken()));
                                Handler_.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageShare(context, imagePath, channelSetting.getShareContent(), channelSetting.isUseSystemShare());
                                    }
                                }, SHARE_DELAY_TIME);
                            }
                        });
                    } else {
                        ImageStorageUtil.saveBase64DecodeImage(context, channelSetting.image, new ImageStorageUtil.OnFileSavePathListener() {
                            @Override
                            public void onFileSave(final String imagePath) {
                                shareSuccess(shareCallBack, shareImgTip(channelSetting.isUseToken()));
                                Handler_.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageShare(context, imagePath, channelSetting.getShareContent(), channelSetting.isUseSystemShare());
                                    }
                                }, SHARE_DELAY_TIME);
                            }
                        });
                    }

                } else {
                    ImageStorageUtil.saveBase64DecodeImage(context, channelSetting.image, new ImageStorageUtil.OnFileSavePathListener() {
                        @Override
                        public void onFileSave(final String imagePath) {
                            shareSuccess(shareCallBack, shareImgTip(channelSetting.isUseToken()));
                            Handler_.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageShare(context, imagePath, channelSetting.getShareContent(), channelSetting.isUseSystemShare());
                                }
                            }, SHARE_DELAY_TIME);
                        }
                    });
                }
                return;
            }
            if (channelSetting.isSharePicUrl()) {
                // The URL comes from the setting, which is given the model's own picture URL to
                // work with.
                ImageStorageUtil.saveUrlImage(context, channelSetting.getShareImageUrl(shareModel.getSharePicUrl()), new ImageStorageUtil.OnFileSavePathListener() {
                    @Override
                    public void onFileSave(final String imagePath) {
                        shareSuccess(shareCallBack, shareImgTip(channelSetting.isUseToken()));
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageShare(context, imagePath, channelSetting.getShareContent(), channelSetting.isUseSystemShare());
                            }
                        }, SHARE_DELAY_TIME);
                    }
                });
            }
            // With neither screenshot nor picture URL set, this returns without sharing anything
            // or calling the callback.
            return;
        }
        final String content = channelSetting.getShareContent();
        shareSuccess(shareCallBack, shareTextTip(channelSetting.isUseToken()));
        // The clipboard is filled before the delayed post, so it already holds the content when
        // textShare runs.
        ClipboardUtil.setClipboardText(context, content);
        // 复制到剪贴板后延迟分享
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                textShare(context, content, channelSetting.isUseSystemShare());
            }
        }, SHARE_DELAY_TIME);
    }

    protected abstract String channelName();

    /**
     * Default capabilities: no card and no mini-app, while images are allowed. Subclasses override
     * these to change which branch of share() is taken.
     */
    protected boolean supportCardShare() {
        return false;
    }

    protected boolean supportImageShare() {
        return true;
    }

    protected boolean supportMiniAppShare() {
        return false;
    }

    protected boolean supportTextShare() {
        return true;
    }

    /**
     * The hooks do nothing by default. Each channel overrides the ones its flags can reach.
     */
    protected void imageShare(Context context, String path, String content, boolean useSystem) {}

    protected void textShare(Context context, String content, boolean useSystem) {}

    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {}

    protected void miniAppShare(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {}

    /**
     * The returned int is passed to onSuccess as its message: text gives 0 with a token and 4
     * without, and images give 2 and 5.
     */
    protected int shareTextTip(boolean useToken) {
        return useToken ? 0 : 4;
    }

    protected int shareImgTip(boolean useToken) {
        return useToken ? 2 : 5;
    }

    /**
     * The card and mini-app paths pass no message, so onSuccess receives an empty array.
     */
    protected void shareSuccess(ShareCallBack shareCallBack, Object... msg) {
        if (shareCallBack != null) {
            shareCallBack.onSuccess(msg);
        }
    }

    protected void shareFailed(ShareCallBack shareCallBack) {
        if (shareCallBack != null) {
            shareCallBack.onFail();
        }
    }

    /**
     * Returns the first setting whose channelName exactly equals channelName(), so a duplicate
     * name later in the list is ignored. A setting with a null name never matches. It returns null
     * for an empty list, an empty channel name or no match.
     */
    private ChannelSetting getChannelSetting(ShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }
        List<ChannelSetting> channelSettings = shareModel.getChannelSettings();
        if (CollectionUtil.isEmpty(channelSettings)) {
            return null;
        }
        String channelName = channelName();
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        for (ChannelSetting channelSetting : channelSettings) {
            if (channelName.equals(channelSetting.channelName)) {
                return channelSetting;
            }
        }
        return null;
    }

    /**
     * Returns null for a null view or when either size is zero. Otherwise it allocates a full-size
     * ARGB_8888 bitmap, which for 1080 x 1920 is 1080*1920*4 = 8,294,400 bytes, and fills it with
     * #ebebeb. It first asks the UC extension for a page snapshot into that bitmap, and it draws
     * the view itself when there is no extension or the snapshot call returns false.
     */
    private Bitmap snapshotWebView(WebView webView) {
        if (webView == null) {
            return null;
        }
        int w = webView.getWidth();
        int h = webView.getHeight();

        Bitmap bitmap = null;

        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ebebeb"));
            Canvas cas = new Canvas(bitmap);
            cas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            cas.drawBitmap(bitmap, 0, 0, paint);
            if (webView.getUCExtension() == null) {
                webView.draw(cas);
            } else {
                Rect rect = new Rect(0, 0, w, h);
                if (!webView.getUCExtension().getCurrentPageSnapshot(rect, rect, bitmap, true, 0)) {
                    webView.draw(cas);
                }
            }
        }
        return bitmap;
    }

}

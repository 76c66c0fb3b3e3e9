/*
 * Draws a chat page background as a FrameLayout that inflates a background and a foreground image
 * view the first time there is something to show. createView subscribes to the page lifecycle.
 * render picks visibility from the state's back URL, fore URL and colour, and starts the
 * back-image load. When the bitmap arrives, adjustImageSize posts to the view's thread, scales or
 * centre-crops the bitmap to the chat content size and sets hasSetBg. The size comes from the
 * state's chatWidth and chatHeight when they are non-zero; otherwise it comes from the mpChatWidth
 * and mpChatHeight properties saved by onPropertyChanged. On resume, a background that never got
 * set is loaded again; on destroy, the backgrounds are cleared and the lifecycle subscription is
 * disposed.
 */
package com.taobao.message.uibiz.chat.chatbg.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

public class MPChatBackgroundView extends BaseReactView<MPChatBackgroundState> {

    private static final String TAG = "MPChatBackgroundView";
    /**
     * Set by inflate() so the layout is added to the container only once.
     */
    private boolean inflate;
    private Activity activity;
    private FrameLayout container;
    private TUrlImageView ivChatBg;
    private TUrlImageView ivChatFg;

    private Disposable disposable;
    /**
     * The last state passed to loadChatBg, kept so PAGE_RESUME can retry with it.
     */
    private MPChatBackgroundState state;
    /**
     * True only after a scaled bitmap is shown. It is reset when the view is gone or the size is
     * unknown, so a resume or a later loadChatBg tries again.
     */
    private boolean hasSetBg;

    /**
     * Fallback content size from properties; loadChatBg overwrites each value with the state's
     * size when that is non-zero.
     */
    private int savedWidth;
    private int savedHeight;

    /**
     * Fits a loaded bitmap to the content height. A narrower image is stretched to the full
     * content box, and a wider one is scaled by height and cropped to the centre.
     */
    private void adjustImageSize(final MPChatBackgroundState state, final ImageView iv, final Bitmap bitmap) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posting defers the work to the view's thread, where layout params and the image can be
        // changed.
        ivChatBg.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getView() == null) {
                        hasSetBg = false;
                        return;
                    }
                    // A non-zero size in the state takes precedence over the saved property size.
                    int contentWidth = state.chatWidth != 0 ? state.chatWidth : savedWidth;
                    int contentHeight = state.chatHeight != 0 ? state.chatHeight : savedHeight;
                    if (contentHeight <= 0 || contentWidth <= 0) {
                        MessageLog.e(TAG, "contentHeight or contentWidth is 0!");
                        hasSetBg = false;
                        return;
                    }

                    // Example with content 720x1600: a 1080x2400 bitmap gives scale 1.5 and
                    // realWidth 720, so it is stretched to 720x1600. A 1440x2400 bitmap gives
                    // realWidth 960, so it takes the crop branch.
                    float scale = bitmap.getHeight() / (float) contentHeight;
                    int oldWidth = bitmap.getWidth();
                    Bitmap newBitmap = null;
                    int realWidth = (int) (oldWidth / scale);
                    if (realWidth <= contentWidth) {
                        newBitmap = Bitmap.createScaledBitmap(bitmap, contentWidth, contentHeight, true);
                    } else {
                        // 按照比例缩放
                        Matrix matrix = new Matrix();
                        matrix.postScale(1 / scale, 1 / scale);
                        // The offset is in source pixels and centres the crop. For 960 vs 720 at
                        // scale 1.5: (240 / 2) * 1.5 = 180, so columns 180 to 1260 of 1440 are
                        // taken, and the matrix shrinks them to 720x1600.
                        int offset = (int) ((realWidth - contentWidth) / 2 * scale);
                        if (offset < 0) {
                            offset = 0;
                        }
                        newBitmap = Bitmap.createBitmap(bitmap, offset, 0, (int) (contentWidth * scale), bitmap.getHeight(),
                            matrix, true);
                    }
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    // The height follows the new bitmap and the width is pinned to the content
                    // width.
                    layoutParams.height = newBitmap.getHeight();
                    layoutParams.width = contentWidth;
                    iv.setImageBitmap(newBitmap);
                    hasSetBg = true;
                } catch (OutOfMemoryError e) {
                    MessageLog.e(TAG, "OutOfMemoryError!", e);
                }

            }
        });
    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        activity = runtimeContext.getContext();
        // The subscription is kept so PAGE_DESTORY can dispose it.
        disposable = runtimeContext.getPageLifecycle().
            subscribe(new Consumer<PageLifecycle>() {
                @Override
                public void accept(PageLifecycle lifecycle) {
                    handlePageLifecycle(lifecycle);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, throwable.toString());
                }
            });
        // The container stays empty until the first render that has something to show.
        View viewContainer = new FrameLayout(activity);
        container = (FrameLayout) viewContainer;
        return viewContainer;
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        // The cast assumes these properties carry Integer values.
        if ("mpChatHeight".equals(key)) {
            savedHeight =  (Integer) value;
        }
        if ("mpChatWidth".equals(key)) {
            savedWidth =  (Integer) value;
        }
    }

    @Override
    public void render(View view, @NonNull MPChatBackgroundState state) {
        // With no image and no colour, the whole container is hidden and nothing is inflated.
        if (TextUtils.isEmpty(state.backImageUrl) && TextUtils.isEmpty(state.foreImageUrl) && state.backgroundColor == 0) {
            getView().setVisibility(View.GONE);
            return;
        }
        inflate();
        getView().setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(state.foreImageUrl)) {
            ivChatFg.setVisibility(View.GONE);
        } else {
            ivChatFg.setVisibility(View.VISIBLE);
            ivChatFg.asyncSetImageUrl(state.foreImageUrl);
        }
        // A back image takes precedence; the colour is used only when there is no back URL.
        if(TextUtils.isEmpty(state.backImageUrl)){
            if(state.backgroundColor != 0){
                ivChatBg.setVisibility(View.VISIBLE);
                ivChatBg.setBackgroundColor(state.backgroundColor);
            } else {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "backImageUrl is null and color is 0!");
                }
                ivChatBg.setVisibility(View.GONE);
            }
        } else {
            ivChatBg.setVisibility(View.VISIBLE);
            // loadChatBg does nothing once hasSetBg is true, so a later state with a different
            // backImageUrl is not loaded by this call.
            loadChatBg(state);
        }
    }

    private void handlePageLifecycle(PageLifecycle lifecycle) {
        switch (lifecycle) {
            case PAGE_RESUME:
                // Retries only when a back image was requested and never set, for example after a
                // failed load or an unknown size.
                if(state != null && !TextUtils.isEmpty(state.backImageUrl) && !hasSetBg) {
                    loadChatBg(state);
                }
                break;
            // Clears backgrounds such as the colour set in render, and ends the lifecycle
            // subscription so no further events are handled.
            case PAGE_DESTORY:
                if (ivChatBg != null) {
                    ivChatBg.setBackground(null);
                }
                if (ivChatFg != null) {
                    ivChatFg.setBackground(null);
                }
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                break;
            default:
                break;
        }
    }

    private void inflate() {
        if (!inflate) {
            View view = LayoutInflater.from(activity)
                .inflate(R.layout.mp_chat_background_container, container, true);
            ivChatBg = view.findViewById(R.id.iv_chat_bg);
            ivChatFg = view.findViewById(R.id.iv_chat_fg);
            inflate = true;
        }
    }

    private void loadChatBg(final MPChatBackgroundState state) {
        if (!hasSetBg) {

            // The cast assumes the layout places the image view directly in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivChatBg.getLayoutParams();
            if(state.chatWidth != 0){
                savedWidth = state.chatWidth;
            }
            if(state.chatHeight != 0){
                savedHeight = state.chatHeight;
            }
            // The image view is given the content size before the request starts.
            layoutParams.width = savedWidth;
            layoutParams.height = savedHeight;
            ivChatBg.enableSizeInLayoutParams(true);
            // The decoded bitmap is handed to adjustImageSize, which replaces the shown image with
            // the scaled copy.
            ivChatBg.succListener(new IPhenixListener<BitmapLoadEvent>() {
                @Override
                public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
                    Bitmap bitmap = bitmapLoadEvent.drawable.getBitmap();
                    adjustImageSize(state, ivChatBg, bitmap);
                    return true;
                }
            });
            // A failure is only logged; hasSetBg stays false, so the next resume retries.
            ivChatBg.failListener(new IPhenixListener<LocalLoadFailEvent>() {
                @Override
                public boolean onHappen(LocalLoadFailEvent localLoadFailEvent) {

                    if(localLoadFailEvent != null){
                        LogHelper.appendAndLogError(new StringBuilder().append(localLoadFailEvent.errorCode).append(":")
                            .append(localLoadFailEvent.errorDetail).append(":"), localLoadFailEvent.errorMessage,
                            "MPChatBackgroundViewivChatBgFail");
                    }
                    return false;
                }
            });
            // Saved before the load so a resume can retry even if this attempt fails.
            this.state = state;
            ivChatBg.asyncSetImageUrl(state.backImageUrl);
        }
    }
}

/*
 * Loads chat-screen images (the chat background and self-help menu icons) through the shared
 * HighDefinitionImageLoader and reports each result back to the view. Each load creates a
 * LoadImageCallback tagged with a load type, and that callback later routes success or failure to
 * the matching view method. A null return from bind is treated as an immediate failure and
 * reported at once. Menu and custom-background data loads are handed to TaskReceiverMgr with the
 * caller's Runnable, and initSelfHelpMenu reads a menu from the given manager and passes it to the
 * view.
 */
package com.alibaba.mobileim.kit.chat.presenter;

import android.graphics.Bitmap;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.kit.chat.ChattingDetailContract;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChattingUIPresenter implements ChattingDetailContract.Presenter {

    private ChattingDetailContract.BaseView baseView;
    private HighDefinitionImageLoader imageLoader;

    /**
     * Each load call replaces the matching field, so these hold only the most recently created
     * callback of each kind.
     */
    private LoadImageCallback loadChatBgCallback;
    private LoadImageCallback loadMenuIconCallback;

    /**
     * A callback's loadType decides which pair of view methods its result goes to.
     */
    private static final int LOAD_CHAT_BG_TYPE = 0;
    private static final int LOAD_MENU_ICON_TYPE = 1;

    private UserContext mUserContext;

    static {
        ReportUtil.addClassCallTime(1688409457);
        ReportUtil.addClassCallTime(-758958877);
    }

    public ChattingUIPresenter(ChattingDetailContract.BaseView baseView, UserContext userContext) {
        this.baseView = baseView;
        this.imageLoader = HighDefinitionImageLoader.getInstance();
        mUserContext = userContext;
    }

    @Override
    public void loadChattingBgImage(String url) {
        loadChatBgCallback = new LoadImageCallback(baseView, LOAD_CHAT_BG_TYPE);
        // The cache key is the URL's hash code, and the user id comes from the UserContext given
        // at construction. When bind returns null, the failure is reported here, synchronously;
        // otherwise the result arrives later through the callback.
        if (imageLoader.bind(loadChatBgCallback, url.hashCode(), url, 0, mUserContext.getLongUserId()) == null) {
            if (baseView != null) {
                baseView.onLoadChattingBgImageFailed(url);
            }
        }
    }

    @Override
    public void loadMenuItemIcon(String url, int position) {
        loadMenuIconCallback = new LoadImageCallback(baseView, LOAD_MENU_ICON_TYPE);
        // The position is stored on the callback so the result can name the menu slot; for
        // position 3, a loaded bitmap ends in onLoadMenuItemIconSuccess(bitmap, 3).
        loadMenuIconCallback.setIndex(position);
        if (imageLoader.bind(loadMenuIconCallback, url.hashCode(), url, 0, mUserContext.getLongUserId()) == null) {
            if (baseView != null) {
                baseView.onLoadMenuItemIconFailed(url, position);
            }
        }
    }

    @Override
    public void loadSelfHelpMenu(String shopId, Runnable runnable) {
        // The Runnable goes to the task manager together with the shop id; this method does not
        // run it itself.
        TaskReceiverMgr.getInstance().beginTask(7, shopId, runnable);
    }

    @Override
    public void loadCustomChatBg(String entityId, Runnable runnable) {

        TaskReceiverMgr.getInstance().beginTask(8, entityId, runnable);
    }

    @Override
    public void initSelfHelpMenu(ISelfHelpMenuManager menuManager, String entityId) {
        // With a null manager nothing happens and the view is never notified.
        if (menuManager != null) {
            SelfHelpMenu selfHelpMenu = menuManager.getMenuForShop(entityId);
            if (baseView != null) {
                baseView.onInitSelfHelpMenuFinished(selfHelpMenu);
            }
        }
    }

    /**
     * Routes loader results to the view through a weak reference, so a pending load does not keep
     * the view reachable.
     */
    class LoadImageCallback implements ILoadBigImageView {

        WeakReference<ChattingDetailContract.BaseView> baseViewWeakReference;
        private int loadType;
        int index;

        static {
            ReportUtil.addClassCallTime(-2032223513);
            ReportUtil.addClassCallTime(-328558789);
        }

        public LoadImageCallback(ChattingDetailContract.BaseView baseView, int type) {
            baseViewWeakReference = new WeakReference<ChattingDetailContract.BaseView>(baseView);
            loadType = type;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void notfiyProgress(int position, String path) {
        }

        @Override
        public void onLoadImage(Bitmap bitmap, String path, int length, boolean loadOriginalImage, int idx) {
            // A null bitmap counts as a failure. If the view has already been collected, the
            // result is silently dropped.
            switch (loadType) {
                case LOAD_CHAT_BG_TYPE:
                    if (baseViewWeakReference.get() != null) {
                        if (bitmap == null) {
                            baseViewWeakReference.get().onLoadChattingBgImageFailed(path);
                        } else {
                            baseViewWeakReference.get().onLoadChattingBgImageSuccess(bitmap, path);
                        }
                    }
                    break;
                case LOAD_MENU_ICON_TYPE:
                    if (baseViewWeakReference.get() != null) {
                        if (bitmap == null) {
                            // The stored index is reported, not the idx argument the loader passes
                            // in.
                            baseViewWeakReference.get().onLoadMenuItemIconFailed(path, index);
                        } else {
                            baseViewWeakReference.get().onLoadMenuItemIconSuccess(bitmap, index);
                        }
                    }
                    break;

            }
        }

        @Override
        public void onLoadGif(List<GifFrame> frames, byte[] bytes, String path, int size) {

        }

        @Override
        public void notifyError(String path, int position) {
            // Errors follow the same routing as onLoadImage, and the menu case reports the stored
            // index instead of the position argument.
            switch (loadType) {
                case LOAD_CHAT_BG_TYPE:
                    if (baseViewWeakReference.get() != null) {
                        baseViewWeakReference.get().onLoadChattingBgImageFailed(path);
                    }
                    break;
                case LOAD_MENU_ICON_TYPE:
                    if (baseViewWeakReference.get() != null) {
                        baseViewWeakReference.get().onLoadMenuItemIconFailed(path, index);
                    }
                    break;

            }
        }
    }
}

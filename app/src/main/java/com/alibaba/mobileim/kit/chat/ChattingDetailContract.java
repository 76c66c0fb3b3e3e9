// Stand-in for the IM SDK interface ChattingDetailContract (com.alibaba.mobileim.kit.chat.ChattingDetailContract): the chat screen's view and presenter as the app's code has them (only the members that it calls): the presenter loads the chat background, the self-help menu of the shop and its icons, and tells the view how each load ended. It lies in src/main/java because its members name the tree's ISelfHelpMenuManager and SelfHelpMenu.
package com.alibaba.mobileim.kit.chat;

import android.graphics.Bitmap;

import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;

public interface ChattingDetailContract {
    public interface BaseView {
        void onLoadChattingBgImageSuccess(Bitmap bitmap, String path);

        void onLoadChattingBgImageFailed(String path);

        void onLoadMenuItemIconSuccess(Bitmap bitmap, int index);

        void onLoadMenuItemIconFailed(String path, int index);

        void onInitSelfHelpMenuFinished(SelfHelpMenu selfHelpMenu);
    }

    public interface Presenter {
        void loadChattingBgImage(String url);

        void loadMenuItemIcon(String url, int position);

        void loadSelfHelpMenu(String shopId, Runnable runnable);

        void loadCustomChatBg(String entityId, Runnable runnable);

        void initSelfHelpMenu(ISelfHelpMenuManager menuManager, String entityId);
    }
}

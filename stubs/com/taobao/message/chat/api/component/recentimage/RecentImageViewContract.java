// Stand-in for the message SDK interface com.taobao.message.chat.api.component.recentimage.RecentImageViewContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.recentimage;

public interface RecentImageViewContract {
    public interface IRecentImage {
        void checkRecentImage();
        void hidePopupPhotoWindow();
    }
    public static class Props {
        public int bizType;
        public String ccode;
        public Props() {
        }
        public Props(int bizType, String ccode) {
            this.bizType = bizType;
            this.ccode = ccode;
        }
    }
    public static class State extends com.taobao.message.container.common.mvp.BaseState {
        public String imagePath;
    }
}

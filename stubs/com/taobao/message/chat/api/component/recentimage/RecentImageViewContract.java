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
        public Props(int p0, String p1) {
        }
    }
    public static class State {
        public Object imagePath;
    }
}

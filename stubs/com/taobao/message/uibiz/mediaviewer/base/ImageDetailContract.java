// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public interface ImageDetailContract {
    public static class Event {
    }
    public interface Interface {
        void onBackPressed();
    }
    public static class Props {
        public Object bizType;
        public Object bucket;
        public Object ccode;
        public Object chooseExpressionMessage;
        public Object chooseOriginal;
        public Object chooseVideoMessage;
        public Object curIndex;
        public Object cvsType;
        public static Object dataSource;
        public Object defaultImageResId;
        public boolean enableEditImage;
        public Object enableOriginal;
        public Object enableVideo;
        public Object entityType;
        public static Object identity;
        public Object maxCount;
        public Object maxImageSize;
        public Object maxToast;
        public Object maxVideoSize;
        public Object pageName;
        public Object preCheckedList;
        public Object rightBottomText;
        public Object topCenterText;
        public Object type;
    }
}

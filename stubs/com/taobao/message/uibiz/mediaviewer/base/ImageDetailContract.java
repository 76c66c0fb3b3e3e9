// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public interface ImageDetailContract {
    public static class Event {
        public static final String EVENT_CHANGE_MESSAGE = "EVENT_CHANGE_MESSAGE";
        public static final String EVENT_DRAGGING_MESSAGE = "EVENT_DRAGGING_MESSAGE";
        public static final String EVENT_GOODS_SINGLE_TOUCH = "EVENT_GOODS_SINGLE_TOUCH";
        public static final String EVENT_IMAGE_LAYOUT_LONGCLICK = "EVENT_IMAGE_LAYOUT_LONGCLICK";
        public static final String EVENT_IMAGE_LAYOUT_SCALE_BEGIN = "EVENT_IMAGE_LAYOUT_SCALE_BEGIN";
        public static final String EVENT_IMAGE_LAYOUT_SINGLE_TOUCH = "EVENT_IMAGE_LAYOUT_SINGLE_TOUCH";
        public static final String EVENT_VIDEO_LAYOUT_LONGCLICK = "EVENT_VIDEO_LAYOUT_LONGCLICK";
        public static final String EVENT_VIDEO_MEDIA_CONTROLLER_HIDE = "EVENT_VIDEO_MEDIA_CONTROLLER_HIDE";
        public static final String EVENT_VIDEO_MEDIA_CONTROLLER_SHOW = "EVENT_VIDEO_MEDIA_CONTROLLER_SHOW";
        public static final String EVENT_VIDEO_PAUSE = "EVENT_VIDEO_PAUSE";
        public static final String EVENT_VIDEO_START = "EVENT_VIDEO_START";
    }
    public interface Interface {
        void onBackPressed();
    }
    public static class Props {
        public int bizType;
        public com.taobao.message.uikit.media.query.bean.ImageBucket bucket;
        public String ccode;
        public boolean chooseExpressionMessage;
        public boolean chooseOriginal;
        public boolean chooseVideoMessage;
        public int curIndex;
        public int cvsType;
        public static String dataSource;
        public int defaultImageResId;
        public boolean enableEditImage;
        public boolean enableOriginal;
        public boolean enableVideo;
        public String entityType;
        public static String identity;
        public int maxCount;
        public long maxImageSize;
        public String maxToast;
        public long maxVideoSize;
        public String pageName;
        public java.util.ArrayList<com.taobao.message.uikit.media.query.bean.ImageItem> preCheckedList;
        public String rightBottomText;
        public String topCenterText;
        public int type;
    }
}

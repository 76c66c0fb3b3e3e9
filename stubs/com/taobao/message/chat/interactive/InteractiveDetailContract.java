// Stand-in for the message SDK class com.taobao.message.chat.interactive.InteractiveDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

public class InteractiveDetailContract {
    public static class Props {
        public Object bizType;
        public Object bucket;
        public Object ccode;
        public Object chooseExpressionMessage;
        public Object chooseOriginal;
        public Object chooseVideoMessage;
        public Object curIndex;
        public Object cvsType;
        public Object dataSource;
        public Object defaultImageResId;
        public Object enableEditImage;
        public Object enableOriginal;
        public Object enableVideo;
        public Object entityType;
        public Object identity;
        public Object maxCount;
        public Object maxImageSize;
        public Object maxToast;
        public Object maxVideoSize;
        public Object message;
        public Object messageList;
        public Object pageName;
        public Object preCheckedList;
        public Object rightBottomText;
        public Object target;
        public Object topCenterText;
        public Object type;
    }
}

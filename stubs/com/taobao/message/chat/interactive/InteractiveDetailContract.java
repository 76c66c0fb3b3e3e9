// Stand-in for the message SDK class com.taobao.message.chat.interactive.InteractiveDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;

public class InteractiveDetailContract {
    public static class Props extends ImageDetailContract.Props {
        public int bizType;
        public ImageBucket bucket;
        public String ccode;
        public boolean chooseExpressionMessage;
        public Object chooseOriginal;
        public boolean chooseVideoMessage;
        public int curIndex;
        public int cvsType;
        public Object dataSource;
        public Object defaultImageResId;
        public Object enableEditImage;
        public Object enableOriginal;
        public boolean enableVideo;
        public Object entityType;
        public Object identity;
        public Object maxCount;
        public Object maxImageSize;
        public Object maxToast;
        public Object maxVideoSize;
        public Object message;
        public List messageList;
        public Object pageName;
        public Object preCheckedList;
        public Object rightBottomText;
        public Target target;
        public Object topCenterText;
        public int type;
    }
}

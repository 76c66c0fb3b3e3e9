/*
 * Groups integer constants into two static nested holders. ReplyBarItem lists the real IDs of the
 * built-in reply-bar entries, each 6000 plus an offset from 1 to 9. ReplyBarPlugin numbers the
 * four parts of the bottom main panel from 0 to 3.
 */
package com.alibaba.mobileim.aop.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWChattingPlugin {

    static {
        ReportUtil.addClassCallTime(1855334994);
    }

    public static class ReplyBarItem{
        /**
         * This is the same base that the model ReplyBarItem.setItemId adds to an itemId. So a
         * built-in ID minus 6000 is the itemId that produces it, e.g. ID_CAMERA 6001 comes from
         * itemId 1.
         */
        public static final int REPLY_BAR_ID_INDEX = 6000;
        public static final int ID_ALBUM = REPLY_BAR_ID_INDEX + 2;
        public static final int ID_CAMERA = REPLY_BAR_ID_INDEX + 1;
        public static final int ID_SHORT_VIDEO = REPLY_BAR_ID_INDEX + 3;
        public static final int ID_VIDEO_CHAT = REPLY_BAR_ID_INDEX + 4;
        public static final int ID_HONGBAO = REPLY_BAR_ID_INDEX + 5;
        public static final int ID_VOICE_TO_TEXT = REPLY_BAR_ID_INDEX + 6;
        public static final int ID_PROFILE_CARD = REPLY_BAR_ID_INDEX + 7;
        public static final int ID_TEMP_EXPRESSIONPKG = REPLY_BAR_ID_INDEX + 8;
        public static final int ID_VOICE_CHAT = REPLY_BAR_ID_INDEX + 9;

        static {
            ReportUtil.addClassCallTime(-963617618);
        }
    }

    public static class ReplyBarPlugin {

        /**
         * 底部主面板-语音view
         */
        public static final int VOICE_VIEW = 0;

        /**
         * 底部主面板-顶部输入框
         */
        public static final int INPUT_EDIT_TEXT = 1;

        /**
         * 底部主面板-表情view
         */
        public static final int FACE_VIEW = 2;

        /**
         * 底部主面板-扩展view
         */
        public static final int EXPAND_VIEW = 3;

        static {
            ReportUtil.addClassCallTime(1869895182);
        }
    }
}

/*
 * Copies a message's ext entries into its MessageVO's ext and adds three display flags read from
 * the business config center. Each flag counts as true only when its config value equals "true",
 * ignoring case. Any other value counts as false. The defaults differ: combined star-and-comment
 * display is off unless configured, while star-only display and count display are on.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 讲message中数据设置成starView使用的数据
 */
public class MessageVO2StarViewHelper {

    /**
     * Business config keys for the three display flags read below.
     */
    public static final String KEY_ORANGE_IS_STAR_VIEW_SHOW = "isStarViewShow";
    public static final String KEY_ORANGE_IS_STAR_AND_COMM_VIEW_SHOW = "isStarAndCommViewShow";
    public static final String KEY_ORANGE_IS_STAR_AND_COMM_NUM_VIEW_SHOW = "isStarAndCommNumViewShow";
    //预拉取的评论赞数据缓存的过期时间
    public static final String KEY_ORANGE_CONFIG_LIKED_PULLED_EXPIRED_TIME = "pulledLikeExpireTime";


    /**
     * Defaults to "false", so an unset key hides the combined star-and-comment view.
     */
    public static boolean isStarAndCommViewShow() {
        String isStarAndCommViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_AND_COMM_VIEW_SHOW, "false");
        return "true".equalsIgnoreCase(isStarAndCommViewShow) ? true : false;
    }

    public static boolean isStarViewShow() {
        String isStarViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_VIEW_SHOW, "true");
        return "true".equalsIgnoreCase(isStarViewShow) ? true : false;
    }

    private static boolean isStarAndCommNumViewShow() {
        String isStarAndCommNumViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_AND_COMM_NUM_VIEW_SHOW, "true");
        return "true".equalsIgnoreCase(isStarAndCommNumViewShow) ? true : false;
    }

    /**
     * Returns the same messageVO instance it was given; if either argument is null, nothing
     * changes.
     */
    public static MessageVO setStarViewDataByExt(MessageVO messageVO, Message message) {
        if (message != null && messageVO != null) {
            Map<String, Object> temMap = message.getExt();
            if (messageVO.ext == null) {
                messageVO.ext = new HashMap<String, Object>();
            }
            messageVO.ext.putAll(temMap);
            // These puts run after putAll, so they overwrite any same-named keys copied from the
            // message.
            messageVO.ext.put("needShowStarComm", isStarAndCommViewShow());
            messageVO.ext.put("needShowStar", isStarViewShow());
            messageVO.ext.put("needShowStarCommNum", isStarAndCommNumViewShow());
        }
        return messageVO;
    }

}

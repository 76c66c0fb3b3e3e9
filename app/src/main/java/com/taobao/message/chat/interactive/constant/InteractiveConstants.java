/*
 * Holds the map key strings used for pulling likes, pulling comments and sending a comment.
 */
package com.taobao.message.chat.interactive.constant;

import com.alibaba.wireless.belrevia.Dog;

public class InteractiveConstants {

    // pull likes
    public static final String PULL_LIKES_SESSION_VIEW_ID = "sessionViewId";

    public static final String PULL_LIKES_MSG_ID = "msgId";

    public static final String PULL_LIKES_PAGE_SIZE = "pageSize";

    public static final String PULL_LIKES_BEGIN_TIMESTAMP = "beginTimestamp";

    /**
     * Keys in different groups often share one string, such as "sessionViewId", "targetId",
     * "msgId", "pageSize" and "beginId". They are therefore interchangeable as map keys.
     */
    public static final String PULL_LIKES_BEGIN_ID = "beginId";

    public static final String PULL_LIKES_TARGET_ID = "targetId";

    // pull comments
    public static final String PULL_COMMENTS_SESSION_VIEW_ID = "sessionViewId";

    /**
     * Only the comment pull has a target type, a direction and a begin score. The likes pull uses
     * a begin timestamp where comments use the score.
     */
    public static final String PULL_COMMENTS_TARGET_TYPE = "targetType";

    public static final String PULL_COMMENTS_TARGET_ID = "targetId";

    public static final String PULL_COMMENTS_MSG_ID = "msgId";

    public static final String PULL_COMMENTS_PAGE_SIZE = "pageSize";

    public static final String PULL_COMMENTS_DIRECTION = "direction";

    public static final String PULL_COMMENTS_BEGIN_SCORE = "beginScore";

    public static final String PULL_COMMENTS_BEGIN_ID = "beginId";


    // send comment
    public static final String SEND_SESSION_VIEW_ID = "sessionViewId";
    public static final String SEND_TARGET_ID = "targetId";
    public static final String SEND_COMMENT_MSG_ID = "msgId";
    public static final String SEND_COMMENT_CONTENT = "content";

    static {
        Dog.watch(75, "com.taobao.android:message_x_interactive");
    }

}

/*
 * Holds the announcement payload bound to TopNoticeComponent, which reads only
 * announcement.content.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 公告数据
 */

public class TopNoticeComponentData implements ComponentData {

    /**
     * When this is null or has empty content, bindData hides the bar.
     */
    public LiveAnnouncementModel announcement;

    public static class LiveAnnouncementModel {

        public String liveId;
        public String userId;

        public String id;
        public String content;

        public String interactionId;
        public String gmtCreate;
        public String gmtModified;
    }
}

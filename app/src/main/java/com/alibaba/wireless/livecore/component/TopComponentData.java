/*
 * Holds the top bar's bound data: getTransferClass names this type, and bindData casts to it and
 * reads the nested attention result for follow state, gift flag, PM icon, view count and info-page
 * URL.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

public class TopComponentData implements ComponentData {

    public UserAttentionResult getUserAttentionResult;

    public static class UserAttentionResult {
        public boolean hasFollow;
        public boolean hasAttentionAwards;
        public boolean pm;
        public boolean pmPlus;
        public String pmType;
        public String pmIcon;
        public String userId;
        public String location;
        public String houseNo;
        public String avatarImage;
        public long viewNum;
        public int liveStatus;
        public String infoPageUrl;
    }

}

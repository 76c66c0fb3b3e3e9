/*
 * Data object for a user-info response: an icon and link for the user, plus a list of operations,
 * each with an icon, title and link.
 */
package com.alibaba.wireless.live.business.list.tab;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Tab2UserInfo implements IMTOPDataObject {
    public UserInfo userInfo;
    public List<UserOperation> userOperation;

    public class UserInfo {
        public String iconUrl;
        public String linkUrl;
    }

    public static class UserOperation{
        public String iconUrl;
        public String title;
        public String linkUrl;
    }


}

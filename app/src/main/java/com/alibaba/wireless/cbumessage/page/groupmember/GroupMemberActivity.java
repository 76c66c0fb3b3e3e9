/*
 * Puts a new GroupMemberPageContainer into the inherited pageContainer field and reports the
 * constant page name GroupMember, while everything else comes from BaseSGUActivity.
 */
package com.alibaba.wireless.cbumessage.page.groupmember;

import com.alibaba.wireless.cbumessage.container.groupmember.GroupMemberPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupMemberActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupMemberPageContainer();
    }


    public static final String PAGE_NAME = "GroupMember";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

/*
 * Puts a new GroupRemoveMemberPageContainer into the inherited pageContainer field and returns
 * GroupRemoveMember as its page name, while all remaining behaviour is inherited from
 * BaseSGUActivity unchanged.
 */
package com.alibaba.wireless.cbumessage.page.groupremovemember;

import com.alibaba.wireless.cbumessage.container.groupremovemember.GroupRemoveMemberPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupRemoveMemberActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupRemoveMemberPageContainer();
    }


    public static final String PAGE_NAME = "GroupRemoveMember";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

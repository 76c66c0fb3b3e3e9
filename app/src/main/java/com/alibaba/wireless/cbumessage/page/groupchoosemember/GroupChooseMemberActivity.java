/*
 * Puts a new GroupChooseMemberPageContainer into the inherited pageContainer field and returns
 * GroupChooseMember as its page name, while all remaining behaviour is inherited from
 * BaseSGUActivity unchanged.
 */
package com.alibaba.wireless.cbumessage.page.groupchoosemember;

import com.alibaba.wireless.cbumessage.container.groupchoosemember.GroupChooseMemberPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupChooseMemberActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupChooseMemberPageContainer();
    }


    public static final String PAGE_NAME = "GroupChooseMember";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

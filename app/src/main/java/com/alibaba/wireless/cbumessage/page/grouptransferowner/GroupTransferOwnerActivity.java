/*
 * Puts a new GroupTransferOwnerPageContainer into the inherited pageContainer field and returns
 * GroupTransferOwner as its page name, while all remaining behaviour is inherited from
 * BaseSGUActivity unchanged.
 */
package com.alibaba.wireless.cbumessage.page.grouptransferowner;

import com.alibaba.wireless.cbumessage.container.grouptransferowner.GroupTransferOwnerPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupTransferOwnerActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupTransferOwnerPageContainer();
    }


    public static final String PAGE_NAME = "GroupTransferOwner";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

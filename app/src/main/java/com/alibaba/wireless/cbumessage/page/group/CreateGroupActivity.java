/*
 * Puts a new CreateGroupPageContainer into the inherited pageContainer field and reports the
 * constant page name CreateGroup, while everything else comes from BaseSGUActivity.
 */
package com.alibaba.wireless.cbumessage.page.group;

import com.alibaba.wireless.cbumessage.container.group.CreateGroupPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class CreateGroupActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new CreateGroupPageContainer();
    }


    public static final String PAGE_NAME = "CreateGroup";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

/*
 * Puts a new GroupEditNamePageContainer into the inherited pageContainer field and reports the
 * constant page name GroupEditName, while all remaining behaviour is inherited from
 * BaseSGUActivity.
 */
package com.alibaba.wireless.cbumessage.page.groupeditname;

import com.alibaba.wireless.cbumessage.container.groupeditname.GroupEditNamePageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupEditNameActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupEditNamePageContainer();
    }


    public static final String PAGE_NAME = "GroupEditName";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

/*
 * Puts a new GroupChooseScenePageContainer into the inherited pageContainer field and reports the
 * constant page name GroupChooseScene, while all remaining behaviour is inherited from
 * BaseSGUActivity.
 */
package com.alibaba.wireless.cbumessage.page.group;

import com.alibaba.wireless.cbumessage.container.group.GroupChooseScenePageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupChooseSceneActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupChooseScenePageContainer();
    }



    public static final String PAGE_NAME = "GroupChooseScene";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

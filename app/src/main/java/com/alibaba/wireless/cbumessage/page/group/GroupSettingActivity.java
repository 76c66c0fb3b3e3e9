/*
 * Puts a new GroupSettingPageContainer into the inherited pageContainer field and reports the
 * constant page name GroupSetting, while everything else comes from BaseSGUActivity.
 */
package com.alibaba.wireless.cbumessage.page.group;

import com.alibaba.wireless.cbumessage.container.group.GroupSettingPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupSettingActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupSettingPageContainer();
    }


    public static final String PAGE_NAME = "GroupSetting";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

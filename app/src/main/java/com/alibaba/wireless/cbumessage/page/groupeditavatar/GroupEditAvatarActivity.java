/*
 * Puts a new GroupEditAvatarPageContainer into the inherited pageContainer field and returns
 * GroupEditAvatar as its page name, while all remaining behaviour is inherited from
 * BaseSGUActivity unchanged.
 */
package com.alibaba.wireless.cbumessage.page.groupeditavatar;

import com.alibaba.wireless.cbumessage.container.groupeditavatar.GroupEditAvatarPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;

public class GroupEditAvatarActivity extends BaseSGUActivity {

    @Override
    public void initContainer() {
        pageContainer = new GroupEditAvatarPageContainer();
    }


    public static final String PAGE_NAME = "GroupEditAvatar";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

// Stand-in for the IM SDK class OpenConversationFragment (com.alibaba.mobileim.kit.OpenConversationFragment): the kit's
// list of conversations, the tree's AspectConversationFragment (whose advices give its parts). It extends the tree's
// class, so it stays in src/main/java.
package com.alibaba.mobileim.kit;

import com.alibaba.mobileim.aop.AspectConversationFragment;

public class OpenConversationFragment extends AspectConversationFragment {
    /** Told that the list shows; nothing to refresh then. */
    @Override
    public void onShow() {
    }

    /** The back key: the list does not keep it (the activity goes back). */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}

// Stand-in for the IM SDK class TBConversationFragment (com.alibaba.mobileim.kit.TBConversationFragment): the kit's
// list of conversations as the shopping client shows it, the tree's AspectConversationFragment (whose advices give its parts). It extends the tree's
// class, so it stays in src/main/java.
package com.alibaba.mobileim.kit;

import com.alibaba.mobileim.aop.AspectConversationFragment;

public class TBConversationFragment extends AspectConversationFragment {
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

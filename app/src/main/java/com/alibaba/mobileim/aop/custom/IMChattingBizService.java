// Stand-in for the IM SDK interface IMChattingBizService (com.alibaba.mobileim.aop.custom.IMChattingBizService): imchatting biz service: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.aop.custom;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;

public interface IMChattingBizService {
    Fragment getFragment();

    /** The reply bar (input bar) of the chat screen this service serves. */
    ChattingReplayBar getChattingReplyBar();
}

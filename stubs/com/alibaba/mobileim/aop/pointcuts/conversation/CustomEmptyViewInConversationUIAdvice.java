// Stand-in for the IM SDK interface CustomEmptyViewInConversationUIAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice): custom empty view in conversation uiadvice: the members the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.view.View;

public interface CustomEmptyViewInConversationUIAdvice {
    View getCustomEmptyViewInConversationUI(Context context);
}

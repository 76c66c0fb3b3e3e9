package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;

import java.util.List;

/**
 * A handler for custom chat message rows, kept by ChattingHandlerManager: it is given the chat's
 * messages and listeners, builds a row view, and binds the message at a position to a row it built.
 */
public interface ChattingCustomMsgHandler {

    void init(UserContext userContext, Context context, List<YWMessage> msgList,
              View.OnLongClickListener contentLongClickListener, View.OnClickListener headClickListener);

    View createConvertView(int position);

    /** False when the view was not built by createConvertView. */
    boolean handleCustomView(View convertView, int position, ContactHeadParser parser, int head);
}

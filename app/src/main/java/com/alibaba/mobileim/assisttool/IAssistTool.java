// Stand-in for the IM SDK interface IAssistTool (com.alibaba.mobileim.assisttool.IAssistTool): the IM kit's assist tool (per conversation: developer and user operation handlers, a back door, redraw marks); AssistToolProxy forwards to an implementation found by name, which this tree lacks. The members are those that AssistToolProxy implements. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.concurrent.ConcurrentHashMap;

public interface IAssistTool {
    void registerAssistTool(String conversationId, YWAccount account);

    boolean isNeedInvalidateUI(String conversationId);

    void setNeedInvalidateUI(String conversationId, boolean needInvalidateUI);

    void openBackDoor(String conversationId);

    void registerDevOperationHandler(String conversationId, DeveloperOperation devOperation);

    void registerUserOperationHandler(String conversationId, UserOperation userOperation);

    boolean isSupportAssistTool(String conversationId);

    void reInit(String conversationId, YWConversation conversation);

    void reset(String conversationId);

    ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap(String conversationId);

    void addAssistResponseListener(String conversationId, AssistResponseListener assistResponseListener);
}

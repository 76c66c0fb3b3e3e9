/*
 * Moves a conversation's draft between the chat input box and the conversation service.
 * restoreDraft posts work to the UI handler that fills an empty input with the stored draft,
 * focuses it and opens the keyboard. saveDraft trims the current input and writes it as the
 * conversation's draft unless it matches what is already stored. The identifier and data source
 * type choose which service instances the containers return.
 */
package com.taobao.message.chat.component.chatinput.feature.draft;

import android.text.TextUtils;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class DraftHelper {

    private static final String TAG = "DraftHelper";
    /**
     * Identifier and data source type are the keys both containers use to look up the expression
     * and data SDK services.
     */
    private final String mIdentifier;
    private final String mDataSourceType;
    private InputContract.IInput mChatInputOpenComponent;
    private Conversation mConversation;

    public DraftHelper(InputContract.IInput chatInputOpenComponent, Conversation conversation, String identifier, String dataSourceType) {
        mChatInputOpenComponent = chatInputOpenComponent;
        mIdentifier = identifier;
        mDataSourceType = dataSourceType;
        mConversation = conversation;
    }

    public void restoreDraft() {
        if (mChatInputOpenComponent == null || mConversation == null) {
            MessageLog.e(TAG, "chatInputOpenComponent is null?" + (mChatInputOpenComponent == null)
                    + ", conversation is null?" + (mConversation == null));
            return;
        }

        // The check and fill run later on the UI thread, so input typed before the runnable
        // executes is respected.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only fills an empty input, so text the user has already entered is never
                // replaced by the draft.
                if (TextUtils.isEmpty(mChatInputOpenComponent.getInputText())
                        && mConversation.getConversationContent() != null) {
                    String draft = mConversation.getConversationContent().getDraft();
                    if (!TextUtils.isEmpty(draft)) {
                        IExpressionService mExpressionService = DelayInitContainer.getInstance().get(IExpressionService.class, mIdentifier, mDataSourceType);
                        // The expression service only decides whether the draft passes through
                        // ExpressionTable conversion or is set as raw text.
                        if (mExpressionService != null) {
                            mChatInputOpenComponent.setInputText(ExpressionTable.getExpressionStringWithCache(Env.getApplication(), draft));
                        } else {
                            mChatInputOpenComponent.setInputText(draft);
                        }
                        mChatInputOpenComponent.requestFocus(true);
                        mChatInputOpenComponent.showSoftInput();
                        // The cursor position comes from the raw draft string's length, e.g. 5 for
                        // "hello".
                        mChatInputOpenComponent.setSelection(draft.length());
                    }
                }
            }
        });
    }


    public void saveDraft() {
        // Trimming means whitespace-only input is saved as an empty draft, clearing it.
        String draftStr = mChatInputOpenComponent.getInputText().toString().trim();
        if (mConversation != null) {
            // Skips the write when the trimmed text equals the stored draft; with no conversation
            // content it always writes.
            if (mConversation.getConversationContent() != null
                    && TextUtils.equals(draftStr, mConversation.getConversationContent().getDraft())) {
                return;
            }
            IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, mDataSourceType).getConversationService();
            if (conversationService != null) {
                Map<String, Object> bizTypeMap = new HashMap<>();
                // Passes an empty biz type map and a null callback, so the save result is not
                // observed here.
                conversationService.saveConversationDraft(mConversation.getConversationCode(), draftStr, bizTypeMap, null);
            }
        }
    }
}

/*
 * Handles the "emotion" input-bar button by showing the expression panel or the soft keyboard.
 * intercept takes the chat's expression interface when the feature's component is a chat, and
 * handleEvent then switches the input area. componentWillMount subscribes to the expression, input
 * and message-flow components and keeps the first instance of each; handleExpressionButton uses
 * the input and expression fields directly, so both must be set before an "emotion" event arrives.
 * After any switch the message list scrolls to the bottom 50 ms later unless smartReload returns
 * true.
 */
package com.taobao.message.chat.component.composeinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

@ExportExtension
public class ExpressionFeature extends ChatBizFeature {
    public static final String NAME = "feature.message.chat.expression";
    private static final String TAG = "ExpressionFeature";

    private ExpressionContract.IExpression mExpressionComponent;
    private InputContract.IInput mChatInputOpenComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    public ExpressionFeature() {
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "emotion")) {
            handleExpressionButton(event);
            return true;
        } else {
            return super.handleEvent(event);
        }
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "emotion")) {
            if (mComponent instanceof ChatContract.IChat) {
                mExpressionComponent = ((ChatContract.IChat)mComponent).getExpressionInterface();
            }

            return false;
        } else {
            return super.intercept(event);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup CG) {
        super.componentWillMount(CG);
        // Each subscription keeps only the first component it receives; later emissions are
        // ignored unless the field is still null.
        observeComponentByClass(ExpressionContract.IExpression.class).subscribe((expression) -> {
            if (mExpressionComponent == null) {
                mExpressionComponent = expression;
            }

        }, (throwable) -> MessageLog.e("ExpressionFeature", throwable.toString()));
        observeComponentByClass(InputContract.IInput.class).subscribe((chatInput) -> {
            if (mChatInputOpenComponent == null) {
                mChatInputOpenComponent = chatInput;
            }

        }, (throwable) -> MessageLog.e("ExpressionFeature", throwable.toString()));
        observeComponentByClass(MessageFlowContract.IMessageFlow.class).subscribe((msgFlow) -> {
            if (mMessageFlowOpenComponent == null) {
                mMessageFlowOpenComponent = msgFlow;
            }

        }, (throwable) -> MessageLog.e("ExpressionFeature", throwable.toString()));
    }

    /**
     * The expression panel opens when boolArg0 is true, or when it is false but the clicked item
     * sits outside the text field (neither RIGHTIN nor LEFTIN); e.g. an item at RIGHT with
     * boolArg0 false still opens the panel. Otherwise, including when no item is attached, the
     * soft keyboard is shown.
     */
    private void handleExpressionButton(Event<?> event) {
        ChatInputItemVO itemVO = null;
        if (event.object instanceof ChatInputItemVO) {
            itemVO = (ChatInputItemVO)event.object;
        }

        if (event.boolArg0) {
            // Passing null puts the normal text field back before the panel content is swapped in.
            this.mChatInputOpenComponent.replaceEditInput(null);
            this.mChatInputOpenComponent.replaceContent(this.mExpressionComponent.getUIView());
            this.mChatInputOpenComponent.showContent();
        } else if (itemVO != null && itemVO.position != IChatInputView.ChatInputPosition.RIGHTIN && itemVO.position != IChatInputView.ChatInputPosition.LEFTIN) {
            this.mChatInputOpenComponent.replaceEditInput(null);
            this.mChatInputOpenComponent.replaceContent(this.mExpressionComponent.getUIView());
            this.mChatInputOpenComponent.showContent();
        } else {
            this.mChatInputOpenComponent.showSoftInput();
        }

        // Delayed scroll so the list ends at its last message after the switch, skipped when
        // smartReload returns true.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ExpressionFeature.this.mMessageFlowOpenComponent != null && !ExpressionFeature.this.mMessageFlowOpenComponent.smartReload()) {
                    ExpressionFeature.this.mMessageFlowOpenComponent.scrollToBottom();
                }

            }
        }, 50L);
    }

    /**
     * Logs the throwable's string form under the same tag the subscription error handlers use.
     */
    public static void reportError(Throwable throwable) {
        MessageLog.e("ExpressionFeature", throwable.toString());
    }
}

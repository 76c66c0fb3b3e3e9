/*
 * Links the chat input view to its item model: adds, removes and config refreshes change or read
 * the model first, then tell the view, and bubbled input events become view actions. View work
 * runs on the main thread, either directly or posted through UIHandler. removeChatInputItem
 * expects its caller to be on the main thread already.
 */
package com.taobao.message.chat.component.chatinput.presenter;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.IChatInputModel;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolITextView;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.UIHandler;

public class ChatInputPresenter extends BaseReactPresenter<BaseState> implements ChatInputConfig.IConfigUpdater {
    private IChatInputView inputView;
    private IChatInputModel inputModel;
    private static final String TAG = "ChatInputPresenter";

    public ChatInputPresenter(IChatInputView inputView, IChatInputModel inputModel) {
        this.inputView = inputView;
        this.inputModel = inputModel;
    }

    @Override
    public void start() {

    }

    /**
     * Hides a text-style tool icon at the given position while the input holds text or the view is
     * expanding, and shows it otherwise; views of any other type are left alone.
     */
    private void checkTextIconVisible(IChatInputView.ChatInputPosition position) {
        View view = inputView.getViewByPosition(position);
        if (view instanceof ToolITextView) {
            if (!TextUtils.isEmpty(this.inputView.getInputText()) || inputView.isExpanding()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> eventMessage) {
        if (eventMessage == null) {
            return false;
        }
        // The focus event counts as consumed even when boolArg0 is false, and in that case nothing
        // changes. Its object must be a View, since it is cast for cleanSelect.
        if (TextUtils.equals(eventMessage.name, "event.message.input.focus")) {
            if (eventMessage.boolArg0) {
                this.inputView.cleanSelect((View) eventMessage.object);
                this.inputView.showSoftInput();
            }
            return true;
        } else if (TextUtils.equals(eventMessage.name, "event.message.input.contentVisible")) {
            // Both inner positions are rechecked; this branch, deleteText and unknown names all
            // return false.
            checkTextIconVisible(IChatInputView.ChatInputPosition.RIGHTIN);
            checkTextIconVisible(IChatInputView.ChatInputPosition.LEFTIN);
        }else if(TextUtils.equals(eventMessage.name, "event.message.input.deleteText")){
            inputView.deleteInputChar();

        }
        return false;
    }

    public void addChatInputItem(final ChatInputItemVO chatInputTool) {
        // The model add and the view notification run as one step, so the view never learns of an
        // item before the model holds it; the view is notified even if the model skipped the item.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.inputModel.addChatInputItem(chatInputTool);
            this.inputView.notifyDataSetAdd(chatInputTool);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    inputModel.addChatInputItem(chatInputTool);
                    inputView.notifyDataSetAdd(chatInputTool);
                }
            });
        }
    }

    @UiThread
    public ChatInputItemVO removeChatInputItem(String actionName) {
        // Returns null when no item had that name; the view is told to remove it anyway.
        ChatInputItemVO chatInputItemVO = this.inputModel.removeChatInputItem(actionName);
        this.inputView.notifyDataSetRemove(actionName);
        return chatInputItemVO;
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The config argument is not read; the view is refilled from the model's current
            // lists, so the model must already hold the new items.
            inputView.setData(inputModel.loadInputData(), inputModel.loadPanelData());
            inputView.notifyDataSetChanged();
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    inputView.setData(inputModel.loadInputData(), inputModel.loadPanelData());
                    inputView.notifyDataSetChanged();
                }
            });
        }
    }
}

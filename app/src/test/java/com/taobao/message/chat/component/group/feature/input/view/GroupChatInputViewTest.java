package com.taobao.message.chat.component.group.feature.input.view;

import static org.junit.Assert.assertTrue;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.ChatInputModel;
import com.taobao.message.chat.component.chatinput.presenter.ChatInputPresenter;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.kit.util.Env;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group chat's input bar, given a panel tool as GroupInputComponent.addChatInputTool hands it on (through ChatInputPresenter) before the extend panel was ever opened. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInputViewTest {

    @Test
    public void aPanelToolAddedBeforeThePanelWasOpenedIsTakenWithoutACrash() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        GroupChatInputView view = new GroupChatInputView();
        ChatInputModel model = new ChatInputModel();
        ChatInputPresenter presenter = new ChatInputPresenter(view, model);

        presenter.addChatInputItem(new ChatInputItemVO(0, "photo", IChatInputView.ChatInputPosition.PANEL));

        assertTrue(model.containsChatInputItem("photo"));
    }
}

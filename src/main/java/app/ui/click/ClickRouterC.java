package app.ui.click;

import app.action.UpdatePopContainer;

import com.taobao.message.chat.component.group.GroupChatLayer;

/**
 * Index 2 picks a handler and anything else goes to the group chat bottom bar. The target must
 * match the cast for its case. The cases that no caller selects were dropped.
 */
public final class ClickRouterC implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickRouterC(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 2: UpdatePopContainer.onDismissClick((UpdatePopContainer)target); break;
            default: GroupChatLayer.onBottomBarClick((GroupChatLayer)target, view); break;
        }
    }
}

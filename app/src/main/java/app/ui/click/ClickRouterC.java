package app.ui.click;

import app.action.UpdatePopContainer;

/**
 * Index 2 picks a handler. The target must match the cast for its case. The cases that no caller
 * selects (the group chat bottom bar among them) were dropped.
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
            case 2: UpdatePopContainer.onCancelClicked((UpdatePopContainer)target); break;
        }
    }
}

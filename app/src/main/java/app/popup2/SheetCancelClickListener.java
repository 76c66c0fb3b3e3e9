/*
 * Dismisses the owning action sheet's popup on click, reading the window from the owner only when
 * the click happens.
 */
package app.popup2;

import android.view.View;

/**
 * 代码创建的底部弹层的取消按钮监听
 */
public final class SheetCancelClickListener implements View.OnClickListener{
    public final ActionSheet owner;

    public SheetCancelClickListener(ActionSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
}

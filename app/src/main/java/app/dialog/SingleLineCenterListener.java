/*
 * Centers the message dialog's content after any layout pass that leaves it on one line;
 * multi-line text keeps its gravity, and the centering is never undone.
 */
package app.dialog;

import android.view.Gravity;
import android.view.View;

/**
 * 单行文本居中监听器
 */
public final class SingleLineCenterListener implements View.OnLayoutChangeListener {
    public final MessageDialog dialog;

    public SingleLineCenterListener(MessageDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (dialog.contentView.getLineCount() == 1) {
            dialog.contentView.setGravity(Gravity.CENTER);
        }
    }
}

/*
 * Dialog button listener that confirms the page's JsResult whichever button is pressed, so the
 * script's alert call completes either way.
 */
package app.webview.interaction;

import app.dialog.BaseDialog;

import com.uc.webview.export.JsResult;

public final class JsAlertCallback extends BaseDialog.ButtonListener {
    public final JsResult result;

    public JsAlertCallback(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onNegative() {
        this.result.confirm();
    }

    @Override
    public final void onPositive() {
        this.result.confirm();
    }
}

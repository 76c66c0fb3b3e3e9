/*
 * Retry click handler for the web sheet's error page: it hides the error page and then reloads the
 * sheet's web view.
 */
package app.sheet.content;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ErrorRetryListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    public final WebSheetContent sheet;

    public ErrorRetryListener(WebSheetContent sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        // When the instrumentation hook supports key "1", it receives this listener and the view,
        // and the local retry is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        sheet.hideErrorPage3();
        sheet.webView.reload();
    }
}

/*
 * Shows a short toast with the shortcut-creation string, using the context given at construction;
 * if InstrumentAPI supports id "1", the run goes to the $surgeonFlag dispatcher instead.
 */
package app.mellerel;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * Shows the shortcut-creation toast when run; post it to the main thread.
 */
public final class ShortcutToastTask implements Runnable {
    /**
     * Kept for the task's lifetime and passed to Toast.makeText.
     */
    public final Context context;
    private static transient ISurgeon $surgeonFlag;

    public ShortcutToastTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {this};
        if (support) {
            $surgeonFlag.surgeon$dispatch("1", objArr);
        } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, R.string.wn_doing_create_short_cut, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows its fixed message as a long Toast on UpdateCenter's application context; SlideUpdater
 * posts it to the main looper when no update is found.
 */
package app.update2;

import android.widget.Toast;

import app.update.UpdateCenter;

public final class LatestVersionToast implements Runnable {
    public final String message = "您使用的版本已是最新的了哦";


    @Override
    public void run() {
        Toast.makeText(UpdateCenter.getInstance().getApplication(), message, Toast.LENGTH_LONG).show();
    }
}

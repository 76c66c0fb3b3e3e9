// Stand-in for the app-update SDK class MtopUpdater: checks the update server for a new
// version. There is no update server here: each check reports no update.
package com.taobao.update.datasource.mtop;

import android.app.Application;

public class MtopUpdater {

    public interface MtopDataListener {
        void hasUpdate(String data);

        void noUpdate();
    }

    private volatile MtopDataListener listener;

    public MtopUpdater(Application application, String ttid, String group, boolean isOutApk) {
    }

    public void setMtopDataListener(MtopDataListener listener) {
        this.listener = listener;
    }

    public void startUpdate(boolean background, boolean fromNotify) {
        MtopDataListener l = listener;
        if (l != null) {
            l.noUpdate();
        }
    }
}

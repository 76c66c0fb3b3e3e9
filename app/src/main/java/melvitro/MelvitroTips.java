package melvitro;

import android.content.Context;

/**
 * Entry of the AI assistant's tips: the first show starts the assistant session, so later logins
 * only post a refresh event. The context is not kept.
 */
public final class MelvitroTips {
    private MelvitroTips() {
    }

    public static synchronized void show(Context context) {
        if (MelvitroSession.instance == null) {
            MelvitroSession.instance = new MelvitroSession();
        }
    }
}

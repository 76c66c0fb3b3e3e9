/*
 * Reads and writes the feedback open setting and the feedback mode as integers in one private
 * SharedPreferences file. Writes use apply, so they are persisted asynchronously.
 */
package app.voice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class VoiceSettings {
    public static int getFeedbackOpen(Application application) {
        // Returns -1 when no value has been stored yet.
        return application.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).getInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", -1);
    }

    public static void setFeedbackOpen(int open, Application application) {
        // Only -1, 0 and 1 are stored; any other value is dropped silently and the previous
        // setting stays.
        if (open == -1 || open == 0 || open == 1) {
            SharedPreferences.Editor edit = application.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).edit();
            edit.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", open);
            edit.apply();
        }
    }

    public static void setFeedbackMode(Application application, int mode) {
        // Unlike setFeedbackOpen, this method stores any mode value without range checks.
        SharedPreferences.Editor edit = application.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).edit();
        edit.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", mode);
        edit.apply();
    }
}

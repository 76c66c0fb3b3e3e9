package config;

import android.os.Environment;

import java.io.File;

/**
 * Developer switches turned on by a file: a switch is on when a file of its name exists in the
 * device's temp folder (put there with adb) or at the top of the shared storage. Read at start;
 * nothing is on in a normal install.
 */
public final class ConfigFlags {
    private static final String DEVICE_TMP = "/data/local/tmp";

    private ConfigFlags() {
    }

    public static boolean isEnabled(String flagFile) {
        if (flagFile == null || flagFile.isEmpty() || flagFile.contains("/")) {
            return false;
        }
        try {
            if (new File(DEVICE_TMP, flagFile).exists()) {
                return true;
            }
            File storage = Environment.getExternalStorageDirectory();
            return storage != null && new File(storage, flagFile).exists();
        } catch (SecurityException e) {
            return false;
        }
    }
}

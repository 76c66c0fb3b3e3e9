/*
 * Keeps one random id per install. It is built once from a UUID through DexInstaller.encode, saved
 * in alipay_vkey_random, and cached in a static field so later calls skip the preference read.
 * Other settings go to vkeyid_settings through PrefsHelper.
 */
package app.velsaro;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.LogHelper;

import installer.DexInstaller;
import storage.PrefsHelper;

import java.util.UUID;

public final class VkeyRandomStore {
    public static String cachedRandom = "";

    public static String getRandomId(Context context) {
        // Locking the class keeps two threads from generating and saving different ids at the same
        // time.
        synchronized(VkeyRandomStore.class) {
            String random;
            SharedPreferences sharedPreferences;
            // The cache is checked first, then the stored value, and a new id is generated only
            // when both are blank, so the id stays stable across restarts.
            if (LogHelper.isBlank(cachedRandom)) {
                sharedPreferences = context.getSharedPreferences("alipay_vkey_random", Context.MODE_PRIVATE);
                cachedRandom = sharedPreferences.getString("random", "");
                if (LogHelper.isBlank(cachedRandom)) {
                    random = DexInstaller.encode(UUID.randomUUID().toString());
                    cachedRandom = random;
                    // If encode returns null, nothing is saved and null is returned.
                    if (random != null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("alipay_vkey_random", Context.MODE_PRIVATE).edit();
                        if (editor != null) {
                            editor.putString("random", random);
                            editor.commit();
                        }
                    }
                }
            }

            return cachedRandom;
        }
    }

    public static void saveVkeySetting(Context context, String key, String value) {
        PrefsHelper.putString(context, "vkeyid_settings", key, value);
    }
}

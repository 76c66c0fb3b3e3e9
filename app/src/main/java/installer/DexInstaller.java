package installer;

import com.alibaba.android.split.core.internal.y_2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import dexloader.DexLoadHelper;
import hardware.HardwareContext;

/**
 * Static helpers of the behaviour SDK's split loading: installs a split's dex into a class
 * loader, and encodes identifiers.
 */
public final class DexInstaller {

    private DexInstaller() {
    }

    /**
     * Installs the dex file into the class loader; the same work as
     * {@link DexLoadHelper#loadDex}, to which it is handed.
     */
    public static boolean installDex(ClassLoader classLoader, File dexFile, File optimizedDirectory, boolean force,
                                     y_2 helper, String field, HardwareContext context, boolean async) {
        return DexLoadHelper.loadDex(classLoader, dexFile, optimizedDirectory, force, helper, field, context, async);
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lowercase hex digits; null for null text or
     * when MD5 is unavailable.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

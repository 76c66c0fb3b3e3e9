/*
 * Guesses the device's CPU instruction set from the name of the app's native library directory,
 * and always returns one of two fixed ABI strings.
 */
package app.abi;

import android.content.Context;

import java.io.File;

public final class AbiUtils {

    /**
     * 获取CPU指令集位数
     * @param context context
     * @return CPU指令集位数，返回arm64-v8a、armeabi-v7a
     */
    public static String getAbi(Context context) {
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        String result = "armeabi-v7a";
        if (nativeLibraryDir != null) {
            File file = new File(nativeLibraryDir);
            if (file.isDirectory()) {
                String tinkerNativeFileName = file.getName();
                // Only the last path segment is tested, case-insensitively; a directory named
                // "arm64" gives "arm64-v8a", while any other name, a null path or a non-directory
                // keeps the 32-bit default.
                if (tinkerNativeFileName.toLowerCase().startsWith("arm64")) {
                    result = "arm64-v8a";
                }
            }
        }
        return result;
    }
}

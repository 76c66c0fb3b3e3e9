/*
 * Installs versioned patch jars into the app's private files and loads them through a separate
 * DexClassLoader. A generated provider in the jar lists the classes to patch. For each one, a
 * generated companion instance is stored in a static field of the patched class. installPatch
 * moves or copies the jar into place and then loads it, and clear deletes both the stored jars and
 * the optimized-code cache.
 */
package app.surgeon.patch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.surgeon.patch.IPatchClassProvider;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public final class PatchLoader {
    public final File patchDir;
    public final File optDir;

    public final Context context;

    public PatchLoader(Context context) {
        this.context = context;

        this.patchDir = new File(context.getFilesDir(), "surgeon");
        if (!this.patchDir.isDirectory()) {
            this.patchDir.mkdirs();
        }

        // Optimized dex output goes to the cache directory, so the system may remove it.
        this.optDir = new File(context.getCacheDir(), "surgeon-opt");
        if (!this.optDir.isDirectory()) {
            this.optDir.mkdirs();
        }
    }

    /**
     * Load patch classes, see {@link IPatchClassProvider#patchedClasses()}.
     */
    private boolean load(int version) {
        // The file name comes from the version, e.g. version 3 reads "surgeon3.jar" from patchDir.
        final File patch = new File(patchDir, "surgeon" + version + ".jar");
        if (!patch.exists()) {
            Log.e("surgeon", "patch file is not exist, " + patch.getPath());
            return false;
        }

        // On API 34 and above the patch file is made read-only before loading.
        if (Build.VERSION.SDK_INT >= 34 && patch.canWrite()) {
            // Android 14 refuses to load dynamic code from writable files.
            patch.setReadOnly();
        }

        try {
            // Native libraries are searched in the "lib" folder beside the files directory; the
            // parent loader lets patch code see the app's own classes.
            File appLibDir = new File(context.getFilesDir().getParentFile(), "lib");
            DexClassLoader loader = new DexClassLoader(
                    patch.getPath(), optDir.getPath(), appLibDir.getPath(),
                    PatchLoader.class.getClassLoader());

            Class<?> providerClass = Class.forName("com.alibaba.surgeon.patch.generated.PatchClassProvider", true, loader);
            IPatchClassProvider provider = (IPatchClassProvider) providerClass.newInstance();

            // The companion is the listed class name plus "$surgeon"; the flag field is static, so
            // it is set with a null target.
            for (String clazz : provider.patchedClasses()) {
                try {
                    Class<?> generatedClass = loader.loadClass(clazz + "$surgeon");
                    Object patchInstance = generatedClass.newInstance();

                    Class<?> patchedClass = loader.loadClass(clazz);
                    Field flagField = patchedClass.getDeclaredField("$surgeonFlag");
                    flagField.setAccessible(true);
                    flagField.set(null, patchInstance);
                } catch (Exception e) {
                    Log.e("surgeon", "Exception while patching class: " + clazz, e);
                    // The first failing class stops the loop, while classes patched before it keep
                    // their companion.
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            Log.e("surgeon", "Failed to load patch: " + patch.getAbsolutePath(), e);
            return false;
        }
    }

    public boolean installPatch(File patchJar, int version) {
        File patch = new File(patchDir, "surgeon" + version + ".jar");
        if (patch.exists()) {
            // An existing jar with the same version is replaced.
            patch.delete();
        }

        // Fall back to copying when the file cannot be renamed.
        boolean success = patchJar.renameTo(patch);
        if (!success) {
            try (FileInputStream input = new FileInputStream(patchJar);
                 FileOutputStream output = new FileOutputStream(patch)) {

                // Copies in 1 KB chunks; in this path the source jar is left where it was.
                byte[] buf = new byte[1024];
                int readByte;
                while ((readByte = input.read(buf)) != -1) {
                    output.write(buf, 0, readByte);
                }

                input.close();
                output.close();
                success = true;
            } catch (IOException e) {
                success = false;
                Log.e("surgeon", "failed to copy patch file.", e);
            }
        }

        // Loading only runs once the file is in place, so a failed copy returns false without
        // trying to load.
        return success && loadVersion(version);
    }

    public void clear() {
        try {
            File[] files;
            files = this.patchDir.listFiles();
            // Any throwable stops the remaining deletions and is only logged.
            for (File file : files) {
                file.delete();
            }
            files = this.optDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        } catch (Throwable t) {
            Log.e("surgeon", "clear patch failed.", t);
        }
    }

    /**
     * Public entry for loading a jar that is already installed, e.g. at startup.
     */
    public final boolean loadVersion(int version) {
        return load(version);
    }
}

// Stand-in for the outside class LoadLibraryUtil (com.taobao.android.nativelib.updater, not served): puts a directory
// first among the places where a class loader looks for native libraries.
package com.taobao.android.nativelib.updater;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class LoadLibraryUtil {
    /** Adds the directory in front of the loader's native library directories; throws when the loader keeps none. */
    @SuppressWarnings("unchecked")
    public static void installNativeLibraryPath(ClassLoader classLoader, String path) throws Exception {
        File dir = new File(path);
        Object pathList = field(classLoader.getClass(), "pathList").get(classLoader);
        Object dirs = field(pathList.getClass(), "nativeLibraryDirectories").get(pathList);
        if (dirs instanceof List) {
            List<File> list = (List<File>) dirs;
            list.remove(dir);
            list.add(0, dir);
        } else {
            File[] old = (File[]) dirs;
            File[] merged = new File[old.length + 1];
            merged[0] = dir;
            System.arraycopy(old, 0, merged, 1, old.length);
            field(pathList.getClass(), "nativeLibraryDirectories").set(pathList, merged);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}

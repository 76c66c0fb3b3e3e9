package com.alibaba.wireless.cigsaw.core.splitload;

/**
 * Makes the class loader that the app's components are loaded through (from the app component
 * factory): a loader over the app's own, which every class is loaded through first.
 */
public final class SplitDelegateClassLoaderFactory {

    private SplitDelegateClassLoaderFactory() {
    }

    public static ClassLoader instantiateClassLoader(ClassLoader originClassLoader) {
        return new SplitDelegateClassLoader(originClassLoader);
    }

    /**
     * Loads through the app's own class loader, its parent.
     */
    static final class SplitDelegateClassLoader extends ClassLoader {

        SplitDelegateClassLoader(ClassLoader originClassLoader) {
            super(originClassLoader);
        }
    }
}

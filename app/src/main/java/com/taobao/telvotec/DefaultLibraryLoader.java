/*
 * Loads a native library through System.loadLibrary, returning null on success or the failure's
 * message.
 */
package com.taobao.telvotec;

class DefaultLibraryLoader implements IZCacheLibraryLoader {
    @Override
    public String load(String libName) {
        try {
            System.loadLibrary(libName);
            return null;
        } catch (Throwable e) {
            return e.getMessage();
        }
    }
}

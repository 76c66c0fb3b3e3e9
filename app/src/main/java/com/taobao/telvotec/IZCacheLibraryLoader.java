package com.taobao.telvotec;

/**
 * Interface for loading c++ library
 */
public interface IZCacheLibraryLoader {
    /**
     * Loads the native library found at libraryPath and returns a string result to the caller.
     */
    String load(String libraryPath);
}

package com.taobao.taopai.engine;

/**
 * Loads the engine's native libraries by name ("c++_shared" loads libc++_shared.so) through the
 * platform loader; a missing library throws UnsatisfiedLinkError.
 */
final class LibraryLoader {

    private LibraryLoader() {
    }

    static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}

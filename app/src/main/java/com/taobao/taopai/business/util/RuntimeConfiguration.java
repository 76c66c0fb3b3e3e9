/*
 * Declares a runtime configuration contract of two boolean queries, plus typed Key constants that
 * pair a name with a default value.
 */
package com.taobao.taopai.business.util;

public interface RuntimeConfiguration {

    final class Key<T> {
        public final String name;
        public final T value;

        public Key(String name, T value) {
            this.name = name;
            this.value = value;
        }
    }

    Key<Boolean> KEY_IMAGE_QUERY_NO_SIZE = new Key<>("imageQueryNoSize_201907", true);

    boolean hasMusicPaster();

    boolean isOpened();

}

// Stand-in for the outside class Key (com.taobao.android.protodb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.protodb;

public class Key {
    public final String key;

    public Key(String keyName) {
        key = keyName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && java.util.Objects.equals(key, ((Key) o).key);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(key);
    }
}

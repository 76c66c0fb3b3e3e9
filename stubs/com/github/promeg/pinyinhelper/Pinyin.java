// Stand-in for the outside class Pinyin (com.github.promeg.pinyinhelper, not served): the members that the app calls, with plain default answers.
package com.github.promeg.pinyinhelper;

public class Pinyin {
    public Pinyin() {
    }

    public static <T> T toPinyin(char a0) {
        return null;
    }
}

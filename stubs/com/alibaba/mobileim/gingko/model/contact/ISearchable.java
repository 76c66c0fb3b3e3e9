// Stand-in for the IM SDK interface ISearchable (com.alibaba.mobileim.gingko.model.contact.ISearchable): an item that contact search can find by name and pinyin.
package com.alibaba.mobileim.gingko.model.contact;

public interface ISearchable<T> {
    /**
     * Matches one Chinese (CJK unified) character; the searchable items test their name's first character
     * with it (isFirstCharChinese), naming it unqualified, as the app's own search adapters do with theirs.
     */
    java.util.regex.Pattern chinesePattern = java.util.regex.Pattern.compile("[\\u4e00-\\u9fa5]");

    String getShowName();

    String[] getPinyins();

    T getId();

    String[] getShortPinyins();

    String getIcon();

    boolean isFirstCharChinese();
}

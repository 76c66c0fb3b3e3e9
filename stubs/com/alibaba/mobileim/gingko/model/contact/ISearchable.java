// Stand-in for the IM SDK interface ISearchable (com.alibaba.mobileim.gingko.model.contact.ISearchable): an item that contact search can find by name and pinyin.
package com.alibaba.mobileim.gingko.model.contact;

public interface ISearchable<T> {
    String getShowName();

    String[] getPinyins();

    T getId();

    String[] getShortPinyins();

    String getIcon();

    boolean isFirstCharChinese();
}

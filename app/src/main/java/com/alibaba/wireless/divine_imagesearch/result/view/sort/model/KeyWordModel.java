/*
 * Data holder for a list of keywords, each wrapped in a KeyWordItem with a single string field.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.model;

import java.util.List;

public class KeyWordModel {
    public List<KeyWordItem> keyWordItems;

    static public class KeyWordItem {
        public String keyWord;
    }
}

/*
 * Holds the built-in sort tab setup for the results page as JSON text: three sort items named 综合
 * (overall), 成交额 (sales amount) and 价格 (price). Each item has a name, a sort key and a page url.
 * The text is parsed once into a shared SortModel.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.SortModel;

public class TabData {

    public static final String TAB_DATA =  "{" +
    "\"sortItems\":[" +
        "{" +
        "\"name\":\"综合\"," +
        "\"key\":\"\"," +
        "\"url\":\"https://sort.shop.example/6sh4hmvq.html?sceneName=chimera_221315\"" +
        "},{" +
        "\"name\":\"成交额\"," +
        "\"key\":\"sold_quantity\"," +
        "\"url\":\"https://sort.shop.example/6sh4hmvq.html?sceneName=chimera_221315\"" +
        "},{" +
        "\"name\":\"价格\"," +
        "\"key\":\"price\"," +
        "\"url\":\"https://sort.shop.example/6sh4hmvq.html?sceneName=chimera_221315\"" +
        "}]" +
    "}";

    /**
     * Parsed when the class is first loaded. It is public, static and volatile, so other code can
     * swap in a new model and readers on any thread see the latest reference.
     */
    public static volatile SortModel SORT_MODEL = JSONObject.parseObject(TAB_DATA, SortModel.class);
}

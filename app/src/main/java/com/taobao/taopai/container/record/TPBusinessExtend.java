/*
 * Serializable data holder with public fields for a page name, a page URL and a selected-goods
 * list; it carries no logic.
 */
package com.taobao.taopai.container.record;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;

import java.io.Serializable;
import java.util.List;

public class TPBusinessExtend implements Serializable {
    /**
     * 第三方页面名称
     */
    public String wxPageName;
    /**
     * 第三方页面Url
     */
    public String wxUrl;

    public List<OnionSelectGood> selectGoodsItem;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}

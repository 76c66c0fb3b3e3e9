/*
 * Tab data adding light and dark mode images, a floating text with its type, and a vertical
 * product flag, all as strings.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import com.alibaba.wireless.cybertron.model.CTTabDO;

public class SearchTabDO extends CTTabDO {

    public String lightModeImage;

    public String darkModeImage;

    public String floatingText;

    public String floatingTextType;

    public String verticalProductFlag;

}

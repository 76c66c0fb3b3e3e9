/*
 * Data holder for a filter material that extends BaseMaterial and implements FilterDocument2, with
 * getMaterialFormat fixed at 1 and JSON_FILE_NAME naming its config file.
 */
package com.taobao.taopai.business.beautyfilter;

import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.FilterDocument2;

public class FilterObject extends BaseMaterial implements FilterDocument2 {

    public static final String JSON_FILE_NAME = "config.json";

    @Deprecated
    public String type;
    public String icon;
    public String title;
    public String table;

    @Override
    public int getMaterialFormat() {
        return 1;
    }

}

/*
 * Converts an Ultron DynamicTemplate into a DinamicX DXTemplateItem by copying its name, version
 * and url.
 */
package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    public static DXTemplateItem convertToDXTemplateItem(@NonNull DynamicTemplate dynamicTemplate) {
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        // Name falls back to the first element of type when name is empty, and to an empty string
        // when type is also null or empty.
        dxTemplateItem.name = !TextUtils.isEmpty(dynamicTemplate.name) ? dynamicTemplate.name
                : (dynamicTemplate.type != null && !dynamicTemplate.type.isEmpty() ? dynamicTemplate.type.getString(0) : "");
        // A null version becomes -1, and any other text is parsed as a long, so "12" gives 12 and
        // non-numeric text throws NumberFormatException.
        dxTemplateItem.version = dynamicTemplate.version == null ? -1 : Long.parseLong(dynamicTemplate.version);
        dxTemplateItem.templateUrl = dynamicTemplate.url;
        return dxTemplateItem;
    }
}

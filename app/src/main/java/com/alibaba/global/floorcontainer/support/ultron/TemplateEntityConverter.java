/*
 * Converts template descriptions between the Ultron DynamicTemplate model and DXTemplateItem,
 * either one at a time or element by element over a list, carrying name, version and URL across.
 * The forward direction fills a missing name from the first type entry and parses the version
 * string into a long, while the reverse direction writes the long back as a string. No other
 * fields of either type are copied.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * template实体类转换工具
 */
public class TemplateEntityConverter {

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    /**
     * DynamicTemplate 转 DXTemplateItem。
     * @param dynamicTemplate
     */
    public static DXTemplateItem convertToDXTemplateItem(DynamicTemplate dynamicTemplate) {
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        // The name falls back to the first entry of type when name is empty, and to "" when type
        // is also null or empty; for example an empty name with type ["header", "x"] gives
        // "header".
        dxTemplateItem.name = !TextUtils.isEmpty(dynamicTemplate.name) ? dynamicTemplate.name
                : (dynamicTemplate.type == null || dynamicTemplate.type.isEmpty() ? "" : dynamicTemplate.type.getString(0));
        // A null version becomes -1; a non-numeric version string makes Long.parseLong throw
        // NumberFormatException, which is not caught here.
        dxTemplateItem.version = dynamicTemplate.version == null ? -1 : Long.parseLong(dynamicTemplate.version);
        dxTemplateItem.templateUrl = dynamicTemplate.url;
        return dxTemplateItem;
    }

    /**
     * List<DynamicTemplate> 转 List<DXTemplateItem>.
     * @param dynamicTemplateList
     */
    public static List<DXTemplateItem> convertToDXTemplateItemList(List<DynamicTemplate> dynamicTemplateList) {
        List<DXTemplateItem> dxTemplateItemList = new ArrayList<>();
        // The input list must be non-null; the result has one converted item per element, in the
        // same order.
        Iterator<DynamicTemplate> dynamicTemplateIterator = dynamicTemplateList.listIterator();
        while (dynamicTemplateIterator.hasNext()) {
            DynamicTemplate dynamicTemplate = dynamicTemplateIterator.next();
            dxTemplateItemList.add(TemplateEntityConverter.convertToDXTemplateItem(dynamicTemplate));
        }
        return dxTemplateItemList;
    }

    /**
     * DXTemplateItem 转 DynamicTemplate。
     * @param dxTemplateItem
     */
    public static DynamicTemplate convertToDynamicTemplate(DXTemplateItem dxTemplateItem) {
        DynamicTemplate dynamicTemplate = new DynamicTemplate();
        dynamicTemplate.name = dxTemplateItem.name;
        // Round trip example: a DynamicTemplate with a null version becomes -1 on the way to
        // DXTemplateItem and comes back as the string "-1", not null.
        dynamicTemplate.version = String.valueOf(dxTemplateItem.version);
        dynamicTemplate.url = dxTemplateItem.templateUrl;
        return dynamicTemplate;
    }

    /**
     * List<DXTemplateItem> 转 List<DynamicTemplate>.
     * @param dxTemplateItemList
     */
    public static List<DynamicTemplate> convertToDynamicTemplateList(List<DXTemplateItem> dxTemplateItemList) {
        List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();
        // The input list must be non-null; the result keeps the input order, one DynamicTemplate
        // per item.
        Iterator<DXTemplateItem> dxTemplateItemIterator = dxTemplateItemList.listIterator();
        while (dxTemplateItemIterator.hasNext()) {
            DXTemplateItem dxTemplateItem = dxTemplateItemIterator.next();
            dynamicTemplateList.add(TemplateEntityConverter.convertToDynamicTemplate(dxTemplateItem));
        }
        return dynamicTemplateList;
    }
}

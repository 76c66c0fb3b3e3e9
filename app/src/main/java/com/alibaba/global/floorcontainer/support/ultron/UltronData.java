/*
 * Holds one parsed Ultron page as three ordered floor lists (header, body and footer) plus the raw
 * template list, all passed to the constructor and stored by reference. getAllList joins the three
 * floor lists into one new list. getDxTemplateList and getTemplateMap derive lookup forms from the
 * template list, the first by filtering and converting through TemplateEntityConverter, the second
 * by keying on name. None of the methods change the stored lists.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UltronData {

    private static final String TAG = "UltronData";

    private List<UltronFloorViewModel> headerList;
    private List<UltronFloorViewModel> bodyList;
    private List<UltronFloorViewModel> footerList;
    private List<DynamicTemplate> templateList;

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    public UltronData(List<UltronFloorViewModel> headerList, List<UltronFloorViewModel> bodyList, List<UltronFloorViewModel> footerList, List<DynamicTemplate> templateList) {
        this.headerList = headerList;
        this.bodyList = bodyList;
        this.footerList = footerList;
        this.templateList = templateList;
    }

    /**
     * The result holds all header floors, then the body floors, then the footer floors; each of
     * the three lists must be non-null because addAll is called on each. A new list is returned,
     * so adding to it leaves the stored lists unchanged.
     */
    public List<UltronFloorViewModel> getAllList() {
        List<UltronFloorViewModel> list = new ArrayList<>();
        list.addAll(this.headerList);
        list.addAll(this.bodyList);
        list.addAll(this.footerList);
        return list;
    }

    /**
     * 获取containerType为dinamicx的模板信息。
     * @return List<DXTemplateItem>
     */
    public List<DXTemplateItem> getDxTemplateList() {
        List<DXTemplateItem> dxTemplateItemList = new ArrayList<>();
        // With no templates it logs an error and returns an empty list rather than null, so
        // callers can iterate without a null check.
        if (templateList == null || templateList.isEmpty()) {
            Log.e(TAG, "当前奥创协议不包含dx模板信息");
            return new ArrayList<>();
        }
        Iterator<DynamicTemplate> dynamicTemplateIterator = templateList.listIterator();
        while (dynamicTemplateIterator.hasNext()) {
            DynamicTemplate dynamicTemplate = dynamicTemplateIterator.next();
            // Only templates whose containerType is exactly "pelrito" are converted; native and
            // other templates are skipped.
            if (TextUtils.equals("pelrito", dynamicTemplate.containerType)) {
                dxTemplateItemList.add(TemplateEntityConverter.convertToDXTemplateItem(dynamicTemplate));
            }
        }
        return dxTemplateItemList;
    }

    public List<UltronFloorViewModel> getHeaderList() {
        return headerList;
    }

    public List<UltronFloorViewModel> getBodyList() {
        return bodyList;
    }

    public List<UltronFloorViewModel> getFooterList() {
        return footerList;
    }

    /**
     * 获取原始template List
     * @return List<DynamicTemplate>
     */
    public List<DynamicTemplate> getTemplateList() {
        return templateList;
    }

    /**
     * 获取以name为key的templatemap.
     * @return HashMap<String, DynamicTemplate>
     */
    public HashMap<String, DynamicTemplate> getTemplateMap() {
        // Keys are template names; when two templates share a name, the later one in the list
        // replaces the earlier, and a null name becomes the null key, which HashMap allows. Unlike
        // getDxTemplateList, this method requires templateList to be non-null.
        HashMap<String, DynamicTemplate> templateHashMap = new HashMap<>();
        Iterator<DynamicTemplate> dynamicTemplateIterator = templateList.listIterator();
        while (dynamicTemplateIterator.hasNext()) {
            DynamicTemplate dynamicTemplate = dynamicTemplateIterator.next();
            templateHashMap.put(dynamicTemplate.name, dynamicTemplate);
        }
        return templateHashMap;
    }

}

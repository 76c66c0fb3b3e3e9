package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import anetwork.channel.stat.CommonUtils;
import app.display3.DisplayUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 描述一个ultron的解析结果
 * <p>
 * 其中 {@link #headerList} 包含所有 <code>position</code> 为 <code>header</code> 的组件;<br/>
 * 其中 {@link #bodyList} 包含所有 剩余的组件;<br/>
 * 其中 {@link #footerList} 包含所有 <code>position</code> 为 <code>footer</code> 的组件;<br/>
 */
public class UltronData {
    /**
     * Log tag for this class, used when the data has no PelriTo template info.
     */
    private static final String TAG = "UltronData";

    /**
     * 所有 position 为 header 的组件
     */
    private List<UltronComponentModel> headerList;

    /**
     * 剩余的组件
     */
    private List<UltronComponentModel> bodyList;

    /**
     * 所有 position 为 footer 的组件
     */
    private List<UltronComponentModel> footerList;

    /**
     * 当前 ultron 数据中的模板信息
     */
    private List<DynamicTemplate> templateList;

    /**
     * Stores the four lists as given. The getters and getAllList return these same references, so
     * callers share them.
     */
    public UltronData(List<UltronComponentModel> headerList, List<UltronComponentModel> bodyList, List<UltronComponentModel> footerList, List<DynamicTemplate> templateList) {
        this.headerList = headerList;
        this.bodyList = bodyList;
        this.footerList = footerList;
        this.templateList = templateList;
    }

    /**
     * 其中 {@link #headerList} 包含所有 <code>position</code> 为 <code>header</code> 的组件;
     *
     * @return header component list
     */
    public List<UltronComponentModel> getHeaderList() {
        return headerList;
    }

    /**
     * 其中 {@link #bodyList} 包含所有 剩余的组件;
     *
     * @return body component
     */
    public List<UltronComponentModel> getBodyList() {
        return bodyList;
    }

    /**
     * 其中 {@link #footerList} 包含所有 <code>position</code> 为 <code>footer</code> 的组件;
     *
     * @return footer component list
     */
    public List<UltronComponentModel> getFooterList() {
        return footerList;
    }

    /**
     * 所有组件的列表（包含头列表、身列表、脚列表）
     *
     * @return all component list
     */
    public List<UltronComponentModel> getAllList() {
        // Order is always header, then body, then footer, so indexes here follow the on-screen
        // order. All three lists must be non-null here.
        List<UltronComponentModel> list = new ArrayList<>();
        list.addAll(headerList);
        list.addAll(bodyList);
        list.addAll(footerList);
        return list;
    }

    /**
     * 该接口用于 解析出 Ultron 所携带的DinamicX模板信息
     *
     * @return 被DinamicX使用的模板信息
     */
    public List<DXTemplateItem> getDxTemplateList() {
        // Only templates whose containerType is "pelrito" are converted. Others are skipped
        // without a log entry.
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        // A null or empty template list logs an error and returns a new empty list, never null.
        if (templateList == null || templateList.isEmpty()) {
            CommonUtils.logError(TAG, "当前奥创协议不包含dx模板信息");
            return new ArrayList<>();
        } else {
            ListIterator<DynamicTemplate> listIterator = templateList.listIterator();
            while (listIterator.hasNext()) {
                DynamicTemplate template = listIterator.next();
                if (TextUtils.equals("pelrito", template.containerType)) {
                    DXTemplateItem item = DisplayUtil2.toTemplateItem(template);
                    dxTemplateItems.add(item);
                }
            }
            return dxTemplateItems;
        }
    }
}

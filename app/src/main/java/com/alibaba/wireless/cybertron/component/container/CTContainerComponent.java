/*
 * Fills a FrameLayout with one cell chosen from the first usable entry of a list in the bound
 * data, and records whether that worked. setRocComponent gathers child descriptions and reads
 * dataMapping, bizMapping and cellMapping from extraInfo. onDataChange then calls
 * renderRealComponent, which filters the list through itemCheckKey and maps the first item's
 * business type to a component type. It then creates and binds the cell and adds its view. The raw
 * array is cached in mOriginJsonArray for getListData, and created cells stay in mUIComponents
 * until onDestroy.
 */
package com.alibaba.wireless.cybertron.component.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.track.ExposeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTContainerComponent extends RocUIComponent<ListComponentData> {
    protected List<ComponentDO> mChildren;

    protected JSONObject mExtraInfo;
    protected static final String BIZ_TYPE = "bizType";
    /**
     * Item field that selects the cell, unless bizMapping.bizKey overrides it.
     */
    protected String bizKey = BIZ_TYPE;
    /**
     * Every cell created, kept even when binding fails; these are destroyed only in onDestroy.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();
    protected String dataKey = "$list";
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<String, ComponentDO>();
    /**
     * Maps a business type value to a child component type.
     */
    protected JSONObject cellMapping;
    /**
     * Raw array from the last buildItemData call, including items the itemCheckKey filter skipped.
     */
    protected JSONArray mOriginJsonArray;
    /**
     * When set, items carrying this key with a null object under it are dropped.
     */
    protected String itemCheckKey;
    /**
     * True only when the last render attached a cell view to the host.
     */
    protected boolean isRenderChildSuccess;

    public CTContainerComponent(Context context) {
        super(context);
        shouldExpose = true;
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
            mChildren = rocComponent.getComponentDO().getChildren();
            for (ComponentDO cdo : mChildren) {
                mChildrenMap.put(cdo.getComponentType(), cdo);
            }
        }
        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                dataKey = dataMapping.getString("list");
                // Absent in dataMapping means null, which disables the item filter.
                itemCheckKey=dataMapping.getString("itemCheckKey");
            }
            if (mChildren.size() >= 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    @Override
    protected View createView() {
        //自己本身也是一个容器
        ViewGroup view = new FrameLayout(mContext);
        return view;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // Callers can read the outcome of the latest render through this field.
        isRenderChildSuccess = renderRealComponent();
    }

    protected boolean renderRealComponent() {
        if (mData == null) {
            return false;
        }

        // Only views are removed here; cells from earlier renders remain in mUIComponents until
        // onDestroy.
        if (mHost != null) {
            ((ViewGroup) mHost).removeAllViews();
        }
        List<ListItemComponentData> itemList = buildItemData(mData);
        if (itemList != null && itemList.size() > 0) {
            // The first item that survived filtering, not necessarily the first in the raw array.
            ListItemComponentData listItemComponentData = itemList.get(0);

            RocUIComponent rocUIComponent = createCellComponent(listItemComponentData);
            if (rocUIComponent == null) {
                // An unmapped type, an unregistered component or a failed bind all end here.
                return false;
            }
            View view = rocUIComponent.getView();
            // Binds a second time, now that the view exists, using the data createCellComponent
            // stored.
            rocUIComponent.bindData(rocUIComponent.getData());
            if (mHost != null) {
                // Layout params that are already FrameLayout params are kept as the cell set them.
                if (!(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                ((ViewGroup) mHost).addView(view);
                mHost.requestLayout();
                ExposeHelper.exposeComponent(mHost, rocUIComponent, 0, true);
                // Success requires a host; a cell created without one still returns false below.
                return true;
            }
        }
        // Also reached for an empty or fully filtered list.
        return false;
    }

    /**
     * 构建item数据
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        List<ListItemComponentData> itemData = new ArrayList<ListItemComponentData>();
        if (listComponentData == null) {
            return itemData;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        // Cached before filtering so getListData can hand back the whole array.
        mOriginJsonArray = listComponentData.getJSONArray(dataKey);
        if (mOriginJsonArray != null) {
            int len = mOriginJsonArray.size();
            for (int index = 0; index < len; index++) {
                ListItemComponentData itemComponentData = new ListItemComponentData();
                JSONObject itemObject = mOriginJsonArray.getJSONObject(index);
                // With itemCheckKey "coupon", {"coupon":null} is skipped, while {"coupon":{...}}
                // and an item without "coupon" are kept.
                if (!TextUtils.isEmpty(itemCheckKey) && itemObject.containsKey(itemCheckKey) && itemObject.getJSONObject(itemCheckKey) == null) {
                    continue;
                }
                itemComponentData.putAll(itemObject);
                itemData.add(itemComponentData);
            }
        }

        return itemData;
    }

    protected RocUIComponent createCellComponent(ListItemComponentData itemData) {
        // The business type read from the item is translated to a component type through
        // cellMapping.
        String bizType = itemData.getString(bizKey);
        String componentType = "";
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            componentType = cellMapping.getString(bizType);
        }
        if (TextUtils.isEmpty(componentType)) {
            return null;
        }

        RocUIComponent component = null;
        RocComponent rocComponent;

        ComponentDO childCdo = mChildrenMap.get(componentType);
        final Context tempContext;
        // Prefers the component context over the plain context for the new cell.
        if (this.mComponentContext != null) {
            tempContext = mComponentContext;
        } else {
            tempContext = mContext;
        }
        if (childCdo != null && "dinamic".equals(childCdo.getRenderType())) {
            final DinamicComponent dinamicComponent = new DinamicComponent(tempContext, childCdo);

            rocComponent = dinamicComponent;
            component = new DinamicUIComponent(tempContext);
            rocComponent.setComponentListener(component);
            component.setRocComponent(rocComponent);
            // 下载模板
            DinamicTemplateCompat template = dinamicComponent.getDinamicTemplateCompat();
            // A template returned by RocPelritoManager that differs from the requested one
            // triggers a download on AliThreadPool.
            DinamicTemplateCompat fetchDinamicTemplate = RocPelritoManager.getInstance().fetchTemplate(template);
            if (template != null && !template.equals(fetchDinamicTemplate)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }


        } else {
            // Non-dinamic types are taken from ComponentRegister; a null result leaves this method
            // returning null.
            rocComponent = new RocComponent(tempContext, childCdo);
            component = ComponentRegister.get(componentType);
        }
        if (component != null) {
            component.mContext = tempContext;
            component.setRocComponent(rocComponent);
            // Recorded before binding, so a cell whose bind fails is still reached by onDestroy.
            mUIComponents.add(component);
            try {
                // If setting or binding data throws, no cell is returned.
                component.setData(JSON.toJSONString(itemData));
                component.bindData(component.getData());
            } catch (Exception e) {
                return null;
            }

        }
        return component;
    }

    /**
     * Returns the cached raw array when present; otherwise reads it straight from the bound data,
     * stripping "$" as buildItemData does, and gives null before any data is bound.
     */
    public JSONArray getListData() {
        if (mOriginJsonArray != null) {
            return mOriginJsonArray;
        }
        if (mData == null) {
            return null;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        return mData.getJSONArray(dataKey);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cells made by createCellComponent across all renders are destroyed here together.
        if (mUIComponents == null) {
            return;
        }
        for (RocUIComponent component : mUIComponents) {
            component.onDestroy();
        }
    }
}

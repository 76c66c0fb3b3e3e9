/*
 * Renders a horizontally paged banner whose pages are child UI components built from a list in the
 * bound data. setRocComponent reads the children and the extraInfo mappings. bindData then pulls
 * the JSON array named by dataKey, picks a child type per item, and builds and binds one child
 * component per item into mUIComponents, which a CTBannerAdapter pages through. An empty list
 * hides the pager and collapses the host to zero height, and the saved height is restored when
 * items come back.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.banner.CTBannerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 顶部banner区域组件
 */
public class TopBannerComponent extends RocUIComponent<ListComponentData> {

    /**
     * bindData dereferences viewPager for any non-null data, so it must be set before such data is
     * bound.
     */
    protected ViewPager viewPager;
    protected CTBannerAdapter mAdapter;

    /**
     * Holds the bound child UI components in item order. The adapter keeps this same list, so it
     * is cleared and refilled in place rather than replaced.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();

    // 组件结构信息
    protected JSONObject mExtraInfo;
    protected List<ComponentDO> mChildren;
    /**
     * Maps each component type to its child; if two children share a type, the later one wins.
     */
    protected HashMap<String, ComponentDO> mChildrenMap;
    // 业务类型信息
    protected final String BIZ_TYPE = "bizType";
    // 数据mapping
    protected String bizKey = BIZ_TYPE;
    // Host height before it was collapsed for an empty list
    private Integer mSavedHostHeight = null;
    /**
     * A leading $ is stripped and stored back on the first buildItemData call, so "$list" becomes
     * "list" for every later call.
     */
    protected String dataKey = "$list";
    // 子组件mapping
    protected JSONObject cellMapping;

    public TopBannerComponent(Context context) {
        super(context);
        mChildrenMap = new HashMap<>();
        shouldExpose = true;
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    /**
     * dataMapping.list replaces dataKey. bizMapping.bizKey and cellMapping are read only when
     * there is more than one child, because with a single child every item falls back to that
     * child's type anyway.
     */
    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
            mChildren = rocComponent.getComponentDO().getChildren();
            for (ComponentDO child:mChildren) {
                mChildrenMap.put(child.getComponentType(), child);
            }

        }
        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if(dataMapping != null) {
                dataKey = dataMapping.getString("list");
            }
            if(mChildren.size() > 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if(bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    protected int getLayoutId() {
        return  R.layout.live_top_banner_component;
    }


    @Override
    protected View createView() {
        return LayoutInflater.from(mContext).inflate(getLayoutId(), null);
    }

    /**
     * Null data leaves the host visible and returns without touching the pager or the existing
     * children. Otherwise the cells are rebuilt from mData rather than from the raw argument.
     */
    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data == null) {
            if (mHost != null) {
                mHost.setVisibility(View.VISIBLE);
            }
            return;
        }

        // 构建cell列表数据
        List<ListItemComponentData> componentDataList = buildItemData(mData);

        mUIComponents.clear();
        if (componentDataList.size() == 0) {
            viewPager.setVisibility(View.GONE);
            if(mHost.getLayoutParams() != null) {
                // Only the first collapse records the height. A second empty bind would otherwise
                // overwrite it with the 0 set below, and the original height would be lost.
                if (mSavedHostHeight == null) {
                    mSavedHostHeight = mHost.getLayoutParams().height;
                }
                mHost.getLayoutParams().height = 0;
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            // Restores the height saved at collapse time and clears it, so the next empty bind
            // saves afresh; for example, a host of 300 collapsed to 0 goes back to 300.
            if (mSavedHostHeight != null && mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = mSavedHostHeight;
                mSavedHostHeight = null;
                mHost.requestLayout();
            }
            for (ListItemComponentData itemData : componentDataList) {
                createCellComponent(itemData);
            }

            // The adapter is created once around mUIComponents; later binds only notify it, since
            // its list was refilled in place.
            if (mAdapter == null) {
                mAdapter = new CTBannerAdapter(mUIComponents);
                viewPager.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies each JSON object of the array under dataKey into a new ListItemComponentData. Null
     * data gives an empty list, and a missing array is logged and also gives an empty list.
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData data) {
        List<ListItemComponentData> componentDataList = new ArrayList<>();
        if(data == null) {
            return componentDataList;
        }
        if(!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        JSONArray array = data.getJSONArray(dataKey);
        if(array != null) {
            for (int i = 0, n = array.size(); i < n; i++) {
                ListItemComponentData itemData = new ListItemComponentData();
                JSONObject item = array.getJSONObject(i);
                itemData.putAll(item);
                componentDataList.add(itemData);
            }
        } else {
            Log.a("cybertron_get_data_array_empty", "dataKey=" + dataKey);
        }
        return componentDataList;
    }

    /**
     * Looks up the item's bizKey value in cellMapping and falls back to the first child's type;
     * for example, bizType "a" with cellMapping {"a":"T"} uses T. Returns null when no type is
     * found, when no UI component can be made, or when binding throws, and only cells that bind
     * are appended to mUIComponents.
     */
    protected RocUIComponent createCellComponent(ListItemComponentData itemData) {
        // 获取对应的组件类型
        String defaultType = "";
        String cellType = itemData.getString(bizKey);
        if (!TextUtils.isEmpty(cellType) && cellMapping != null) {
            defaultType = cellMapping.getString(cellType);
        }
        if (TextUtils.isEmpty(defaultType)) {
            if (mChildren != null && mChildren.size() > 0) {
                defaultType = mChildren.get(0).getComponentType();
            }
        }
        if (TextUtils.isEmpty(defaultType)) {
            return null;
        }

        // 创建子组件
        RocComponent childComponent = null;
        RocUIComponent childUIComponent = null;
        ComponentDO componentDO = mChildrenMap.get(defaultType);
        Context context;
        // The component context is preferred when present, and the chosen context is also assigned
        // to the child below.
        if (mComponentContext != null) {
            context = mComponentContext;
        }else {
            context = this.mContext;
        }
        // A "dinamic" child gets a DinamicUIComponent wired both ways with its component. When the
        // template fetched from RocPelritoManager differs from the component's own template, the
        // download runs on a pool thread.
        if(componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            // 动态化组件
            final DinamicComponent dinamicComponent =  new DinamicComponent(context, componentDO);
            childComponent = dinamicComponent;
            childUIComponent = new DinamicUIComponent(context);
            childComponent.setComponentListener(childUIComponent);
            childUIComponent.setRocComponent(childComponent);

            // 检查动态化模板，模板信息有变化时异步下载模板
            DinamicTemplateCompat templateCompat = dinamicComponent.getDinamicTemplateCompat();
            // 检查模板，修正模板信息
            DinamicTemplateCompat newTemplateCompat = RocPelritoManager.getInstance().fetchTemplate(templateCompat);
            if(templateCompat != null && !templateCompat.equals(newTemplateCompat)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }
        } else {
            // 静态化路径
            childComponent = new RocComponent(context, componentDO);
            // Any other type, including one with no entry in mChildrenMap, takes its UI component
            // from ComponentRegister; a null result skips the item.
            childUIComponent = ComponentRegister.get(defaultType);
        }

        if(childUIComponent != null){
            childUIComponent.mContext = context;
            childUIComponent.setRocComponent(childComponent);
            mUIComponents.add(childUIComponent);
            // 绑定数据
            try {
                // Item data goes through a JSON string and is then bound from getData; a cell whose
                // binding fails is removed from the list.
                String string = JSON.toJSONString(itemData);
                childUIComponent.setData(string);
                childUIComponent.bindData(childUIComponent.getData());
            }catch (Exception e) {
                mUIComponents.remove(childUIComponent);
                childUIComponent = null;
            }
        }
        return childUIComponent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mUIComponents != null) {
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }
        if(mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

}

/*
 * Renders a list of items from server data as pages of a Banner, each page being its own child UI
 * component. setRocComponent reads the child component models and the extraInfo mappings: which
 * key holds the list, which item field selects a biz type, and which child type each biz type maps
 * to. bindData then splits the data into items, destroys the previous child components, builds one
 * per item with createCellComponent, and feeds mUIComponents to a CTBannerAdapter. An empty item
 * list hides the banner and collapses the host to zero height until items return.
 */
package com.alibaba.wireless.cybertron.component.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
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
import com.taobao.uikit.component.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTBannerComponent extends RocUIComponent<ListComponentData> {
    protected Banner mBanner;
    /**
     * Name of the list field in the data. It starts as "$list", and the leading "$" is stripped in
     * buildItemData before lookup.
     */
    protected String dataKey;
    protected final String BIZ_TYPE = "bizType";
    /**
     * Item field whose value is looked up in cellMapping. It is replaced from bizMapping only when
     * there is more than one child.
     */
    protected String bizKey = BIZ_TYPE;
    protected CTBannerAdapter mAdapter;
    protected JSONObject mExtraInfo;
    protected List<ComponentDO> mChildren;
    /**
     * Keyed by component type, so a later child with the same type replaces an earlier one.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<String, ComponentDO>();
    protected JSONObject cellMapping;
    /**
     * Child components for the current pages. This list is handed to the adapter when it is first
     * created, and later binds refill it in place and then call notifyDataSetChanged.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();
    /**
     * Host height saved when the banner collapses for empty data. Null means nothing is collapsed.
     */
    private Integer mSavedHostHeight;
    public CTBannerComponent(Context context) {
        super(context);
        dataKey = "$list";
        shouldExpose = true;
    }

    /**
     * 获取服务端数据结构
     */
    @Override
    public Class<ListComponentData> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return ListComponentData.class;
    }

    /**
     * 设置组件模型，这时候可以研究子模型ComponentDO
     */
    @Override
    public void setRocComponent(RocComponent rocComponent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
            mChildren = rocComponent.getComponentDO().getChildren();
            // getChildren must return a list here. The map lets createCellComponent find a child
            // model by its type.
            for (ComponentDO cdo : mChildren) {
                mChildrenMap.put(cdo.getComponentType(), cdo);
            }
        }

        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                // Overrides the default key. For example, a mapping {"list":"$items"} makes
                // buildItemData read the "items" field.
                dataKey = dataMapping.getString("list");
            }

            // With a single child every item falls back to that child, so biz-type mappings are
            // read only when there is a choice.
            if (mChildren.size() > 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }

    }

    protected int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return R.layout.cybertron_banner_component;
    }

    /**
     * 创建View
     */
    @Override
    protected View createView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

        View v = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        // The Banner inside the inflated layout is kept for bindData and onDestroy.
        mBanner = (Banner)v.findViewById(R.id.cybertron_banner);
        return v;
    }

    /**
     * View和数据进行绑定
     */
    @Override
    public void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        super.bindData(data);
        // Null data leaves the existing pages untouched.
        if (data == null) {
            return;
        }
        List<ListItemComponentData> items = buildItemData(mData);
        // Every bind builds fresh child components, so the previous ones are destroyed first.
        for (RocUIComponent old : mUIComponents) {
            old.onDestroy();
        }
        mUIComponents.clear();
        if (items.size() == 0) {
            mBanner.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null) {
                // Only the first collapse saves the height, so a second empty bind cannot
                // overwrite the real height with 0.
                if (mSavedHostHeight == null) {
                    mSavedHostHeight = mHost.getLayoutParams().height;
                }
                mHost.getLayoutParams().height = 0;
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            mBanner.setVisibility(View.VISIBLE);
            // Example: with a host 200px tall, an empty bind saves 200 and sets 0. The next
            // non-empty bind restores 200, clears the saved value and requests layout.
            if (mSavedHostHeight != null && mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = mSavedHostHeight;
                mSavedHostHeight = null;
                mHost.requestLayout();
            }
        }

        for (ListItemComponentData itemData : items) {
            createCellComponent(itemData);
        }

        // The adapter is created once, and later binds reuse it and only notify.
        if (mAdapter == null) {
            mAdapter = new CTBannerAdapter(mUIComponents);
            mBanner.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected List<ListItemComponentData> buildItemData(ListComponentData data) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (List<ListItemComponentData>) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, data});
        }
        List<ListItemComponentData> models = new ArrayList<ListItemComponentData>();
        if (data == null) {
            return models;
        }

        // For example, "$list" becomes "list". Because dataKey itself is overwritten, later calls
        // see "list" and skip this step.
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }

        JSONArray datas = data.getJSONArray(dataKey);
        if (datas != null) {
            int size = datas.size();
            for (int i = 0; i < size; i ++) {

                ListItemComponentData itemData = new ListItemComponentData();
                // Each array element is copied into its own ListItemComponentData, one model per
                // page.
                itemData.putAll(datas.getJSONObject(i));
                models.add(itemData);
            }
        }
        return models;
    }

    protected RocUIComponent createCellComponent(ListItemComponentData itemData) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (RocUIComponent) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, itemData});
        }
        // The type comes from cellMapping[bizType], or else from the first child's type. Example:
        // with bizKey "bizType", item {"bizType":"video"} and cellMapping {"video":"CellB"}, the
        // type is "CellB", while an unmapped "text" falls back to child 0's type.
        String bizType = itemData.getString(bizKey);
        String type = "";
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            type = cellMapping.getString(bizType);
        }

        if (TextUtils.isEmpty(type)) {
            if (mChildren != null && mChildren.size() > 0) {
                type = mChildren.get(0).getComponentType();
            }
        }

        // Without a type the item gets no page; bindData ignores the null return, so mUIComponents
        // skips it.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        ComponentDO cellDO = mChildrenMap.get(type);
        // The component context is preferred when set, otherwise the plain context is used.
        Context finalContext = mComponentContext == null ? mContext : mComponentContext;
        RocUIComponent component = null;
        RocComponent roccomponent = null;
        // Dinamic-rendered children get a DinamicComponent model and a DinamicUIComponent view,
        // linked as listener and component of each other.
        if (cellDO != null && "dinamic".equals(cellDO.getRenderType())) {

            final DinamicComponent dinamicComponent = new DinamicComponent(finalContext, cellDO);
            roccomponent = dinamicComponent;
            component = new DinamicUIComponent(finalContext);
            roccomponent.setComponentListener(component);
            component.setRocComponent(roccomponent);

            DinamicTemplateCompat compat = dinamicComponent.getDinamicTemplateCompat();
            DinamicTemplateCompat result = RocPelritoManager.getInstance().fetchTemplate(compat);
            // A fetched template that differs from the local one triggers a download on a
            // background thread. The page is still bound immediately without waiting for it.
            if (compat != null && !compat.equals(result)) {
                AliThreadPool.runNow(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        dinamicComponent.downloadTemplate();
                    }
                });

            }
        } else {
            // Other render types look up a registered UI component by type, and cellDO may be null
            // here. A null lookup result means no page.
            roccomponent = new RocComponent(finalContext, cellDO);
            component = ComponentRegister.get(type);
        }
        // The component is added before binding, so an item whose binding throws keeps its page,
        // and the exception is swallowed.
        if (component != null) {
            component.mContext = finalContext;
            component.setRocComponent(roccomponent);
            mUIComponents.add(component);
            try {
                // The item data is passed as a JSON string and then bound from what getData
                // returns.
                component.setData(JSON.toJSONString(itemData));
                component.bindData(component.getData());
            } catch (Exception e) {

            }
        }
        return component;
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // After the base teardown, the child components, the adapter and the banner are released
        // in that order.
        super.onDestroy();
        if (mUIComponents != null) {
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }

        if (mBanner != null) {
            mBanner.destory();
        }

    }
	private static transient ISurgeon $surgeonFlag;
}

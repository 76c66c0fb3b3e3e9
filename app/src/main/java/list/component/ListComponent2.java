/*
 * Renders a list-type component by taking the first item of a JSON list in its data and showing it
 * as one child component inside a FrameLayout host. setRocComponent reads the component
 * definition: it indexes the child definitions by componentType, and extraInfo supplies the list
 * key, the item filter key, the business-type key and a cellMapping from business type to
 * component type. onDataChange calls bind. bind builds the item data, resolves the first item's
 * business type through cellMapping to a child definition, creates a dinamic child or a registered
 * native one, feeds it the item JSON, attaches its view and reports exposure. Children are kept in
 * childComponents and destroyed with the parent, and most methods first defer to the ISurgeon hook
 * when it supports their id.
 */
package list.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

import logging.TaskExecutor2;

/**
 * 列表组件
 */
public class ListComponent2 extends RocUIComponent<ListComponentData> {
    private static transient ISurgeon $surgeonFlag;

    public ListComponent2(Context context) {
        super(context);
        shouldExpose = true;
    }

    /**
     * Every child created by any bind is appended and never removed, so onDestroy reaches children
     * from earlier binds as well.
     */
    public final ArrayList<RocUIComponent> childComponents = new ArrayList<RocUIComponent>();
    /**
     * Set by buildItemComponentDataList; once it is non-null, resolveListData returns it without
     * looking at mData again.
     */
    public JSONArray listData;
    /**
     * A leading "$" is stripped before lookup, so the default "$list" reads the key "list";
     * setRocComponent can replace it with the dataMapping "list" value.
     */
    public String listKey = "$list";
    public String bizKey = "bizType";
    public JSONObject cellMapping;
    public String itemCheckKey;

    public List<ComponentDO> children;
    public final HashMap<String, ComponentDO> componentsByType = new HashMap<String, ComponentDO>();

    /**
     * True only when bind attached a child view to the host.
     */
    public boolean hasRendered;

    public JSONObject extraInfo;

    public final JSONArray resolveListData() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (JSONArray) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        if (listData != null) {
            return listData;
        }
        if (mData == null) {
            return null;
        }
        // The strip writes back into listKey, so later calls see the key without the "$".
        if (!TextUtils.isEmpty(listKey) && listKey.startsWith("$")) {
            listKey = listKey.substring(1);
        }
        return mData.getJSONArray(listKey);

    }

    @Override
    public void bindData(Object object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, object});
            return;
        }
        super.bindData(object);
    }

    @Override
    public final Class<ListComponentData> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class<ListComponentData>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return ListComponentData.class;
    }

    @Override
    public final View createView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return new FrameLayout(mContext);
    }


    @Override
    public void onDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onDataChange();
        // When mData is null, bind is skipped and hasRendered becomes false.
        boolean result = InstrumentAPI.support($surgeonFlag, "6") ? (Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this}) : mData != null && bind(mData);

        hasRendered = result;
    }

    private boolean bind(ListComponentData componentData) {
        // The host is emptied first, so it shows at most the child from the latest bind.
        if (mHost != null) {
            ((ViewGroup) mHost).removeAllViews();
        }
        List<ListItemComponentData> componentDataList = buildItemComponentDataList(componentData);
        if (componentDataList != null && componentDataList.size() > 0) {
            // Only the first list item is rendered; the rest are built but not shown.
            ListItemComponentData listItemComponentData = componentDataList.get(0);
            RocUIComponent component;
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                component = (RocUIComponent) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, listItemComponentData});
            } else {
                // Example: the item {"bizType":"offer"} with cellMapping {"offer":"offerCard"}
                // resolves to "offerCard", which then selects the child definition from
                // componentsByType.
                String firstChildBizType = listItemComponentData.getString(bizKey);
                String firstChildComponentType = null;
                if (!TextUtils.isEmpty(firstChildBizType) && cellMapping != null) {
                    firstChildComponentType = cellMapping.getString(firstChildBizType);
                }
                if (TextUtils.isEmpty(firstChildComponentType)) {
                    component = null;
                } else {
                    // 为Item再创建一个Component & NativeComponent
                    ComponentDO componentDO = componentsByType.get(firstChildComponentType);
                    // The component context is preferred when set; otherwise the plain context is
                    // used.
                    Context context = mComponentContext != null ? mComponentContext : mContext;
                    RocComponent rocComponent;
                    // componentDO is null when cellMapping names a type that has no child
                    // definition; that case falls to the native branch with a null definition.
                    if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
                        DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
                        DinamicUIComponent dinamicUIComponent = new DinamicUIComponent(context);
                        dinamicComponent.setComponentListener(dinamicUIComponent);
                        dinamicUIComponent.setRocComponent(dinamicComponent);

                        DinamicTemplateCompat dinamicTemplateCompat = dinamicComponent.getDinamicTemplateCompat();
                        DinamicTemplateCompat fetchedTemplate = RocPelritoManager.getInstance().fetchTemplate(dinamicTemplateCompat);
                        // When the fetched template differs from the component's own, a download
                        // is queued on TaskExecutor2 instead of being run during binding.
                        if (dinamicTemplateCompat != null && !dinamicTemplateCompat.equals(fetchedTemplate)) {
                            TaskExecutor2.execute(new TemplateDownloadTask(dinamicComponent));
                        }
                        rocComponent = dinamicComponent;
                        component = dinamicUIComponent;

                    } else {
                        rocComponent = new RocComponent(context, componentDO);
                        // The registry can return null for an unregistered type; then nothing is
                        // recorded or rendered.
                        component = ComponentRegister.get(firstChildComponentType);
                    }
                    if (component != null) {
                        component.mContext = context;
                        component.setRocComponent(rocComponent);
                        childComponents.add(component);

                        // If data setup throws, the component is not rendered; it stays recorded
                        // so onDestroy still releases it.
                        try {
                            // The item is serialized to a JSON string before it is handed to the
                            // child.
                            component.setData(JSON.toJSONString(listItemComponentData));
                            component.bindData(component.getData());
                        } catch (Exception e) {
                            component = null;
                        }
                    }
                }
            }

            if (component != null) {
                View componentView = component.getView();
                // The child is bound again here, after getView has returned its view.
                component.bindData(component.getData());

                if (mHost != null) {
                    // Views without FrameLayout params get full width and wrap-content height, so
                    // they fit the FrameLayout host.
                    if (!(componentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        componentView.setLayoutParams(layoutParams);
                    }

                    ((ViewGroup) mHost).addView(componentView);
                    mHost.requestLayout();

                    // Exposure is reported for the single child at position 0.
                    ExposeHelper.exposeComponent(mHost, component, 0, true);

                    // bind returns true only when a host exists; without one, a child may have
                    // been created, but the result is false.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies each JSON object of the list into a new ListItemComponentData. It returns an empty
     * list, not null, when the data or the list is missing.
     */
    private List<ListItemComponentData> buildItemComponentDataList(ListComponentData componentData) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (List<ListItemComponentData>) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, componentData});
        }
        List<ListItemComponentData> componentDataList = new ArrayList<ListItemComponentData>();
        if (componentData != null) {
            if (!TextUtils.isEmpty(listKey) && listKey.startsWith("$")) {
                listKey = listKey.substring(1);
            }
            // Storing the array here is what makes resolveListData return it on later calls.
            listData = componentData.getJSONArray(listKey);
            if (listData != null) {
                int count = listData.size();
                for (int i = 0; i < count; i++) {
                    ListItemComponentData itemComponentData = new ListItemComponentData();
                    JSONObject jsonObject = listData.getJSONObject(i);
                    if (!TextUtils.isEmpty(itemCheckKey)) {
                        // Example: with itemCheckKey "offer", an item {"offer":null} is skipped,
                        // while {"offer":{...}} and an item without "offer" are both kept.
                        if (jsonObject.containsKey(itemCheckKey) && jsonObject.getJSONObject(itemCheckKey) == null) {
                            continue;
                        }
                    }

                    itemComponentData.putAll(jsonObject);
                    componentDataList.add(itemComponentData);
                }
            }
        }
        return componentDataList;
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (childComponents == null) {
            return;
        }
        for (RocUIComponent component : childComponents) {
            component.onDestroy();
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);

        // Child definitions are indexed by component type; a later definition with the same type
        // overwrites an earlier one.
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            extraInfo = rocComponent.getComponentDO().getExtraInfo();
            children = rocComponent.getComponentDO().getChildren();
            for (ComponentDO item : children) {
                componentsByType.put(item.getComponentType(), item);
            }
        }

        if (extraInfo != null) {
            JSONObject dataMapping = extraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                // Both keys are taken from dataMapping as they are and replace the defaults,
                // including the "$list" default for listKey.
                listKey = dataMapping.getString("list");
                itemCheckKey = dataMapping.getString("itemCheckKey");
            }

            // bizMapping and cellMapping are read only when at least one child definition exists.
            if (children.size() >= 1) {
                JSONObject bizMapping = extraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }

                cellMapping = extraInfo.getJSONObject("cellMapping");
            }
        }


    }
}

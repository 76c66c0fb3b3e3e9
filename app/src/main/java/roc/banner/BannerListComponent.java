/*
 * Shows a list of items as pages of a Banner, each page being a child component chosen per item.
 * setRocComponent reads the configuration: the child ComponentDOs, the key of the item array and,
 * with several children, the item field and cell mapping that pick a child type. bindData parses
 * the item array from mData, destroys the previous pages and builds a component for each item it
 * can resolve. These are held in the components list that ComponentPagerAdapter also uses. With no
 * items, bindData hides the banner and collapses its host instead. onDestroy destroys the pages
 * and the banner.
 */
package roc.banner;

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
import java.util.Iterator;
import java.util.List;

import logging.TaskExecutor2;

public final class BannerListComponent extends RocUIComponent<ListComponentData> {
    /**
     * When InstrumentAPI.support reports a method's key, that call goes to surgeon$dispatch and
     * the normal code is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public Banner banner;
    public ComponentPagerAdapter adapter;
    public List<ComponentDO> children;
    public JSONObject cellMapping;
    public JSONObject extraInfo;
    /**
     * Holds the page components; the adapter is built on this same list, so clearing or adding
     * here changes the pages it reports.
     */
    public final ArrayList<RocUIComponent> components = new ArrayList<>();
    /**
     * Maps each child's component type to its ComponentDO; a later child with the same type
     * replaces an earlier one.
     */
    public final HashMap<String, ComponentDO> childTypes = new HashMap<>();
    /**
     * Item field whose value is looked up in cellMapping to choose a page's component type.
     */
    public String bizKey = "bizType";
    /**
     * Key of the item array; a leading "$" is stripped in bindData, so "$list" reads the "list"
     * entry.
     */
    public String listKey = "$list";
    /**
     * Host height saved when an empty list collapsed the host, restored once items come back.
     */
    private int savedHostHeight;
    /**
     * Keeps a second empty bind from saving the collapsed height of 0 over the real one.
     */
    private boolean hostCollapsed;

    public BannerListComponent(Context context) {
        super(context);
        shouldExpose = true;
    }

    @Override
    public final void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Each page component is destroyed; the adapter's list is this same list, so
        // clearComponents then empties it before the banner itself is destroyed.
        if (components != null) {
            Iterator<RocUIComponent> it = components.iterator();
            while (it.hasNext()) {
                it.next().onDestroy();
            }
        }
        if (adapter != null) {
            adapter.clearComponents();
        }
        if (banner != null) {
            banner.destory();
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // Without a component or ComponentDO, extraInfo and children stay as they were, and
        // listKey and bizKey keep their defaults.
        if (!(rocComponent == null || rocComponent.getComponentDO() == null)) {
            extraInfo = rocComponent.getComponentDO().getExtraInfo();
            children = rocComponent.getComponentDO().getChildren();
            for (ComponentDO next : children) {
                childTypes.put(next.getComponentType(), next);
            }
        }
        if (extraInfo != null) {
            JSONObject jSONObject = extraInfo.getJSONObject("dataMapping");
            if (jSONObject != null) {
                // dataMapping.list names the item array in the bound data, for example "$items".
                listKey = jSONObject.getString("list");
            }
            // bizMapping and cellMapping are read only with more than one child; with a single
            // child cellMapping stays null and every item uses that child's type.
            if (children.size() > 1) {
                JSONObject jSONObject2 = extraInfo.getJSONObject("bizMapping");
                if (jSONObject2 != null) {
                    bizKey = jSONObject2.getString("bizKey");
                }
                cellMapping = extraInfo.getJSONObject("cellMapping");
            }
        }
    }

    @Override
    public final Class<ListComponentData> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Class) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return ListComponentData.class;
    }

    @Override
    public final View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (View) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Hook key "3" may supply another layout id; otherwise the cybertron banner layout is
        // used, and it must contain the cybertron_banner view.
        View inflate = inflater.inflate(InstrumentAPI.support(iSurgeon2, "3")
                ? ((Integer) iSurgeon2.surgeon$dispatch("3", new Object[]{this})).intValue()
                : R.layout.cybertron_banner_component, null);
        banner = (Banner) inflate.findViewById(R.id.cybertron_banner);
        return inflate;
    }

    @Override
    public final void bindData(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, obj});
            return;
        }
        super.bindData(obj);
        // A null object leaves the current pages untouched.
        if (obj == null) {
            return;
        }
        ListComponentData listData = mData;
        ISurgeon iSurgeon2 = $surgeonFlag;
        List items;
        if (InstrumentAPI.support(iSurgeon2, "6")) {
            items = (List) iSurgeon2.surgeon$dispatch("6", new Object[]{this, listData});
        } else {
            ArrayList<ListItemComponentData> parsed = new ArrayList<>();
            if (listData != null) {
                // the configured key may be written as a "$" reference
                if (!TextUtils.isEmpty(listKey) && listKey.startsWith("$")) {
                    // listKey itself is rewritten, so the stripping happens once: "$items" becomes
                    // "items" and stays so.
                    listKey = listKey.substring(1);
                }
                // Each element is copied into a new ListItemComponentData; a missing array gives
                // an empty list.
                JSONArray jsonArray = listData.getJSONArray(listKey);
                if (jsonArray != null) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        ListItemComponentData item = new ListItemComponentData();
                        item.putAll(jsonArray.getJSONObject(i));
                        parsed.add(item);
                    }
                }
            }
            items = parsed;
        }
        ArrayList<RocUIComponent> components = this.components;
        // Old pages are destroyed and removed before new ones are built, which also empties the
        // adapter's shared list.
        for (RocUIComponent old : components) {
            old.onDestroy();
        }
        components.clear();
        // No items: the banner is hidden and the host gets height 0 so it takes no space; for
        // example, a host of height 300 is saved as 300 and set to 0.
        if (items.size() == 0) {
            banner.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null) {
                if (!hostCollapsed) {
                    savedHostHeight = mHost.getLayoutParams().height;
                    hostCollapsed = true;
                }
                mHost.getLayoutParams().height = 0;
            }
            if (adapter != null) {
                // The adapter is told its count changed, as PagerAdapter expects
                // notifyDataSetChanged after its data changes.
                adapter.notifyDataSetChanged();
            }
        } else {
            banner.setVisibility(View.VISIBLE);
            // Restores the saved height, for example back to 300, only when an earlier empty bind
            // collapsed the host.
            if (hostCollapsed && mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = savedHostHeight;
                hostCollapsed = false;
                mHost.requestLayout();
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListItemComponentData item = (ListItemComponentData) iterator.next();
                ISurgeon iSurgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon3, "7")) {
                    iSurgeon3.surgeon$dispatch("7", new Object[]{this, item});
                    continue;
                }
                // resolve the child component type: via the cell mapping, else the first child
                String bizType = item.getString(bizKey);
                String componentType;
                // Example: an item with bizType "video" and cellMapping {"video":"videoCard"}
                // becomes a "videoCard" page; a missing bizType or mapping entry falls back to the
                // first child's type.
                if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
                    componentType = cellMapping.getString(bizType);
                } else {
                    componentType = "";
                }
                if (TextUtils.isEmpty(componentType)) {
                    if (children != null && children.size() > 0) {
                        componentType = children.get(0).getComponentType();
                    }
                }
                if (TextUtils.isEmpty(componentType)) {
                    // Items with no resolvable type get no page.
                    continue;
                }
                // componentDO is null when no child has this type; the item is then built as a
                // plain RocComponent.
                ComponentDO componentDO = childTypes.get(componentType);
                Context context = mComponentContext;
                // Pages use the component context when it is set, else the view context.
                if (context == null) {
                    context = mContext;
                }
                RocComponent rocComponent;
                RocUIComponent uiComponent;
                // Children with render type "dinamic" get a DinamicComponent and a
                // DinamicUIComponent wired to each other; other types get the UI component
                // registered for the type in ComponentRegister.
                if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
                    DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
                    rocComponent = dinamicComponent;
                    DinamicUIComponent dinamicUIComponent = new DinamicUIComponent(context);
                    uiComponent = dinamicUIComponent;
                    rocComponent.setComponentListener(uiComponent);
                    dinamicUIComponent.setRocComponent(rocComponent);
                    DinamicTemplateCompat template = dinamicComponent.getDinamicTemplateCompat();
                    DinamicTemplateCompat fetched = RocPelritoManager.getInstance().fetchTemplate(template);
                    // template not available locally yet: download it in the background
                    if (template != null && !template.equals(fetched)) {
                        TaskExecutor2.execute(new TemplateDownloadTask(dinamicComponent));
                    }
                } else {
                    rocComponent = new RocComponent(context, componentDO);
                    uiComponent = ComponentRegister.get(componentType);
                }
                // When the registry has no UI component for the type, the item gets no page.
                if (uiComponent != null) {
                    uiComponent.mContext = context;
                    uiComponent.setRocComponent(rocComponent);
                    // The component is added before binding, so it keeps its page even if binding
                    // throws.
                    components.add(uiComponent);
                    try {
                        // Data is passed as the item's JSON text and then bound from getData().
                        uiComponent.setData(JSON.toJSONString(item));
                        uiComponent.bindData(uiComponent.getData());
                    } catch (Exception e) {
                        // a page that fails to bind is left without data
                    }
                }
            }
            // The adapter is created once over the shared components list; later binds only notify
            // it.
            if (adapter == null) {
                ComponentPagerAdapter pagerAdapter = adapter = new ComponentPagerAdapter(components);
                banner.setAdapter(pagerAdapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Turns a list component's configuration and data into one UI cell for each list item that maps to
 * a component type, picking that type from the item's business field and the page layout.
 * setRocComponent has to run first: it fills componentMap from the child ComponentDOs and reads
 * listKey, bizKey and cellMapping from extraInfo. buildItemData then splits the list data into
 * item data. createCellComponent builds a cell for each item, plus a companion cell for the other
 * layout when one is configured. Dinamic templates that are not yet available are queued in
 * pendingTemplates and downloaded from setDataOnUiThreadNew; on success onTemplatesLoaded notifies
 * the queued cells and refreshes the adapter.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import monitor.ErrorReporter;

public class ListComponent2 extends BaseListComponent {
    /**
     * Name of the item field whose value is looked up in cellMapping; replaced by
     * extraInfo.bizMapping.bizKey when that mapping is present.
     */
    public String bizKey = "bizType";

    public List<ComponentDO> children;
    /**
     * Maps an item's bizKey value to a component type, which createCellComponent then resolves
     * through componentMap.
     */
    public JSONObject cellMapping;
    public JSONObject extraInfo;
    /**
     * Field that holds the item array inside the list data; buildItemData strips a leading "$", so
     * the default reads the "list" field.
     */
    public String listKey = "$list";
    /**
     * Child ComponentDOs keyed by component type, filled in setRocComponent; keys may carry a
     * __list_ or __grid_ prefix for layout-specific variants.
     */
    public final HashMap<String, ComponentDO> componentMap = new HashMap<>();

    //需要异步下载模板的组件
    public final ArrayList templateComponents = new ArrayList();
    /**
     * Templates of dinamic cells that the template manager did not return unchanged; handed to the
     * downloader in setDataOnUiThreadNew.
     */
    public final ArrayList pendingTemplates = new ArrayList();
    /**
     * Identifiers of templates sent for download; onTemplatesLoaded refreshes the adapter only
     * when a downloaded template's identifier is in this set.
     */
    public final HashSet loadedTemplateIds = new HashSet();

    public ListComponent2(Context context) {
        super(context);
        isContainer = true;
    }

    /**
     * Runs on download success. When the adapter's RecyclerView exists and is not in a layout
     * pass, every queued cell is told its template loaded, and the adapter is refreshed at most
     * once, on the first downloaded template whose identifier this list requested. A null or empty
     * result does nothing.
     */
    public static void onTemplatesLoaded(ListComponent2 listComponent2, List list) {
        if (list != null && list.size() != 0) {
            RocBaseAdapter rocBaseAdapter = listComponent2.adapter;
            if (rocBaseAdapter != null && rocBaseAdapter.getRecyclerView() != null) {
                // RecyclerView throws if an adapter is notified during a layout pass, so that case
                // falls through to the tracking event instead.
                if (!listComponent2.adapter.getRecyclerView().isComputingLayout()) {
                    Iterator it = listComponent2.templateComponents.iterator();
                    while (it.hasNext()) {
                        ((RocUIComponent) it.next()).onTemplateLoaded();
                    }

                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        DinamicTemplateCompat dinamicTemplateCompat = (DinamicTemplateCompat) it2.next();
                        if (dinamicTemplateCompat != null && listComponent2.loadedTemplateIds.contains(dinamicTemplateCompat.getIdentify())) {
                            listComponent2.adapter.notifyDataChanged();
                            return;
                        }

                    }


                    // No requested template was among the downloads, so no refresh is needed.
                    return;
                }

            }

            // Reached when the adapter or its RecyclerView is missing or a layout is in progress;
            // the page URL and those states are sent as a custom tracking event, and the queued
            // cells are not notified.
            StringBuilder msg = new StringBuilder();
            msg.append("page url = " + listComponent2.getUrl() + "|");
            msg.append("adapter = " + listComponent2.adapter + "|");
            msg.append("RecyclerView = "
                    + (listComponent2.adapter == null ? null : listComponent2.adapter.getRecyclerView() + "|"));
            RocBaseAdapter currentAdapter = listComponent2.adapter;
            msg.append("isComputingLayout = "
                    + (currentAdapter != null && currentAdapter.getRecyclerView() != null
                    ? Boolean.valueOf(listComponent2.adapter.getRecyclerView().isComputingLayout()) : null));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("msg", msg.toString());
            DataTrack.getInstance().customEvent("", "CTListComponentException", hashMap);
        }
    }

    /**
     * Returns one ListItemComponentData for each object in the array under listKey, copying that
     * object's entries. Null input gives an empty list; a missing or unreadable array gives an
     * empty list plus an error report.
     */
    public List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        ArrayList arrayList = new ArrayList();
        if (listComponentData == null) {
            return arrayList;
        }
        // Mutates the field, so the prefix is removed only once: "$list" becomes "list", and later
        // calls use it as is.
        if (!TextUtils.isEmpty(listKey) && listKey.startsWith("$")) {
            listKey = listKey.substring(1);
        }
        JSONArray jSONArray = null;
        // A value that cannot be read as an array ends up null here and is reported like a missing
        // field.
        try {
            jSONArray = listComponentData.getJSONArray(listKey);
        } catch (Exception unused) {
        }
        if (jSONArray != null) {
            int size = jSONArray.size();
            for (int i = 0; i < size; i++) {
                ListItemComponentData listItemComponentData = new ListItemComponentData();
                listItemComponentData.putAll(jSONArray.getJSONObject(i));
                arrayList.add(listItemComponentData);
            }
        } else {
            HashMap hashMap = new HashMap(1);
            hashMap.put("dataKey", listKey);
            ErrorReporter.report(
                    getSceneName(), CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorCode(),
                    CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorMsg(), hashMap);
        }
        return arrayList;
    }

    /**
     * Builds the cell for one item. The item's bizKey value is mapped through cellMapping to a
     * type, and an empty value or type returns null; for example, bizType "offer" with cellMapping
     * {"offer":"card"} gives type "card". The ComponentDO and UI component for that type are
     * chosen by layout, bound to the item and added to mAppendComponents.
     */
    public final RocUIComponent createCellComponent(ListItemComponentData listItemComponentData) {
        RocComponent dinamicComponent;
        RocUIComponent uIComponent;
        String string = listItemComponentData.getString(bizKey);
        String string2 = (TextUtils.isEmpty(string) || cellMapping == null) ? "" : cellMapping.getString(/*key=*/string);
        if (TextUtils.isEmpty(string2)) {
            return null;
        }
        RocComponent rocComponent = this.mRocComponent;
        // With no bound component the layout is taken as list. An empty value reported by the
        // component is filled from the page option "pageLayoutType" and then defaulted to "list".
        String pageLayoutType = rocComponent != null ? rocComponent.getPageLayoutType() : "list";
        if (TextUtils.isEmpty(pageLayoutType) &&
                this.mComponentContext != null &&
                this.mComponentContext.getPageContext() != null &&
                this.mComponentContext.getPageContext().getOption() != null
                && this.mComponentContext.getPageContext().getOption().containsKey(
                "pageLayoutType")) {
            pageLayoutType = this.mComponentContext.getPageContext().getOption()
                    .get("pageLayoutType");
        }

        if (TextUtils.isEmpty(pageLayoutType)) {
            pageLayoutType = "list";
        }

        ComponentDO listCdo = componentMap.get(string2);
        ComponentDO listCdo2 = componentMap.get("__list_" + string2);
        ComponentDO gridCdo = componentMap.get("__grid_" + string2);
        // Grid and staggered layouts use the __grid_ variant when present; list layout uses the
        // __list_ variant and falls back to __grid_ when there is none. With only "card" and
        // "__grid_card" in the map, both "grid" and "list" pick "__grid_card"; with only "card",
        // "grid" picks "card".
        if ("grid".equals(pageLayoutType) || "staggered".equals(pageLayoutType)
                ? gridCdo != null : listCdo2 == null) {
            listCdo2 = gridCdo;
        }

        // The plain type is used only when no layout variant was found.
        if (listCdo2 != null) {
            listCdo = listCdo2;
        }

        Context ctx = this.mComponentContext;
        if (ctx == null) {
            ctx = mContext;
        }

        // Dinamic-rendered types get a DinamicComponent paired with a DinamicUIComponent, linked
        // both ways as listener and as bound component.
        if (listCdo != null && "dinamic".equals(listCdo.getRenderType())) {
            DinamicComponent dinamicComponent2 = new DinamicComponent(ctx, listCdo);

            DinamicUIComponent dinamicComponent3 = new DinamicUIComponent(ctx);
            dinamicComponent2.setComponentListener(dinamicComponent3);
            dinamicComponent3.setRocComponent(dinamicComponent2);
            dinamicComponent = dinamicComponent2;
            uIComponent = dinamicComponent3;

            //模板下载：
            DinamicTemplateCompat dinamicTemplateCompat = dinamicComponent2.getDinamicTemplateCompat();
            DinamicTemplateCompat fetchTemplate = RocPelritoManager.getInstance().fetchTemplate(dinamicTemplateCompat);
            // When fetchTemplate returns something other than the cell's own template, the
            // template counts as not yet available; the cell and template are queued for the later
            // download.
            if (dinamicTemplateCompat != null && !dinamicTemplateCompat.equals(fetchTemplate)) {
                this.templateComponents.add(uIComponent);
                this.pendingTemplates.add(dinamicTemplateCompat);
            }
        } else {
            // Other render types keep the chosen ComponentDO, which can be null, and take their UI
            // component from the registry under the mapped type.
            RocComponent rocComponent2 = new RocComponent(ctx, listCdo);
            uIComponent = lookupComponent(string2);
            dinamicComponent = rocComponent2;
        }

        // A type with no registered UI component yields null, and nothing is appended.
        if (uIComponent != null) {
            uIComponent.mContext = ctx;
            uIComponent.setRocComponent(dinamicComponent);
            mAppendComponents.add(uIComponent);

            // Binding errors are swallowed, so the cell stays appended and is still returned with
            // whatever data it received.
            try {
                dinamicComponent.bindData(listItemComponentData);
                uIComponent.setData(dinamicComponent.getData());
            } catch (Exception unused) {
            }

            // Companion component for the other layout (__list_ <-> __grid_)
            RocUIComponent uIComponent2 = null;
            // The companion swaps __list and __grid in the bound type, so "__grid_card" becomes
            // "__list_card". A type containing neither gets no companion, and a swapped type
            // missing from componentMap leaves the association null.
            RocComponent boundRocComponent = uIComponent.mRocComponent;
            if (boundRocComponent != null && boundRocComponent.getComponentDO() != null) {
                String componentType = uIComponent.mRocComponent.getComponentDO().getComponentType();
                if (!TextUtils.isEmpty(componentType)) {
                    boolean z;
                    if (componentType.contains("__list")) {
                        componentType = componentType.replace("__list", "__grid");
                        z = true;
                    } else {
                        z = componentType.contains("__grid");
                        if (z) {
                            componentType = componentType.replace("__grid", "__list");
                        }
                    }

                    if (z) {
                        ComponentDO componentDO = componentMap.get(componentType);
                        if (componentDO != null) {
                            Context context = this.mComponentContext;
                            if (context == null) {
                                context = mContext;
                            }

                            RocComponent rocComponent5;
                            RocUIComponent associatedComponent;
                            if ("dinamic".equals(componentDO.getRenderType())) {
                                DinamicComponent dinamicComponent5 = new DinamicComponent(context, componentDO);
                                DinamicUIComponent dinamicUIComponent3 = new DinamicUIComponent(context);
                                dinamicComponent5.setComponentListener(dinamicUIComponent3);
                                dinamicUIComponent3.setRocComponent(dinamicComponent5);
                                rocComponent5 = dinamicComponent5;
                                associatedComponent = dinamicUIComponent3;

                                //模板下载
                                DinamicTemplateCompat dinamicTemplateCompat2 = dinamicComponent5.getDinamicTemplateCompat();
                                // Unlike the main cell, a companion whose template differs from
                                // what the engine returns downloads it at once instead of joining
                                // the queue.
                                DXTemplateItem fetchTemplate2 = dinamicTemplateCompat2 == null ? null : RocPelritoManager.getInstance().getPelriToEngine().fetchTemplate(dinamicTemplateCompat2.getDXTemplateItem());
                                if (dinamicTemplateCompat2 != null && dinamicTemplateCompat2.getDXTemplateItem() != null && !dinamicTemplateCompat2.getDXTemplateItem().equals(fetchTemplate2)) {
                                    dinamicComponent5.downloadTemplate();
                                }
                            } else {
                                rocComponent5 = new RocComponent(context, componentDO);
                                associatedComponent = lookupComponent(componentType);
                            }

                            if (associatedComponent != null) {
                                associatedComponent.mContext = context;
                                associatedComponent.setRocComponent(rocComponent5);
                                try {
                                    // The companion is bound to the main cell's data, so both
                                    // layouts show the same item; if binding fails it is not
                                    // associated.
                                    rocComponent5.bindData(uIComponent.getData());
                                    associatedComponent.setData(rocComponent5.getData());
                                    uIComponent2 = associatedComponent;
                                } catch (Exception unused2) {
                                }

                            }
                        }

                    }

                }

            }

            // Set to null when no companion was built.
            uIComponent.setAssociatedUIComponent(uIComponent2);
        }


        return uIComponent;
    }


    /**
     * Looks up the registered component for the type, preferring the __list_ or __grid_ variant
     * that matches the page layout.
     */
    public final RocUIComponent lookupComponent(String componentType) {
        // Unlike createCellComponent, only "grid" selects the __grid_ variant here, and the page
        // option is not consulted.
        RocComponent rocComponent = this.mRocComponent;
        String pageLayoutType = rocComponent != null ? rocComponent.getPageLayoutType() : "list";
        RocUIComponent componentClass = ComponentRegister.get(componentType);
        RocUIComponent componentClass2 = ComponentRegister.get("__list_" + componentType);
        RocUIComponent componentClass3 = ComponentRegister.get("__grid_" + componentType);

        // Grid prefers __grid_; other layouts prefer __list_ and fall back to __grid_; the plain
        // registration is the last resort.
        if ("grid".equals(pageLayoutType) ? componentClass3 != null : componentClass2 == null) {
            componentClass2 = componentClass3;
        }

        if (componentClass2 != null) {
            return componentClass2;
        }
        return componentClass;

    }

    @Override
    public final Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to child ComponentDOs once the component is destroyed.
        HashMap<String, ComponentDO> hashMap = this.componentMap;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
    }

    @Override
    public void setDataOnUiThreadNew(List list) {
        // Identifiers are recorded before the download starts so that onTemplatesLoaded can match
        // the results against them.
        super.setDataOnUiThreadNew(list);
        ArrayList arrayList = this.pendingTemplates;
        // createCellComponent queued nothing, so no download is started.
        if (arrayList.size() == 0) {
            return;
        }

        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DinamicTemplateCompat dinamicTemplateCompat = (DinamicTemplateCompat) it.next();
            if (dinamicTemplateCompat != null) {
                this.loadedTemplateIds.add(dinamicTemplateCompat.getIdentify());
            }
        }

        // The callback holds this list weakly, so a pending download does not keep the component
        // reachable.
        RocPelritoManager.getInstance()
                .downloadTemplate(arrayList, new TemplateDownloadCallback2(this));
    }

    @Override
    public final void setItemData(ComponentData componentData) {
        ListItemComponentData listItemComponentData = (ListItemComponentData) componentData;
        // Called for its side effects on mAppendComponents and the template queue; the returned
        // cell is not used here.
        this.createCellComponent(listItemComponentData);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Each child becomes a componentMap entry keyed by its component type, so a later child
        // with the same type replaces an earlier one.
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            this.extraInfo = rocComponent.getComponentDO().getExtraInfo();
            this.children = rocComponent.getComponentDO().getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                ComponentDO cdo = (ComponentDO) it.next();
                componentMap.put(cdo.getComponentType(), cdo);
            }
        }

        JSONObject extraInfo2 = extraInfo;
        if (extraInfo2 != null) {
            JSONObject jObj1 = extraInfo2.getJSONObject("dataMapping");
            if (jObj1 != null) {
                // The configured key replaces the "$list" default and may itself start with "$".
                listKey = jObj1.getString("list");
            }

            // bizMapping and cellMapping are read only when there is at least one child.
            if (children.size() >= 1) {

                JSONObject extraInfo3 = this.extraInfo.getJSONObject("bizMapping");
                if (extraInfo3 != null) {
                    bizKey = extraInfo3.getString("bizKey");
                }

                cellMapping = this.extraInfo.getJSONObject("cellMapping");

            }

        }

    }

    @Override
    public List buildItemData(ComponentData componentData) {
        // Typed bridge from the base class; data that is not a ListComponentData throws
        // ClassCastException.
        return buildItemData((ListComponentData) componentData);
    }

    @Override
    public final RocUIComponent createCellComponent(ComponentData componentData) {
        return createCellComponent((ListItemComponentData) componentData);
    }

    /**
     * Download callback that holds the list through a WeakReference; a success that arrives after
     * the list has been collected is ignored.
     */
    public static final class TemplateDownloadCallback2 implements DXTemplateDownloadCallback {
        public final WeakReference<ListComponent2> listRef;

        public TemplateDownloadCallback2(ListComponent2 listComponent2) {
            this.listRef = new WeakReference<>(listComponent2);
        }


        @Override
        public final void onSuccess(List<DinamicTemplateCompat> list) {
            if (this.listRef.get() != null) {
                ListComponent2.onTemplatesLoaded(this.listRef.get(), list);
            }

        }
    }
}

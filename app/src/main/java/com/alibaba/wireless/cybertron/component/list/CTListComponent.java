/*
 * A list container component that turns one block of list data into one cell component per row.
 * setRocComponent reads the container's ComponentDO first: it indexes the children by component
 * type and takes the data field, business-type key and cell mapping from extraInfo. buildItemData
 * then pulls the rows out of the list data, and createCellComponent maps each row's business type
 * through cellMapping to a child ComponentDO, preferring a __list_ or __grid_ variant by page
 * layout, and builds either a Dinamic cell or a registered UI cell with the row bound to it.
 * Dinamic cells whose template differs from what the template manager returns are queued. Once the
 * list is set on the UI thread, their templates are downloaded, the queued cells are told the
 * template loaded, and the adapter is refreshed.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTListComponent extends BaseListComponent<ListComponentData, ListItemComponentData> {

    protected final String BIZ_TYPE = "bizType";
    /**
     * Field in each row that holds its business type; extraInfo.bizMapping.bizKey can replace it.
     */
    protected String bizKey = BIZ_TYPE;
    /**
     * Name of the array field in the list data; buildItemData strips the leading '$', so the
     * default reads the field "list".
     */
    protected String dataKey = "$list";
    protected JSONObject mExtraInfo;
    /**
     * Maps a row's business-type value to a child component type, e.g. {"offer":"card"}.
     */
    protected JSONObject cellMapping;
    protected List<ComponentDO> mChildren;
    /**
     * Children keyed by componentType; if two children share a type, the later one wins.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();

    //需要刷新的组件
    private List<RocUIComponent> componentsNeedToUpdate = new ArrayList<>();
    /**
     * Templates queued by createCellComponent and handed to the download in setDataOnUiThreadNew.
     */
    private List<DinamicTemplateCompat> dinamicTemplateCompat = new ArrayList<>();
    /**
     * Identifiers of queued templates, used to tell whether a finished download concerns this
     * list.
     */
    private Set<String> dinamicTemplateCompatIdentifySet = new HashSet<>();

    public CTListComponent(Context context) {
        super(context);
        isContainer = true;
    }


    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();

            mChildren = rocComponent.getComponentDO().getChildren();
            // Builds the type index that findComponentDOByType and createAssociatedCellComponent
            // look up.
            for (ComponentDO cdo : mChildren) {
                mChildrenMap.put(cdo.getComponentType(), cdo);
            }
        }
        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                // Overrides the default array field name with the configured one.
                dataKey = dataMapping.getString("list");
            }
            // bizKey and cellMapping are read only when there is at least one child; otherwise
            // cellMapping stays null and createCellComponent returns null for every row.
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
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setData(Object o) {
        super.setData(o);
    }

    @Override
    public List<ListItemComponentData> buildItemData(ListComponentData data) {
        List<ListItemComponentData> result = new ArrayList<>();
        if (data == null) {
            return result;
        }

        // Strips one leading '$', e.g. "$list" becomes "list"; the field keeps the stripped value,
        // so later calls do not strip again.
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        JSONArray array = null;
        // A parse failure is swallowed and leaves array null, which takes the logging branch
        // below.
        try {
            array = data.getJSONArray(dataKey);
        } catch (Exception e) {
            //解析失败
        }
        if (array != null) {
            int size = array.size();
            for (int i = 0; i < size; i++) {
                ListItemComponentData listItemComponentData = new ListItemComponentData();
                // Each element is copied into a fresh item map, keeping the array order.
                listItemComponentData.putAll(array.getJSONObject(i));
                result.add(listItemComponentData);
            }
        } else {
            // A missing or unreadable array yields an empty list and a remote error log that
            // carries the field name looked up.
            Map<String, String> extra = new HashMap<>(1);
            extra.put("dataKey", dataKey);
            CTRemoteLog.remoteLoge(getSceneName(),
                    CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorCode(),
                    CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorMsg(),
                    extra);
        }
        return result;
    }

    @Override
    public void setItemData(ListItemComponentData listItemComponentData) {
        // The created cell is not returned here, but createCellComponent has already added it to
        // mAppendComponents.
        createCellComponent(listItemComponentData);
    }

    @Override
    public RocUIComponent createCellComponent(ListItemComponentData listItemComponentData) {
        // Example: row {"bizType":"offer"} with cellMapping {"offer":"card"} gives type "card". A
        // missing value or mapping leaves type empty, and the row gets no cell.
        String bizType = listItemComponentData.getString(bizKey);
        String type = "";
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            type = cellMapping.getString(bizType);
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        ComponentDO componentDO = findComponentDOByType(type);
        RocComponent component;
        RocUIComponent uiComponent;
        // The component context is preferred over the plain context when it is set.
        Context context = mComponentContext != null ? mComponentContext : mContext;
        if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
            component = dinamicComponent;
            uiComponent = new DinamicUIComponent(context);
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(component);
            DinamicTemplateCompat dinamicTemplateCompat = dinamicComponent.getDinamicTemplateCompat();
            // When the manager's fetched template is not equal to the one this cell asks for, the
            // cell is queued for onTemplateLoaded and its template for download.
            DinamicTemplateCompat currentDinamicTemplateCompat = RocPelritoManager.getInstance().fetchTemplate(dinamicTemplateCompat);
            if (dinamicTemplateCompat != null && !dinamicTemplateCompat.equals(currentDinamicTemplateCompat)) {
                componentsNeedToUpdate.add(uiComponent);
                this.dinamicTemplateCompat.add(dinamicTemplateCompat);
            }
        } else {
            // All other render types, including a null ComponentDO, use a registered UI component
            // chosen by the same list/grid preference.
            component = new RocComponent(context, componentDO);
            uiComponent = findUIComponentByType(type);
        }
        if (uiComponent != null) {
            uiComponent.mContext = context;
            uiComponent.setRocComponent(component);
            // The cell is appended before binding, so it is kept even if binding throws.
            mAppendComponents.add(uiComponent);
            // Binding failures are swallowed; the cell is still returned and still gets a
            // companion.
            try {
                component.bindData(listItemComponentData);
                uiComponent.setData(component.getData());
            } catch (Exception ex) {
            }
            // Attaches the cell's twin for the opposite layout, or null when no twin exists.
            uiComponent.setAssociatedUIComponent(createAssociatedCellComponent(uiComponent));
        }

        return uiComponent;
    }

    @Override
    public void setDataOnUiThreadNew(List<ListItemComponentData> items) {
        super.setDataOnUiThreadNew(items);
        // Nothing was queued, so no download is started.
        if (dinamicTemplateCompat.size() == 0) {
            return;
        }
        // Identifiers are recorded before the download starts, so onDownloadSuccess can match the
        // finished templates.
        for (DinamicTemplateCompat compat : dinamicTemplateCompat) {
            if (compat != null) {
                dinamicTemplateCompatIdentifySet.add(compat.getIdentify());
            }
        }
        // The callback holds the list only weakly. If the list has been collected when the
        // download finishes, the result is dropped.
        RocPelritoManager.getInstance().downloadTemplate(dinamicTemplateCompat, new CTListDXTemplateDownloadCallback(this));
    }

    private void onDownloadSuccess(List<DinamicTemplateCompat> finishedList) {
        if (finishedList == null || finishedList.size() == 0) {
            return;
        }

        // RecyclerView rejects change notifications while it computes a layout, and nothing can be
        // refreshed without an adapter. In these cases the refresh is abandoned and a diagnostic
        // tracking event is sent instead; queued cells are not notified.
        if (adapter==null||adapter.getRecyclerView() == null || adapter.getRecyclerView().isComputingLayout()) {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("page url = " + getUrl() + "|");
            stringBuilder.append("adapter = " + adapter + "|");
            stringBuilder.append("RecyclerView = " + (adapter == null?null:(adapter.getRecyclerView()+"|")));
            stringBuilder.append("isComputingLayout = " + (adapter == null || adapter.getRecyclerView() == null ? null : adapter.getRecyclerView().isComputingLayout()));

            Map<String, String> output = new HashMap<>();
            output.put("msg", stringBuilder.toString());
            DataTrack.getInstance().customEvent("", "CTListComponentException", output);
            return;
        }


        // Every queued cell is notified, whichever templates actually finished.
        for (RocUIComponent uiComponent : componentsNeedToUpdate) {
            uiComponent.onTemplateLoaded();
        }
        for (DinamicTemplateCompat compat : finishedList) {
            if (compat == null) {
                continue;
            }
            // One matching template is enough; the break keeps this to a single full refresh.
            if (dinamicTemplateCompatIdentifySet.contains(compat.getIdentify())) {
                adapter.notifyDataChanged();
                break;
            }
        }
    }

    public static class CTListDXTemplateDownloadCallback implements DXTemplateDownloadCallback {
        WeakReference<CTListComponent> wListComponent;

        public CTListDXTemplateDownloadCallback(CTListComponent listComponent) {
            this.wListComponent = new WeakReference<>(listComponent);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> finishedList) {
            if (wListComponent.get() != null) {
                wListComponent.get().onDownloadSuccess(finishedList);
            }
        }
    }

    /**
     * Builds the opposite-layout twin of a cell by swapping "__list" and "__grid" in its type,
     * e.g. "__list_card" becomes "__grid_card". It returns null when the type has neither marker,
     * no child has the swapped type, or binding fails.
     */
    protected RocUIComponent createAssociatedCellComponent(RocUIComponent rocUIComponent) {
        if (rocUIComponent == null
                || rocUIComponent.mRocComponent == null
                || rocUIComponent.mRocComponent.getComponentDO() == null) {
            return null;
        }
        String type = rocUIComponent.mRocComponent.getComponentDO().getComponentType();
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        String associatedType = null;
        // "__list" is tested first, and replace swaps every occurrence of the marker.
        if (type.contains("__list")) {
            associatedType = type.replace("__list", "__grid");
        } else if (type.contains("__grid")) {
            associatedType = type.replace("__grid", "__list");
        }
        if (associatedType == null) {
            return null;
        }

        ComponentDO componentDO = mChildrenMap.get(associatedType);
        if (componentDO == null) {
            return null;
        }

        RocComponent component;
        RocUIComponent uiComponent;
        Context context = mComponentContext != null ? mComponentContext : mContext;
        if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
            component = dinamicComponent;
            uiComponent = new DinamicUIComponent(context);
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(component);
            DinamicTemplateCompat dinamicTemplateCompat = dinamicComponent.getDinamicTemplateCompat();
            // Unlike createCellComponent, the check here compares template items through the
            // engine and starts the component's own download instead of queuing it.
            DXTemplateItem currentDinamicTemplateItem = RocPelritoManager.getInstance().getPelriToEngine().fetchTemplate(dinamicTemplateCompat.getDXTemplateItem());
            if (dinamicTemplateCompat != null && dinamicTemplateCompat.getDXTemplateItem() != null && !dinamicTemplateCompat.getDXTemplateItem().equals(currentDinamicTemplateItem)) {
                dinamicComponent.downloadTemplate();
            }
        } else {
            component = new RocComponent(context, componentDO);
            uiComponent = findUIComponentByType(associatedType);
        }
        if (uiComponent != null) {
            uiComponent.mContext = context;
            uiComponent.setRocComponent(component);
            try {
                // The twin is bound to the original cell's data, so both show the same row; the
                // twin is not added to mAppendComponents.
                component.bindData(rocUIComponent.getData());
                uiComponent.setData(component.getData());
            } catch (Exception ex) {
                return null;
            }
        }

        return uiComponent;
    }

    private ComponentDO findComponentDOByType(String type) {
        // Layout source: the RocComponent's page layout type, then the page option
        // "pageLayoutType" when that is empty, then "list". With no RocComponent, "list" is used
        // and the option is not read.
        String layoutType = mRocComponent != null ? mRocComponent.getPageLayoutType() : "list";
        //参照pageContext 赋值
        if (TextUtils.isEmpty(layoutType) && mComponentContext != null && mComponentContext.getPageContext() != null
                && mComponentContext.getPageContext().getOption() != null && mComponentContext.getPageContext().getOption().containsKey("pageLayoutType")) {
            layoutType = mComponentContext.getPageContext().getOption().get("pageLayoutType");
        }
        layoutType = TextUtils.isEmpty(layoutType) ? "list" : layoutType;
        // Example for type "card": under "grid" or "staggered", "__grid_card" wins if present.
        // Otherwise "__list_card" is used, falling back to "__grid_card", and plain "card" is
        // returned only when neither variant exists.
        ComponentDO componentDO = mChildrenMap.get(type);
        ComponentDO listComponentDO = mChildrenMap.get("__list_" + type);
        ComponentDO gridComponentDO = mChildrenMap.get("__grid_" + type);
        if ("grid".equals(layoutType) || "staggered".equals(layoutType)) {
            if (gridComponentDO != null) {
                listComponentDO = gridComponentDO;
            }
        } else if (listComponentDO == null) {
            listComponentDO = gridComponentDO;
        }
        if (listComponentDO != null) {
            componentDO = listComponentDO;
        }
        return componentDO;
    }

    private RocUIComponent findUIComponentByType(String type) {
        // Same preference as findComponentDOByType, but against the component registry. Only
        // "grid" selects the grid variant, and the page option is not consulted.
        String layoutType = mRocComponent != null ? mRocComponent.getPageLayoutType() : "list";
        //默认是List
        RocUIComponent component = ComponentRegister.get(type);
        RocUIComponent listComponent = ComponentRegister.get("__list_" + type);
        RocUIComponent gridComponent = ComponentRegister.get("__grid_" + type);
        if ("grid".equals(layoutType)) {
            if (gridComponent != null) {
                listComponent = gridComponent;
            }
        } else if (listComponent == null) {
            listComponent = gridComponent;
        }
        if (listComponent != null) {
            component = listComponent;
        }

        return component;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the type index, so later twin or cell lookups find no child.
        if (mChildrenMap != null) {
            mChildrenMap.clear();
        }
    }
}

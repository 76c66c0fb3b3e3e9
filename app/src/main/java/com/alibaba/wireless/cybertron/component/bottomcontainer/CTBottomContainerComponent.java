/*
 * Shows one bottom cell picked from the list data and posts a removal event for it after a timed
 * delay. setRocComponent stores the child component descriptions and reads the dataMapping,
 * bizMapping and cellMapping settings from extraInfo. Each data change then runs
 * renderRealComponent. It clears the previous cell and builds item maps from the array under
 * dataKey. It maps the first item's business type to a component type, then creates, binds and
 * exposes that cell and starts a CountDownTimer. If no mappings were read before data arrives,
 * cellMapping stays null and no cell is created. onDestroy tears down the cells and the timer.
 */
package com.alibaba.wireless.cybertron.component.bottomcontainer;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  CTBottomContainerComponent extends RocUIComponent<ListComponentData> {
    /**
     * Child descriptions from the component's ComponentDO, also indexed by component type in
     * mChildrenMap.
     */
    protected List<ComponentDO> mChildren;

    protected JSONObject mExtraInfo;
    protected final String BIZ_TYPE = "bizType";
    /**
     * Name of the item field whose value chooses the cell; bizMapping.bizKey replaces this
     * default.
     */
    protected String bizKey = "bizType";
    /**
     * Cells made by createCellComponent, destroyed at the next render and in onDestroy.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();
    /**
     * Name of the array inside the bound data; a leading "$" is stripped on first use, so "$list"
     * reads the key "list".
     */
    protected String dataKey = "$list";
    /**
     * Keyed by component type; a later child with the same type overwrites an earlier one.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<String, ComponentDO>();
    /**
     * Maps a business type value to a component type, e.g. {"coupon":"cardA"} sends an item whose
     * bizType is "coupon" to the child of type "cardA".
     */
    protected JSONObject cellMapping;
    /**
     * At most one live timer per container, since each new timer is preceded by cancelling the old
     * one.
     */
    protected CountDownTimer mCountDownTimer;

    public CTBottomContainerComponent(Context context) {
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
        if(rocComponent!=null&&rocComponent.getComponentDO()!=null){
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
            mChildren = rocComponent.getComponentDO().getChildren();
            for(ComponentDO cdo:mChildren){
                mChildrenMap.put(cdo.getComponentType(),cdo);
            }
        }
        if(mExtraInfo!=null){
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if(dataMapping!=null){
                // Replaces the default "$list"; the configured name may also carry the "$" prefix.
                dataKey=dataMapping.getString("list");
            }
            // bizKey and cellMapping are read whenever there is at least one child.
            if(mChildren.size()>0) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if(bizMapping!=null){
                    bizKey=bizMapping.getString("bizKey");
                }
                cellMapping=mExtraInfo.getJSONObject("cellMapping");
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
        // Every data change rebuilds the cell from scratch.
        renderRealComponent();
    }

    protected void renderRealComponent() {
        if (mData == null) {
            return;
        }

        // Old views and cells are cleared first, so repeated renders never stack cells in the
        // FrameLayout.
        if (mHost != null) {
            ((ViewGroup) mHost).removeAllViews();
        }
        for (RocUIComponent oldComponent : mUIComponents) {
            oldComponent.onDestroy();
        }
        mUIComponents.clear();
        List<ListItemComponentData> itemList = buildItemData(mData);
        if (itemList != null && itemList.size() > 0) {
            // Only the first item is rendered; any further items are ignored.
            ListItemComponentData listItemComponentData = itemList.get(0);

            RocUIComponent rocUIComponent = createCellComponent(listItemComponentData);
            // An item with no mapped or registered component leaves the host empty and starts no
            // countdown.
            if(rocUIComponent ==null){
                return;
            }
            View view = rocUIComponent.getView();
            if (mHost != null) {

                // The cell spans the full width and wraps its height.
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                ((ViewGroup) mHost).addView(view);
                mHost.requestLayout();
                // Reports the cell's exposure at position 0, the only slot.
                ExposeHelper.exposeComponent(mHost, rocUIComponent, 0, true);
                // The countdown starts only after the view has been attached to a host.
                startCountDown(rocUIComponent);
            }
        }
    }

    private void startCountDown(final RocUIComponent uiComponent) {
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        int showTime=getShowTime(uiComponent);
        if(showTime>0){
            // showTime is in seconds, so 5 gives 5000 ms with one tick per second; ticks do
            // nothing and only onFinish acts.
            mCountDownTimer=new CountDownTimer(showTime*1000,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(uiComponent!=null&&uiComponent.getEventBus()!=null){
                        // The event goes on the cell's own bus with the cell as its source;
                        // whatever removes it listens there.
                        uiComponent.getEventBus().post(new ComponentEvent("remove_bottom_fixed_component",null,uiComponent));
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Reads the "showType" field as a whole number of seconds. A missing field makes getInteger
     * return null, the unboxing throws, and the catch yields 0. Data that is not a JSONObject also
     * yields 0, and 0 or less means no timer.
     */
    private int getShowTime(RocUIComponent uiComponent) {
        try {
            if(uiComponent!=null&&uiComponent.getData()!=null&&uiComponent.getData() instanceof JSONObject){
                JSONObject uiData = (JSONObject) uiComponent.getData();
                return uiData.getInteger("showType");
            }
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * 构建item数据
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        // Never returns null; each element copies the entries of one object in the array.
        List<ListItemComponentData> itemData = new ArrayList<ListItemComponentData>();
        if (listComponentData == null) {
            return itemData;
        }
        // The stripped name is written back to the field, so the prefix is removed only once.
        if (!TextUtils.isEmpty(dataKey)&&dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        JSONArray jsonArray = listComponentData.getJSONArray(dataKey);
        if (jsonArray != null) {
            int len = jsonArray.size();
            for (int index = 0; index < len; index++) {
                ListItemComponentData itemComponentData = new ListItemComponentData();
                itemComponentData.putAll(jsonArray.getJSONObject(index));
                itemData.add(itemComponentData);
            }
        }

        return itemData;
    }

    protected RocUIComponent createCellComponent(ListItemComponentData itemData) {
        // Lookup chain: item[bizKey] gives the business type, and cellMapping[businessType] gives
        // the component type.
        String bizType=itemData.getString(bizKey);
        String componentType="";
        if(!TextUtils.isEmpty(bizType)&&cellMapping!=null){
            componentType = cellMapping.getString(bizType);
        }
        if(TextUtils.isEmpty(componentType)){
            return null;
        }

        RocUIComponent component = null;
        RocComponent rocComponent;

        ComponentDO childCdo=mChildrenMap.get(componentType);
        final Context tempContext;
        // The component context, when set, takes precedence over the plain context for the new
        // cell.
        if (this.mComponentContext != null) {
            tempContext = mComponentContext;
        } else {
            tempContext = mContext;
        }
        // Dinamic children get a DinamicComponent paired with a DinamicUIComponent that listens to
        // it.
        if (childCdo != null && "dinamic".equals(childCdo.getRenderType())) {
            final DinamicComponent dinamicComponent = new DinamicComponent(tempContext, childCdo);

            rocComponent = dinamicComponent;
            component = new DinamicUIComponent(tempContext);
            rocComponent.setComponentListener(component);
            component.setRocComponent(rocComponent);
            // 下载模板
            DinamicTemplate template = dinamicComponent.getDinamicTemplate();
            DinamicTemplate fetchDinamicTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(template);
            // A fetched template that differs from the requested one means the exact version is
            // not available locally, so the download is handed to AliThreadPool.
            if (template != null && !template.equals(fetchDinamicTemplate)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }


        } else {
            // For other render types the UI class comes from ComponentRegister by type; childCdo
            // may be null here if no child has that type.
            rocComponent = new RocComponent(tempContext, childCdo);
            component = ComponentRegister.get(componentType);
        }
        if (component != null) {
            // Overrides whatever context the registered component already carried.
            component.mContext = tempContext;
            component.setRocComponent(rocComponent);
            // Every created cell is kept so that onDestroy reaches it. The list is cleared on
            // each render after its cells are destroyed.
            mUIComponents.add(component);
            try {
                // The item is serialized to a JSON string before binding; any exception is ignored
                // and the cell is still returned.
                component.setData(JSON.toJSONString(itemData));
                component.bindData(component.getData());
            } catch (Exception e) {
            }

        }
        return component;
    }


    @Override
    public void onDestroy() {
        // Destroys every cell still held and stops the pending countdown so onFinish does not post
        // afterwards.
        super.onDestroy();
        if (mUIComponents != null) {
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }
}

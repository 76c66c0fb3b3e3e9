/*
 * Turns a page configuration into a list of view components. Classes registered by name in a
 * static map are created by reflection with the Context. checkComponent walks the root component's
 * direct children and keeps only the native-rendered ones. Each kept component gets either a
 * ComponentData from ComponentDataManager or a data-binding pass, plus a fresh view type. The list
 * built last is kept so that destroy can call onDestroy on each component and reset the type
 * counter to DEF_TYPE.
 */
package com.alibaba.wireless.detail.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail.core.binding.DataBindingProcessor;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseRocComponent;
import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.core.component.WXComponentData;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.util.ROCHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理component的插入
 */
public class ComponentManager implements DiagnoseKey {
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;
    private DataBindingProcessor mDataBindingProcessor;
    /**
     * Holds the next view type to hand out. Each added component takes one, so three components
     * get 10000, 10001 and 10002 and leave TYPE at 10003.
     */
    private int TYPE = 10000;
    private static final int DEF_TYPE = 10000;
    /**
     * This map is static, so registrations are visible to every ComponentManager, and a repeated
     * name replaces the earlier class.
     */
    private static HashMap<String,Class> mRegisterComponent = new HashMap<>();
    /**
     * Filled by preInit with one prebuilt instance per registered name.
     */
    private HashMap<String,BaseComponet> mCachedComponent;
    /**
     * Holds the list returned by the most recent checkComponent, kept for destroy.
     */
    private List<BaseComponet> mList;

    public ComponentManager(Context context) {
        mContext = context;
        mDataBindingProcessor = new DataBindingProcessor();
        registerLocal();
    }

    public static void registeComponent(String name,Class<? extends BaseComponet> clz){
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{name,clz});
            return;
        }
        mRegisterComponent.put(name,clz);
    }

    /**
     * Each call builds a new instance through the class's public constructor that takes a Context.
     * An empty name, an unregistered name or any reflection failure yields null, after the stack
     * trace is printed.
     */
    public synchronized BaseComponet getComponent(String componentName){
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (BaseComponet) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,componentName});
        }
        if(TextUtils.isEmpty(componentName)){
            return null;
        }
        Class clz = mRegisterComponent.get(componentName);
        if(clz == null){
            return null;
        }
        try {
            return (BaseComponet) clz.getConstructor(Context.class).newInstance(mContext);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates one instance of every registered component and calls getView on it ahead of time,
     * replacing any earlier cache. Names whose component cannot be built are left out of the
     * cache.
     */
    public synchronized void preInit(){
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        mCachedComponent = new HashMap<>();
        Set<Map.Entry<String,Class>> set = mRegisterComponent.entrySet();
        for(Map.Entry<String,Class> entry : set){
            String componentName = entry.getKey();
            BaseComponet component = getComponent(componentName);
            if(component != null){
                component.getView();
                mCachedComponent.put(componentName,component);
            }
        }
    }

    /**
     * Returns null, rather than an empty list, when the config is null or the root has no
     * children. Otherwise the result may still be empty if no child qualifies.
     */
    public synchronized <T> ArrayList<BaseComponet> checkComponent(PageConfigDO pageConfigDO, String templateId, T data){
        if(InstrumentAPI.support($surgeonFlag,"5")){
            return (ArrayList<BaseComponet>) $surgeonFlag.surgeon$dispatch("5",new Object[]{this,pageConfigDO,templateId,data});
        }
        if(pageConfigDO == null){
            return null;
        }

        ComponentDO root = pageConfigDO.getRootComponent();

        if(root == null || root.getChildren() == null || root.getChildren().size() == 0){
            return null;
        }
         ArrayList<BaseComponet> mList = new ArrayList<>();
        for(int i=0; i<root.getChildren().size(); i++){
            ComponentDO child = root.getChildren().get(i);
            if(!"native".equals(child.getRenderType())) {
                // only native-rendered children are handled here
                continue;
            }
            // Children whose component type is empty or has no registered class are skipped.
            BaseComponet component = getComponent(child.getComponentType());
            if(component == null){
                continue;
            }
            // A component with no binding expression, or one that is not a BaseRocComponent, takes
            // the ComponentData path. If no data can be built for the child, the component is left
            // out of the result.
            if(TextUtils.isEmpty(child.getDataBinding()) || !(component instanceof BaseRocComponent)){
                ComponentDataManager manager = new ComponentDataManager();
                ComponentData componentData = manager.getComponentData(child.getComponentType(), data);
                if(componentData != null){
                    component.setData(componentData);
                    component.setComponentManager(this);
                    addComponent(component, child, mList);
                }
            }
            else{
                //data-binding render way
                addComponent(component, child, mList);
                // The component was added first, so it already carries its ComponentDO and view
                // type when DataBindingProcessor works on it.
                mDataBindingProcessor.process(child.getDataBinding(), (BaseRocComponent)component);
            }
        }
        this.mList = mList;
        return mList;
    }

    private <T> void processWeex(final BaseComponet componet, final String data, final ComponentDO child, final T componentdata){
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,componet,data,child,componentdata});
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                List<String> templateids = new ArrayList<>();
                templateids.add(child.getComponentTemplateId());
                Map<String, ComponentTemplateDO> templateDOMap = ROCHelper.getComponentTemplates(templateids);
                WXComponentData wxComponentData = new WXComponentData();
                wxComponentData.setOriginal(data);
                wxComponentData.setOriginalModel(componentdata);
                wxComponentData.setComponentTemplateDO(templateDOMap.get(child.getComponentTemplateId()));
                componet.setData(wxComponentData);
            }
        });
    }

    /**
     * Null arguments make this a no-op, so no view type is used up for them.
     */
    private void addComponent(BaseComponet componet, ComponentDO child, ArrayList<BaseComponet> components){
        if(InstrumentAPI.support($surgeonFlag,"7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,componet,child,components});
            return;
        }
        if( componet != null && child != null && components != null ) {
            componet.setComponentData(child);
            componet.setType(createType());
            components.add(componet);
        }
    }

    /**
     * Resetting TYPE makes the next checkComponent number its types from 10000 again.
     */
    public void destroy(){
        if(InstrumentAPI.support($surgeonFlag,"8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        if(mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).onDestroy();
            }
            mList.clear();
        }
        TYPE = DEF_TYPE;
    }

    public int createType(){
        if(InstrumentAPI.support($surgeonFlag,"9")){
            return (int) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }
        return TYPE++;
    }

    /**
     * Reports the next unused type, which is DEF_TYPE plus the number of types handed out since
     * the last reset. A counter of zero is reported as 1.
     */
    public int getTypeNum(){
        if(InstrumentAPI.support($surgeonFlag,"10")){
            return (int) $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
        }
        if(TYPE == 0){
            return TYPE + 1;
        }
        return TYPE;
    }

    /**
     * Apart from the dispatch check this registers nothing, so components come only from
     * registeComponent.
     */
    private void registerLocal(){
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
    }
}

/*
 * Expands a container's foreach configuration into child components, one per selected Map item of
 * a resolved array, and keeps them current as data changes. The constructor reads the container's
 * config and subscribes to the data source named in the foreach array key, and each data change
 * reruns doForeach. doForeach resolves start, end, step and the array through the two key
 * resolvers. It then refreshes the children already created, hides the surplus ones and clones the
 * template for the remaining items. The two lists persist across runs, so existing children are
 * reused rather than rebuilt, and destroy releases them.
 */
package com.taobao.weapp.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.WeAppDataChangeListener;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeAppForeachManager implements WeAppDataChangeListener {
	protected WeAppContainer mComponent;
	protected WeAppComponentDO mComponentDO;
	
    /**
     * Template clones created by doForeach, in creation order; they are dropped only by destroy.
     */
    protected List<WeAppComponentDO> mForeachAddViews = new ArrayList<WeAppComponentDO>();
    /**
     * Children generated so far, in position order; on each run, entry j is paired with array
     * index start + j*step.
     */
    protected List<WeAppComponent> mForeachSubComponents = new ArrayList<WeAppComponent>();
    
	public WeAppForeachManager(WeAppContainer component) {
        super();
        mComponent = component;
        
        if(component != null) {
            mComponentDO = component.getConfigurableViewDO();
        }
        
        // Runs after mComponentDO is set, because registration reads the foreach array key from
        // it.
        registerDataChangedListener();
	}
	
    public void doForeach(){
        if(mComponent == null || mComponent.getRealView() == null || mComponentDO == null || mComponentDO.foreach == null){
            return;
        }
        
        //获取start/end/step/array()
        String startStr = mComponentDO.foreach.start;
        String endStr = mComponentDO.foreach.end;
        String stepStr = mComponentDO.foreach.step;
        String arrayStr = mComponentDO.foreach.array;
        
        int start = getIntValueByKey(startStr);
        int end = getIntValueByKey(endStr);
        int step = getIntValueByKey(stepStr);
        
        List<?> array = getArrayValueByKey(arrayStr);
        
        if(array == null || array.size() <= 0){
            return;
        }
        
        // A zero or negative end means the whole array, and an end past the array is clamped, so
        // the i < end checks below stop at the last element.
        if(end <= 0){
            end = array.size();
        }else if(end > array.size()){
            end = array.size();
        }
        
        //当step<1时，赋予step为1
        if(step < 1){
            step = 1;
        }
        
        WeAppComponentDO template = mComponentDO.foreach.template;
        
        if(template == null){
            return;
        }
        
        if(ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(mComponent, "doForeach", true ,"");
        }
        
        
        //更新已有Component Data
        int j = 0;
        int i = start;
        // Walks existing children and array indices together. For example, start 0, step 1, two
        // children and five items refreshes children 0 and 1 with foreach indices 1 and 2 and
        // leaves i at 2. A non-Map item still uses up a child, which keeps its previous data.
        for (; j < mForeachSubComponents.size() && i < end; j++, i += step) {
            WeAppComponent sub = mForeachSubComponents.get(j);
            if(sub == null){
                continue;
            }
            Object data = array.get(i);
            if(!(data instanceof Map<?, ?>)){
                continue;
            }
            // The foreach index is stored one-based, one more than the array position.
            sub.configurableViewDO.setForeachIndex(i+1);
            sub.refreshView(mComponentDO.getListIndex());
        }
        
        //当遍历已有View后，剩下的需要隐藏
        for(; j < mForeachSubComponents.size(); j++){
            WeAppComponent sub = mForeachSubComponents.get(j);
            if(sub == null || sub.getView() == null){
                continue;
            }
            sub.getView().setVisibility(View.GONE);
        }
        
        // componentPos continues from the existing child count, so new viewIds differ from those
        // generated earlier for the same foreach.
        int componentPos = j;
        
        ViewGroup realViewGoup = mComponent.getRealView();
        // Continuing the example, items 2, 3 and 4 each get a new clone with componentPos 2, 3 and
        // 4 and foreach index 3, 4 and 5.
        for (; i < end; i += step) {
            Object data = array.get(i);
            if(!(data instanceof Map<?, ?>)){
                continue;
            }
            WeAppComponentDO tempClone = template.clone();
            if(tempClone == null){
                continue;
            }
            
            tempClone.viewId = "auto_foreach_view_" + componentPos + "_" + mComponentDO.foreach.hashCode();
            
            if(mComponentDO.subViews == null){
                mComponentDO.subViews = new ArrayList<WeAppComponentDO>();
            }
            
            tempClone.isForeachSubview = true;
            tempClone.setForeachIndex(i+1);
            tempClone.foreachArraySize = array.size();
            mForeachAddViews.add(tempClone);
            
            componentPos++;
            // Passes j as the position; it stays at the existing child count throughout this loop.
            // The item's Map is passed as the clone's data.
            WeAppComponent subComponent = mComponent.generateAndAddSubView(tempClone, j, realViewGoup, false,(Map<String,Object>)data);
            mForeachSubComponents.add(subComponent);
            
            
            // The container is notified after every added child, not once after the loop.
            mComponent.notifyDataSetChanged();
        }
    }
    
    public int getIntValueByKey(String key) { 
        int num = 0;
        if(key != null){
            // Keys starting with $ or & are looked up in the data pool. The value is parsed as a
            // float and truncated, so "3.7" gives 3, while unparsable text or a missing value
            // gives 0.
            if(key.startsWith("$") || key.startsWith("&")){
                Object startObject = mComponent.mDataManager.getObjectFromDataPool(key);
                if(startObject != null){
                    try {
                        num = (int) Float.parseFloat(startObject.toString());
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                }
            }else{
                // A literal key counts only when it is all digits, so "-1" or "2.5" gives 0; a
                // null or empty key also gives 0.
                if(!TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key)) {
                    num = (int) Float.parseFloat(key);
                }
            }
        }
        return num;
    }
    
    public List<?> getArrayValueByKey(String key) { 
        List<?> array = null;
        if(key != null){
            if(key.startsWith("$") || key.startsWith("&")){
                Object arrayObject = mComponent.mDataManager.getObjectFromDataPool(key);
                // A pooled value that is not a List leaves the result null, which makes doForeach
                // return early.
                if(arrayObject != null && arrayObject instanceof List<?>){
                    array = (List<?>) arrayObject;
                }
            }else{
                //form object to array
                array = WeAppJsonUtils.getList(key, Object.class);
            }
        }
        return array;
    }
    
    @Override
    public void onDataChange(Map<String, Object> oldData, Map<String, Object> newData) {
        // Reruns the whole expansion, so existing children are refreshed and any extra items are
        // appended.
        doForeach();
    }
    
    protected void registerDataChangedListener() {
        // No listener is registered for components built from a list or for a foreach without an
        // array key.
        if(mComponentDO == null || mComponentDO.foreach == null || mComponentDO.foreach.array == null || mComponentDO.isFromList()){
            return;
        }
        
        String key = mComponentDO.foreach.array;
        String prefix = "${";
        if(key.indexOf(prefix) >= 0){
            // Takes the text between the first two characters and the first closing brace, e.g.
            // "${shop}" gives the alias "shop".
            String apiAlias = StringUtils.substring(key, prefix.length(), key.indexOf("}"));
            mComponent.getEngine().registerDataChangeListener(apiAlias, this);
        }
    }

    public void destroy() {
    	// 释掉foreach所有的引用
        if (mForeachAddViews != null) {
            mForeachAddViews.clear();
        }
        
        if (mForeachSubComponents != null) {
        	// Each child is destroyed before the list is cleared, whereas the template clones are
        	// only dropped.
        	for (WeAppComponent component : mForeachSubComponents) {
        		component.destroy();
        	}
            mForeachSubComponents.clear();
        }
	}
}

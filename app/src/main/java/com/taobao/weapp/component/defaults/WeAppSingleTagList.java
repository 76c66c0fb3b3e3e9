/*
 * Single-select tag list component laid out in a BrickLayout. For each data-source item it builds
 * a frame holding a selected-style cell and a default-style cell, and keeps these in two lists
 * appended in item order. Clicking with nothing selected shows the clicked item's selected cell,
 * stores that item in the data pool under the selected key and runs the component's event actions.
 * Clicking while selected resets all tags to default and clears that stored value, then selects
 * the clicked tag again if it was not the selected one. Selected cells start visible and are
 * hidden 50 ms after creation, and refreshView rebuilds every tag.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.view.BrickLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单选标签列表
 * 
 */
public class WeAppSingleTagList extends WeAppBaseTagList {

    /**
     * 当前是否已处于选中状态
     */
    private boolean mIsChecked = false;
    /**
     * 缓存的选中标签queue
     */
    private ArrayList<WeAppComponent> mCheckedTagViewsList;
    /**
     * 缓存的默认标签queue
     */
    private ArrayList<WeAppComponent> mDefaultTagViewsList;

    public WeAppSingleTagList(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                    Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        // bindingCSS and addChildren cast this view to BrickLayout, so it must stay this type.
        view = new BrickLayout(context);
    }
    
    /**
     * 解析父CONTAINER的样式布局表达式，已经支持多行配置
     */
	@Override
	protected boolean bindingCSS() {
		if(super.bindingCSS() && view != null && configurableViewDO != null){
			// A max line count is applied only when positive; the gap is always set and truncated
			// to an int.
			if(mStyleManager.getMaxLines() > 0){
				((BrickLayout)view).setMaxLines(mStyleManager.getMaxLines());
			}
			((BrickLayout)view).setGap((int)mStyleManager.getTagListGap());
			
			return true;
		}
		
		return false;
	}


	@Override
    protected void addChildren() {
        // A cell template is required; items come from the data manager's data source list.
        if (configurableViewDO != null && configurableViewDO.cell != null) {
            List<?> dataSource = mDataManager.getDataSourceList(null);
            if (dataSource != null && dataSource.size() > 0) {
                //防止重复添加子标签
                clearOldTags();
                
                // The selected cell is added to each frame before the default cell, so the default
                // cell is drawn on top of it.
                for (int i = 0; i < dataSource.size(); i++) {
                    FrameLayout frame = new FrameLayout(context);
                    
                    //选中状态一排的子标签
                    generateCheckedTag(frame, i);
                    
                    //默认一排的子标签  
                    generateDefaultTag(frame, i);
                    
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    frame.setLayoutParams(lp);
                    ((BrickLayout) view).addView(frame);
                    
                    //注册标记
                    frame.setTag("tag_index".hashCode(), i);
                    frame.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int index = (Integer) (((FrameLayout) v).getTag("tag_index".hashCode()));
                                            // mIsChecked alone picks the path: with no selection
                                            // the click selects, otherwise switchToDefaultStyle
                                            // deselects and may select again.
                                            if (!mIsChecked) {
                                                switchToCheckedStyle(index);
                                            } else {
                                                //单选默认为只能取消同步选中状态
                                                switchToDefaultStyle(index);
                                            }
                                        }
                                    }
                    );
                }
                isAddChildren = true;
            }
        }
    }
    
    
    /**
     * 清除历史的所有标签
     */
    private void clearOldTags(){
        // Emptying the layout and both lists together makes the list positions start again at 0 on
        // every rebuild.
        if (view != null) {
            ((BrickLayout) view).removeAllViews();
        }
        
        if(mCheckedTagViewsList != null){
            mCheckedTagViewsList.clear();
        }
        
        if(mDefaultTagViewsList != null){
            mDefaultTagViewsList.clear();
        }
    }
    
    /**
     * 点击后切换到选中样式
     */
    private void switchToCheckedStyle(int index){
        // Both cell lists must be non-empty, but mIsChecked becomes true even when they are not.
        if(mCheckedTagViewsList != null && mCheckedTagViewsList.size() > 0 && 
                        mDefaultTagViewsList != null && mDefaultTagViewsList.size() > 0){
            //其他标签恢复为默认样式
            for(int i = 0; i < mCheckedTagViewsList.size(); i++){
                if(i != index){
                    if(mCheckedTagViewsList.get(i).getView().getVisibility() != (android.view.View.GONE)){
                        mCheckedTagViewsList.get(index).getView().setVisibility(android.view.View.GONE);
                    }
                    if(mDefaultTagViewsList.get(i).getView().getVisibility() != (android.view.View.VISIBLE)){
                        mDefaultTagViewsList.get(i).getView().setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
            
            // Whatever the loop did, the clicked tag ends with its selected cell shown and its
            // default cell hidden.
            mCheckedTagViewsList.get(index).getView().setVisibility(android.view.View.VISIBLE);
            mDefaultTagViewsList.get(index).getView().setVisibility(android.view.View.GONE);
            
            //保存标签的选中数据到数据池
            saveCheckedData(index);
            //触发执行action
            doActions();
        }
        
        mIsChecked = true;
    }
    
    /**
     * 保存选择的标签数据到数据池，键为selectedKey
     * 
     * @param index
     */
    private void saveCheckedData(int index){
        // The raw data item at the clicked index is stored; nothing is stored when no selected key
        // is configured.
        String selectedKey = mDataManager.getSelectedKey();
        if(!StringUtils.isEmpty(selectedKey)){
            List<?> dataSource = mDataManager.getDataSourceList(null);
            if(dataSource != null && dataSource.size() > 0){
                mDataManager.putToDataPool(selectedKey, dataSource.get(index));
            }
        }
    }
    
    /**
     * 清空已选中的标签缓存数据
     * 
     * @param index
     */
    private void clearCheckedData(int index){
        String selectedKey = mDataManager.getSelectedKey();
        if(!StringUtils.isEmpty(selectedKey)){
            // The key stays in the pool with a null value instead of being removed.
            mDataManager.putToDataPool(selectedKey, null);
        }
    }
    
    /**
     * 点击后切换到默认样式
     * 
     * @param index
     */
    private void switchToDefaultStyle(int index){
        // Example: tag 2 is selected and the user clicks tag 0, whose selected cell is hidden, so
        // the flag is set, all tags reset and tag 0 is then selected; clicking tag 2 itself only
        // deselects it.
        boolean needSwitchToCheckedStyle = false;
        if(mCheckedTagViewsList != null && mCheckedTagViewsList.size() > 0 &&
                        mDefaultTagViewsList != null && mDefaultTagViewsList.size() > 0){
            //其他标签恢复为默认样式
            View curCheckedTag = mCheckedTagViewsList.get(index).getView();
            for(int i = 0; i < mCheckedTagViewsList.size(); i++){
                if(curCheckedTag.getVisibility() != android.view.View.VISIBLE){
                    needSwitchToCheckedStyle = true;
                }
                
                if(i != index){
                    if(mCheckedTagViewsList.get(i).getView().getVisibility() != (android.view.View.GONE)){
                        mCheckedTagViewsList.get(i).getView().setVisibility(android.view.View.GONE);
                    }
                    if(mDefaultTagViewsList.get(i).getView().getVisibility() != (android.view.View.VISIBLE)){
                        mDefaultTagViewsList.get(i).getView().setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
            
            //同步清除缓存已选中的数据
            clearCheckedData(index);
            
            mCheckedTagViewsList.get(index).getView().setVisibility(android.view.View.GONE);
            mDefaultTagViewsList.get(index).getView().setVisibility(android.view.View.VISIBLE);
        }
        
        mIsChecked = false;
        
        //点击的是未选中的标签时，切换为选中态样式
        if(needSwitchToCheckedStyle){
            switchToCheckedStyle(index);
        }

    }

    /**
     * 生成默认标签
     * 
     * @param parentView
     * @param index
     */
    private void generateDefaultTag(FrameLayout parentView, final int index) {
        // The first cell config builds the default look, and refreshView(index) binds it to the
        // item at that index.
        WeAppComponent cv = WeAppComponentFactory.newInstance(context, configurableViewDO.cell.get(0), parentView, getEngine(),
                        null);
        if(cv != null && cv.getView() != null){
            cv.refreshView(index);// 数据区
            parentView.addView(cv.getView());
            if (mDefaultTagViewsList == null) {
                mDefaultTagViewsList = new ArrayList<WeAppComponent>();
            }
            mDefaultTagViewsList.add(cv);
        }
    }

    /**
     * 生成选中标签
     * 
     * @param parentView
     * @param index
     */
    private void generateCheckedTag(FrameLayout parentView, final int index) {
        // The selected look comes from selectedCell and is bound to the same item index as its
        // default partner.
        final WeAppComponent cv = WeAppComponentFactory.newInstance(context, configurableViewDO.selectedCell, parentView, getEngine(),
                        null);
        if(cv != null && cv.getView() != null){
            cv.refreshView(index);// 数据区
            
            // 隐藏选中状态的样式，防止被绘制出来的
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cv.getView().setVisibility(android.view.View.GONE);
                }
            }, 50);
            
            parentView.addView(cv.getView());
            //缓存段的选中控件
            if (mCheckedTagViewsList == null) {
                mCheckedTagViewsList = new ArrayList<WeAppComponent>();
            }
            mCheckedTagViewsList.add(cv);
        }
    }


    /**
     * 不绑定通用事件，标签的点击在addChildren中处理
     */
    @Override
    protected void bindEvent() {
    }
    
    /**
     * 点击各自子控件后，触发的事件
     */
    private void doActions(){
        // Every configured event's actions run on each selection, whatever the event type;
        // deselecting runs none.
        if (configurableViewDO != null && configurableViewDO.events != null) {
            List<WeAppEventDO> events = configurableViewDO.events;
            for (WeAppEventDO event : events) {
                WeAppActionManager.executeAll(this, event.actions);
            }
        }
    }
    
    @Override
    public void refreshView() {
        super.refreshView();
        // Tags are rebuilt after every refresh, and clearOldTags inside addChildren keeps them
        // from being duplicated.
        addChildren();
    }
    
    @Override
    public void destroy() {
        // Tags and cached cells are cleared before base cleanup runs.
        clearOldTags();
        super.destroy();
    }
    
}

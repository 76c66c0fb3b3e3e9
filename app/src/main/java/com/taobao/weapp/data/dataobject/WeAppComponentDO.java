/*
 * Holds one node of a page's view tree as parsed from JSON: style and data bindings, child and
 * header/footer components, conditions, events, foreach templates and switch actions, plus
 * runtime-only fields that fastjson neither reads nor writes. getType turns the declared type and
 * style settings into the view type to build, getViewIdInt derives an int id from the string id,
 * and the foreach and list index setters keep a sticky flag about list membership. clone copies
 * the nested structure, and destroy empties it.
 */
package com.taobao.weapp.data.dataobject;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.weapp.component.WeAppComponentManager;
import com.taobao.weapp.component.WeAppComponentType;
import com.taobao.weapp.utils.CloneUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppComponentDO implements WeAppCloneable, Serializable {

	private static final long serialVersionUID = 665242766898291545L;
	
	public static final int NONE = -1;

	public String type;
	//显示类型
	public String moduleType;
	public String componentType;
	public String id;
	public String viewId;
	public boolean isRecycleImage = true;
	/**
	 * Runtime-only flag, updated through refreshIsListContainForeach; the annotation keeps
	 * fastjson from reading or writing it.
	 */
	@JSONField(deserialize = false, serialize = false)
	public boolean isListContainForeach;

	public String script;
	public WeAppStyleBindingDO styleBinding = new WeAppStyleBindingDO();
	public WeAppDataBindingDO dataBinding = new WeAppDataBindingDO();
	public WeAppPagingApiDO pagingApi = new WeAppPagingApiDO();
	public String emptyMsg;
	public ArrayList<WeAppComponentDO> subViews;
	public WeAppComponentDO headerView;
	public WeAppComponentDO footerView;
	public WeAppComponentDO indicatorView;
	public ArrayList<WeAppConditionDO> conditions;
	public WeAppForeachDO foreach;
	public ArrayList<WeAppEventDO> events;
	// Actions a switch runs when it is turned on or off.
	public ArrayList<WeAppActionDO> actionOn;
	public ArrayList<WeAppActionDO> actionOff;
	public Map<String, Object> initMapping;
	public List<WeAppComponentDO> cell;
	public WeAppComponentDO selectedCell;
	public List<WeAppFormValidateDO> validates;
	public boolean needDownRefresh;
	public boolean needNextPage;
	public int density;
	public ArrayList<WeAppAnimationDO> animations;
	public boolean disable;// true 不可用false 可用
	@JSONField(deserialize = false, serialize = false)
	public int foreachArraySize;
	@JSONField(deserialize = false, serialize = false)
	public int level;
	@JSONField(deserialize = false, serialize = false)
	public boolean isForeachSubview;
	//是否处于懒加载中
	@JSONField(deserialize = false, serialize = false)
	public boolean isLazyLoadOpen;
	//懒加载预留Y轴间距(显示高度的倍数)
	@JSONField(deserialize = false, serialize = false)
	public int lazyQutaHeight;
	/**
	 * -1 means the component was not produced by a foreach; isFromForEach tests exactly that
	 * value.
	 */
	@JSONField(deserialize = false, serialize = false)
	protected int foreachIndex = -1;
	/**
	 * -1 means the component does not sit in a list; isFromList tests exactly that value.
	 */
	@JSONField(deserialize = false, serialize = false)
	protected int listIndex = -1;
	public WeAppComponentDO tag;

	public boolean unScroll;
	//懒加载中的数据是否已经加载
	@JSONField(deserialize = false, serialize = false)
	public boolean isLoad;

	public String getType() {
	    // A missing type falls back to the plain "view" type.
	    if (TextUtils.isEmpty(type)) {
            return "view";
        } else {
            String viewType;
            try {
                int scroll = 0;
                String layout = null;
                if (styleBinding != null) {
                    scroll = styleBinding.getScroll();
                    layout = styleBinding.getLayout();
                }

                // Maps the declared type and layout to a view type; any exception here or below
                // yields "view".
                viewType = WeAppComponentManager.getType(type, layout);
                
                // A linear layout with scroll 1 (vertical) or 2 (horizontal) becomes a scroll
                // view, e.g. a scroll entry of "2" gives 2 via getInt and picks "scrollView". The
                // branches are tried in order, so this one wins over useFrameLayout.
                if ("linearLayout".equals(viewType) && (styleBinding != null) && (scroll == 1 || scroll == 2)) {
                    viewType = "scrollView";
                } else if (styleBinding != null && styleBinding.isUseFrameLayout()) {

                    viewType = "frameLayout";
                }else if(type.equals(WeAppComponentType.waterfallView.getName()) && unScroll){
                    viewType = WeAppComponentType.unScrollContainer.getName();
                }else if(type.equals(WeAppComponentType.grid.getName()) && unScroll){
                    viewType = WeAppComponentType.unScrollContainer.getName();
                }
            } catch (Exception e) {
                viewType = "view";
            }
            return viewType;
        }
    }

	public int getViewIdInt() {
		return getViewIdInt(viewId);
	}
	
	public static int getViewIdInt(String viewId) {
		// Empty ids map to Integer.MIN_VALUE; other ids use the string hash, negated when
		// negative, e.g. "a" gives 97. A hash of exactly Integer.MIN_VALUE stays negative because
		// negating it overflows.
		if(TextUtils.isEmpty(viewId))
			return Integer.MIN_VALUE;
		else if(viewId.hashCode() < 0)
			return viewId.hashCode() * -1;
		else
			return viewId.hashCode();
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public boolean isFromForEach() {
		return foreachIndex != -1;
	}

    public boolean isFromList() {
        return listIndex != -1;
    }

	public int getForeachIndex() {
		return foreachIndex;
	}

	public void setForeachIndex(int foreachIndex) {
		this.foreachIndex = foreachIndex;
		refreshIsListContainForeach();
	}

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
        refreshIsListContainForeach();
    }

    protected void refreshIsListContainForeach() {
        // The flag only ever turns on: it becomes true once listIndex is set while foreachIndex is
        // still -1, and later calls cannot reset it. E.g. setListIndex(3) with no foreach index
        // sets it, and a later setForeachIndex(0) leaves it true.
        isListContainForeach = isListContainForeach || (isFromList() && !isFromForEach());
    }

	@Override
	public WeAppComponentDO clone() {
		WeAppComponentDO wac = null;
		try {
			wac = (WeAppComponentDO)super.clone();
			wac.styleBinding = styleBinding.clone();
			wac.dataBinding = dataBinding.clone();
			
			wac.headerView = CloneUtils.clone(headerView);
			wac.footerView = CloneUtils.clone(footerView);
			wac.subViews = CloneUtils.cloneList(subViews);
			wac.conditions = CloneUtils.cloneList(conditions);
			wac.foreach = CloneUtils.clone(foreach);
			wac.cell = CloneUtils.cloneList(cell);
			wac.events = CloneUtils.cloneList(events);
			// Checks the copy's field, which still equals the original's at this point, and gives
			// the copy its own HashMap with the same entries.
			if (wac.initMapping != null) {
				wac.initMapping = (Map<String,Object>)((HashMap<String,Object>)initMapping).clone();
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		
		return wac;
	}
	
	public String getFormElementValueKey() {
		// E.g. viewId "name" gives "$_form.name"; an empty viewId gives null.
		return StringUtils.isEmpty(viewId) ? null : "$_form." + viewId;
	}

	/**
	 * 组件注销
	 */
	public void destroy(){
		// Clears collections in place and leaves the fields set, so later reads see empty
		// containers rather than null; header, footer and the other fields are left as they are.
		if(subViews != null){
			subViews.clear();
		}
		if(styleBinding != null){
			styleBinding.clear();
		}
		if(dataBinding != null){
			dataBinding.clear();
		}
		if(events != null){
			events.clear();
		}
		if(conditions != null){
			conditions.clear();
		}
	}
}

/*
 * Component that owns child components and attaches their views to its own view. Children are
 * built once, either in init or lazily on the first refreshView, tracked by isAddChildren, and
 * each child that was both created and attached to a handled parent is recorded in subViews. Later
 * refresh, refreshData, refreshView and destroy calls cascade through subViews, while a
 * WeAppForeachManager handles repeated children and a paging listener is registered with the
 * engine when paging APIs exist.
 */
package com.taobao.weapp.component;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.render.WeAppForeachManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeAppContainer extends WeAppComponent {
    
    /**
     * Guards against building children twice: set after init and after a lazy addChildren in
     * refreshView.
     */
    protected boolean isAddChildren;
    
    /**
     * Created on the first doForeach and reused afterwards; destroyed together with the container.
     */
    public WeAppForeachManager mForeachManager;
    
    /**
     * Holds only children whose views were actually attached; null until the first one is added.
     */
    public List<WeAppComponent> subViews;

    public WeAppContainer(Activity context, WeAppComponentDO cvDO, View parent, WeAppEngine engine, Map<String, Object> initData) {
        super(context, cvDO, parent, engine, initData);
    }

    /**
     * Children are created before foreach runs and before the paging listener is registered; the
     * flag is set last whether or not any child was built.
     */
    protected void init() {
        
        super.init();
        addChildren();
        doForeach();
        registerPagingViewRequestListener();
        
        isAddChildren = true;
    }

    @Override
    protected boolean bindingCSS() {

        // Returns true only when the base binding succeeded and both the style manager and the
        // view exist; an empty tag leaves the view's existing tag.
        if (super.bindingCSS()) {

            if (mStyleManager != null && view != null) {

                if (!StringUtils.isEmpty(mStyleManager.getTag())) {

                    this.view.setTag(mStyleManager.getTag());
                }
                return true;
            }
        }
        return false;
    }

    protected void doForeach() {
        
        if(mForeachManager == null) {
            mForeachManager = new WeAppForeachManager(this);
        }
        mForeachManager.doForeach();
    }

    protected void addChildren() {
        
        // No-op when the description has no sub-descriptions; children go into this component's
        // own view with no initData.
        if (configurableViewDO != null && configurableViewDO.subViews != null
                && configurableViewDO.subViews.size() != 0) {

            if (ConfigUtils.isApkDebugable()) {

                WeAppLogUtils.printViewStateLog(this, "addSubviews", true, "");
            }
            //TODO:这里应该add至这个容器，需要将容器也分离为view 和 viewDO
            addSubViews(this.context, this.configurableViewDO, this.view, this.configurableViewDO.subViews, this.engine, null);
        }
    }

    /**
     * 给当前结点添加subviews
     * @param context
     * @param cv
     * @param parent
     * @param subViews
     * @param engine
     * @param initData 初始化数据，检索view的时候用
     */
    public void addSubViews(final Activity context, final WeAppComponentDO cv, View parent, final List<WeAppComponentDO> subViews, final WeAppEngine engine, Map<String, Object> initData) {
    	addSubViews(context, cv, parent, subViews, engine,false, initData);
    }
    
    /**
     * 给当前结点添加subviews
     * @param context
     * @param cv
     * @param parent
     * @param subViews
     * @param engine
     * @param isHeadrView 是否是表头视图
     * @param initData 初始化数据，检索view的时候用
     */
    protected void addSubViews(final Activity context, final WeAppComponentDO cv, View parent, final List<WeAppComponentDO> subViews, final WeAppEngine engine, boolean isHeadrView, Map<String, Object> initData) {
        
        if (subViews != null && subViews.size() != 0) {

            int size = subViews.size();
            
            WeAppComponentDO vd = null;
            // Null entries are skipped but still consume an index, so each child's id suffix
            // matches its position in the description list.
            for (int i = 0; i < size; i++) {

                vd = subViews.get(i);
                
                if (vd != null) {
                    
                    generateAndAddSubView(vd, i, parent, isHeadrView, initData);
                }
            }
        }
    }

	public WeAppComponent generateAndAddSubView(WeAppComponentDO vd, int index, View parent, boolean isHeadrView, Map<String, Object> initData) {
		// Passes this container's description as the parent, so level, id and indexes come from
		// it.
		WeAppComponent subView = WeAppComponentFactory.generateFromParent(this.context, vd, configurableViewDO, parent, this.engine, initData, index, isHeadrView);
		if (subView != null && subView.getView() != null) {
		    
			boolean added = addSubview(subView, parent, isHeadrView);
			if(added) {
			    this.addSubviews(subView);
			}
		} else {
			// A component without a view is dropped and reported as null, so no half-built child
			// is kept.
			subView = null;
		}
		return subView;
	}

    /**
     * 将subView添加到parent
     * @param subView
     * @param parent
     * @param isHeadrView 是否是表头视图
     * @return
     */
    protected boolean addSubview(WeAppComponent subView, View parent, boolean isHeadrView) {
        
         // Returns false for a missing view or parent, and also when parent is none of the handled
         // layout types; in both cases the child is not recorded.
         if(subView == null || subView.getView() == null ||  parent == null) {
             return false;
         } 
         
         boolean added = false;
         long start = 0;
         if(WeAppConfig.timeTraceOpen) {
            start = System.currentTimeMillis();
         }
         View view = subView.getView();
         if(parent instanceof LinearLayout){ // LinearLayout
             ((LinearLayout) parent).addView(view);
             added = true;
         }else if(parent instanceof RelativeLayout){//RelativeLayout
             ((RelativeLayout) parent).addView(view);
             added = true;
         }else if(parent instanceof ScrollView){//ScrollView
             ((ScrollView) parent).addView(view);
             added = true;
         }else if(parent instanceof ListView){//ListView头部或尾部视图
             //设置headrview的height
             AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                     AbsListView.LayoutParams.MATCH_PARENT,
                     AbsListView.LayoutParams.MATCH_PARENT);
             // List headers and footers are wrapped in a LinearLayout with AbsListView
             // MATCH_PARENT params before being added.
             LinearLayout linear = new LinearLayout(context);
             linear.setLayoutParams(params);
             linear.addView(view);
             
             if(isHeadrView){               
                 // headerView and footerView keep only the most recently added header or footer
                 // component.
                 headerView = subView;
                 ((ListView)parent).addHeaderView(linear); 
             }else{
                 footerView = subView;
                 ((ListView)parent).addFooterView(linear);
             }
             
             added = true;
         }
         else if(parent instanceof FrameLayout){ // FrameLayout
             ((FrameLayout) parent).addView(view);
             added = true;
         }
         
         if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()) {
             long end = System.currentTimeMillis();
             WeAppLogUtils.printViewStateLog(this, "WeAppLoadAddSubView", true, "use time = ", String.valueOf(end-start));
          }
         return added;
    }

    /**
     * 设置subview
     * @param item
     */
    protected void addSubviews(WeAppComponent item) {

        // The list is created lazily, so subViews stays null for a container with no attached
        // children; each reader checks for null.
        if (subViews == null) subViews = new ArrayList<WeAppComponent>();
        subViews.add(item);
    }

    @Override
    public void refreshData() {
        
        // Refreshes its own data first, then each non-null child's, depth first.
        super.refreshData();
        
        if(subViews != null) {
            for(WeAppComponent subView : subViews) {
                if(subView != null) {
                    subView.refreshData();
                }
            }
        }
    }
    
    @Override
    public void refresh() {

        super.refresh();
        if (this.subViews == null) {
            return;
        }
        for (WeAppComponent subView : this.subViews) {

            // Children with an API re-request their data, passing true and null, instead of
            // redrawing; the rest just redraw.
            if (subView.mDataManager != null && subView.mDataManager.hasApi()) {

                subView.mDataManager.sendRequest(true, null);
            }
            else{

                subView.refreshView();
            }
        }
    }
    
    @Override
    public void refreshView() {
    	
    	super.refreshView();
        // Skipped when there is no view or lazyLoadOnInVisible reports true; then children are not
        // built either.
        if (view != null && !lazyLoadOnInVisible()) {
			if(!isAddChildren){
				addChildren();
				isAddChildren = true;
			}
            if (this.subViews != null) {
                for (WeAppComponent subView : this.subViews) {
                	if (subView != null && !subView.isForeachSubView()) {
                        // Foreach-generated children are skipped here; each other child is redrawn
                        // with this container's list index.
                        subView.refreshView(this.configurableViewDO.getListIndex());
                    }
                }
            }
			
			//用来子-爷同级的循环
			if(this.configurableViewDO!=null && this.configurableViewDO.isFromList()){
				// Foreach is rerun on each redraw only for containers inside a list.
				doForeach();
			}
        }
    }

    protected void destroySubviews() {

        if (this.subViews != null) {

            for (WeAppComponent subview : this.subViews) {

                if (subview != null) {
                    subview.destroy();
                }
            }
            // Clearing after destroy leaves an empty list, not null, so a later addSubviews
            // appends to it.
            this.subViews.clear();
        }
    }

    public void removeView(View view) {
    	
    }

    @Override
    public void destroy() {
        
        // Base teardown first, then the foreach manager, then the children.
        super.destroy();
        
        if(mForeachManager != null) {
            mForeachManager.destroy();
        }

        destroySubviews();
    }
    
    /**
	 * 注册分页监听器
	 * <p/>
	 * 注意 只有 pagingApi 才可以是监听器
	 */
	protected void registerPagingViewRequestListener() {
		// Registers only when the description has at least one paging API and an engine is
		// present.
		if (configurableViewDO != null && configurableViewDO.pagingApi.size() > 0) {
			if(engine != null) {
				engine.registerPagingViewRequestListener(this);
			}
		}
	}
}

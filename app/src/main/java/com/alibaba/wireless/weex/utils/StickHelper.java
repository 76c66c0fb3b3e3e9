/*
 * Moves views into a sticky container ViewGroup and passes RecyclerView scroll distances to
 * subclasses. buildStickComponent handles a section in one of three ways. If the section already
 * sits in the container, it is only counted. If it has another parent, it is moved into the
 * container and a LinearLayout placeholder is left at its old spot. If it has no parent, it is
 * added at the top with marginTop. Each path calls initStickInfo, an empty hook here. onScrolled
 * adds each dy into scrollOffset and hands the total to onScrollOffsetChange, which subclasses
 * override.
 */
package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 *
 * 实现stick吸顶效果的util
 *
 */
public class StickHelper extends RecyclerView.OnScrollListener {
    protected int scrollOffset = 0;
    protected int marginTop = 0;
    /**
     * Next position passed to initStickInfo for sections placed directly in the container. It is
     * bumped only on those two paths, not when a section is moved from another parent.
     */
    protected int index = 0;
    protected Context mContext;
    public StickHelper(Context context){
        mContext = context;
    }

    public StickHelper(WXSDKInstance instance){
        this(instance.getContext());
    }

    /**
     * Sticks a Weex component's host view; a component that is a StickOffsetListener is told its
     * offsets.
     */
    public void buildStickCompent(ViewGroup viewGroup, WXComponent component){
        buildStickComponent(viewGroup, component.getHostView(),
                component instanceof StickOffsetListener ? (StickOffsetListener) component : null);
    }

    public void buildStickComponent(ViewGroup viewGroup, View section){
        buildStickComponent(viewGroup,section,null);
    }

    /**
     * The margin is stored in the field, so it also applies to later calls that add a parentless
     * section.
     */
    public void buildStickComponent(ViewGroup viewGroup, View section,int marginTop){
        this.marginTop = marginTop;
        buildStickComponent(viewGroup,section,null);
    }

    public void buildStickComponent(ViewGroup viewGroup, View section, StickOffsetListener listener){
        // Captured before removal so that both the placeholder and the moved view reuse the
        // section's original layout params.
        ViewGroup.LayoutParams originalLayoutParam = section.getLayoutParams();
        ViewGroup parent = (ViewGroup) section.getParent();
       if(parent != null && parent == viewGroup){
           initStickInfo(listener,section,index);
           index ++;
       }else if(parent!=null) {
           // This local shadows the field: the position reported is the child's index in its old
           // parent, and the index field is left unchanged.
           int index = parent.indexOfChild(section);
           initStickInfo(listener, section, index);
           // Removal must come before adding the section to the container, because Android refuses
           // to add a view that still has a parent.
           parent.removeViewAt(index);
           createStickHolder(parent, index, originalLayoutParam);
           createStickView(viewGroup, section, originalLayoutParam);
       }else{
           // Parentless sections span the container's width, pushed down by marginTop pixels. For
           // example, after buildStickComponent(vg, v, 48), v sits 48 pixels below the container's
           // top.
           FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
           lp.setMargins(0,marginTop,0,0);
           viewGroup.addView(section,lp);
           section.forceLayout();
           initStickInfo(listener,section,index);
           index ++;
       }
    }

    /**
     * 预留位置
     */
    protected void createStickHolder(ViewGroup parent, int index, ViewGroup.LayoutParams originalLayoutParam){
        LinearLayout holder = new LinearLayout(mContext);
        parent.addView(holder,index,originalLayoutParam);
    }

    /**
     * 初始化吸顶view
     */
    protected void createStickView(ViewGroup viewGroup, View section, ViewGroup.LayoutParams originalLayoutParam) {
        viewGroup.addView(section,originalLayoutParam);
    }

    protected void initStickInfo(StickOffsetListener listener,View section,int adapterPosition){
    }

    /**
     * 接收RecyclerView的滚动回调
     * 本质是：简单的实现了滚动代理的功能
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //Y轴上的偏移，向上为正值，向下为负值
        scrollOffset = scrollOffset + dy;
        onScrollOffsetChange(scrollOffset,dy);
    }

    /**
     * 暂时不考虑多个stickview，只考虑一个stick view
     */
    protected void onScrollOffsetChange(int scrollOffset,int dy){

    }

    public int getScrollOffset(){
       return scrollOffset;
    }
}

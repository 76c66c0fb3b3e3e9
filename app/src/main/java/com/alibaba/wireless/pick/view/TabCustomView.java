/*
 * A LinearLayout that supplies a custom tab view for TabView. Every constructor calls init, which
 * inflates the pick_tab layout into this view and keeps that layout's tabs_host_layout child as
 * the view returned by getContentView. update receives a Tab but does nothing beyond the hook
 * check, so tab contents are not changed here.
 */
package com.alibaba.wireless.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

public class TabCustomView extends LinearLayout implements TabView.ICustomView{
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in init; it is null only if the inflated layout has no tabs_host_layout view.
     */
    private View mContent;

    public TabCustomView(Context context) {
        super(context);
        init();
    }

    public TabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The layout is inflated with a null parent, so its root's own layout parameters are
        // dropped, and the WRAP_CONTENT width and MATCH_PARENT height given to addView apply
        // instead.
        int layoutId = R.layout.pick_tab;
        // 1. 加载布局
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        // 2. 添加到自身容器
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 3. 取出内容视图
        mContent = view.findViewById(R.id.tabs_host_layout);
    }

    @Override
    public View getContentView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mContent;
    }

    @Override
    public void update(Tab tab) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tab});
        }
    }
}

package com.alibaba.wireless.detail_dx.uikit.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.RedDotImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer detail title bar: the common title bar whose centre menus are ODMenuInfo items built
 * by an IODItemAdapter (ODTitleItemAdapter by default, with its custom share item).
 */
public class ODTitleBarView extends AlibabaTitleBarView {

    private IODItemAdapter<ODMenuInfo> mODAdapter;

    public ODTitleBarView(Context context) {
        super(context);
    }

    public ODTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ODTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Centre menus from OD items, drawn by ODTitleItemAdapter. */
    public void setBarMenu(List<ODMenuInfo> menus) {
        if (menus == null) {
            return;
        }
        setBarMenu(new ODTitleItemAdapter(new ArrayList<ODMenuInfo>(menus)));
    }

    /** Centre menus drawn by an OD adapter; the views it adds are tagged so the next call replaces them. */
    public void setBarMenu(final IODItemAdapter<ODMenuInfo> adapter) {
        if (adapter == null) {
            return;
        }
        mODAdapter = adapter;
        setBarMenu(new ItemAdapter() {
            @Override
            public ArrayList<MenuInfo> getMenus() {
                ArrayList<ODMenuInfo> menus = adapter.getMenus();
                return menus == null ? null : new ArrayList<MenuInfo>(menus);
            }

            @Override
            public void onBinderView(ViewGroup parent, View createView, MenuInfo item, int itemSize) {
                adapter.onBinderView(parent, createView, (ODMenuInfo) item, itemSize);
                if (createView != null) {
                    createView.setTag(R.id.tag, item);
                }
            }

            @Override
            public View onCreateView(ViewGroup parent, MenuInfo item) {
                return adapter.onCreateView(parent, (ODMenuInfo) item);
            }
        });
    }

    /** A transparent bar without the bottom line. */
    public void setTransTitleBar() {
        setBarBackgroundColor(Color.TRANSPARENT);
    }

    public void hideMoreBtn() {
        setMoreBtnVisibility(View.GONE);
    }

    public void hideMoreRedDot() {
        View moreBtn = findViewById(R.id.v5_common_more_btn);
        if (moreBtn instanceof RedDotImageView) {
            ((RedDotImageView) moreBtn).setDotVisibility(View.GONE);
        }
    }

    /** Stops the custom share item's animation. */
    public void closeShareMenuAnim() {
        if (mODAdapter instanceof ODTitleItemAdapter) {
            ((ODTitleItemAdapter) mODAdapter).closeShareAnim();
        }
    }
}

/*
 * Shows a JSON array as ViewPager pages whose layout and binding come from an OnItemViewCallback.
 * updatePagerData installs a new PagerItemAdapter only once a callback is set. The adapter keeps
 * one view per position, inflating it on first use and rebinding it each time the pager
 * instantiates that page. destroyItem detaches the view but leaves it cached, and a later
 * updatePagerData drops the whole cache along with the old adapter.
 */
package com.alibaba.wireless.workbench.widget_dpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DPLViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;
    private OnItemViewCallback mItemViewCallback;

    public interface OnItemViewCallback {
        void bindPagerItemView(JSONArray items, int position, View view);

        /**
         * Picked by position; the view inflated from it is cached for that position only.
         */
        int pagerItemLayoutId(int position);
    }

    public DPLViewPager(Context context) {
        super(context);
    }

    public DPLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemViewCallback(OnItemViewCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        this.mItemViewCallback = callback;
    }

    public void updatePagerData(JSONArray items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, items});
        } else if (this.mItemViewCallback != null) {
            setAdapter(new PagerItemAdapter(items));
        }
    }

    public final class PagerItemAdapter extends PagerAdapter {
        private static transient ISurgeon $surgeonFlag;
        public final JSONArray items;
        /**
         * Sized once from the array length; a null array gives zero slots, matching getCount.
         */
        public final View[] views;

        public PagerItemAdapter(JSONArray items) {
            this.items = items;
            this.views = new View[items != null ? items.size() : 0];
        }

        public final int getCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            JSONArray items = this.items;
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public final boolean isViewFromObject(View view, Object object) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, view, object})).booleanValue();
            }
            // instantiateItem returns the page view itself, so comparing by identity matches a
            // page to its view.
            return view == object;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon.surgeon$dispatch("3", new Object[]{this, container, Integer.valueOf(position)});
            }
            // Page views are inflated once and cached per position
            View view2 = this.views[position];
            if (view2 == null) {
                view2 = View.inflate(DPLViewPager.this.getContext(), DPLViewPager.this.mItemViewCallback.pagerItemLayoutId(position), null);
                this.views[position] = view2;
            }
            DPLViewPager.this.mItemViewCallback.bindPagerItemView(this.items, position, view2);
            // A cached view may still be attached to the container, and adding a view that already
            // has a parent throws; removing it first avoids that.
            container.removeView(view2);
            container.addView(view2);
            return view2;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, container, Integer.valueOf(position), object});
            } else if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }
}

package com.alibaba.wireless.cybertron.component.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

/**
 * The pages of a banner: one page a cell component, showing that component's view. The list is
 * the banner's own, so after the banner refills it a notifyDataSetChanged shows the new cells.
 */
public class CTBannerAdapter extends PagerAdapter {

    private List<RocUIComponent> mComponents;

    public CTBannerAdapter(List<RocUIComponent> components) {
        mComponents = components;
    }

    @Override
    public int getCount() {
        return mComponents == null ? 0 : mComponents.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mComponents.get(position).getView();
        // A component keeps one view, so it leaves a page it was shown on before.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** The cells are rebuilt on every refill, so no page is kept across a data change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** The components themselves are destroyed by the banner; the adapter only lets go of them. */
    public void onDestroy() {
        mComponents = null;
    }
}

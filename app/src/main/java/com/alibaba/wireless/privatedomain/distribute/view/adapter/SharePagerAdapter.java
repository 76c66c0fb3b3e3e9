/*
 * ViewPager adapter over a list of ICardView pages that uses each card's own view as the page key.
 * instantiateItem adds the view at index 0 and returns it, isViewFromObject compares by identity,
 * and destroyItem removes the view again.
 */
package com.alibaba.wireless.privatedomain.distribute.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.privatedomain.distribute.view.card.ICardView;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter {

    private Context context;
    private List<ICardView> cardViews;

    public SharePagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = cardViews.get(position).getCardView();
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A pager with no list set yet reports zero pages.
     */
    @Override
    public int getCount() {
        return this.cardViews == null ? 0 : cardViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Stores the list without notifying the pager, so a change after the adapter is attached needs
     * notifyDataSetChanged from the caller.
     */
    public void setData(List<ICardView> cardViews){
        this.cardViews = cardViews;
    }

    public List<ICardView> getCardViews() {
        return cardViews;
    }
}

/*
 * Pager adapter that serves the views already inflated in the fragment's PageItem list.
 * instantiateItem loads the item's image URL into its image_view, attaches the view and returns
 * the view itself as the page key. isViewFromObject compares that key by identity, and destroyItem
 * detaches it. The list is held by reference, so the adapter sees whatever the owner has put in
 * it.
 */
package com.taobao.taopai.business.degrade.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

public class DegradeImageEditAdapter extends PagerAdapter{

    private List<DegradeImageEditFragment.PageItem> mData;
    private Context mContext;

    public DegradeImageEditAdapter(Context context, List<DegradeImageEditFragment.PageItem> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DegradeImageEditFragment.PageItem item = mData.get(position);

        // Each page reuses its item's single view. destroyItem must remove it from the pager
        // before the same view can be added again.
        View itemView = item.itemView;
        ImageView imageView = itemView.findViewById(R.id.image_view);
        ImageSupport.setImageUrl(imageView, item.data.getRegularPath());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

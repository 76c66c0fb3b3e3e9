/*
 * Click handler for one image page of a banner that writes the tapped view's screen position into
 * the banner's media state before it notifies the page listener.
 */
package detail.bannervideo;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter;

public final class BannerClickListener implements View.OnClickListener {
    public final ImageBannerItem banner;
    public final BannerPagerAdapter.OnItemClickListener listener;
    public final int position;

    public BannerClickListener(ImageBannerItem banner, BannerPagerAdapter.OnItemClickListener listener, int position) {
        this.banner = banner;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BannerPagerAdapter.OnItemClickListener callback = listener;
        // With no listener nothing is recorded; otherwise banner.state must be non-null, and x and
        // y are set before onItemClick so the listener can read them.
        if (callback != null) {
            // remember where the clicked image sits on screen
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            MediaModel state = banner.state;
            state.x = location[0];
            state.y = location[1];
            callback.onItemClick(position);
        }
    }
}

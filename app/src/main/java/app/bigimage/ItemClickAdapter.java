/*
 * Click listener that reports a fixed index to a pager item-click listener.
 */
package app.bigimage;

import android.view.View;

import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;

public final class ItemClickAdapter implements View.OnClickListener {

    public final int position;
    public final LightOffPagerAdapter.OnLightOffItemClickListener listener;

    public ItemClickAdapter(LightOffPagerAdapter.OnLightOffItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index is fixed at construction; a null listener throws here on click.
        listener.onItemClick(position);
    }
}

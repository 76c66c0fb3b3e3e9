package listeners;

import android.view.View;

import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;

/**
 * Long press on an image page of the light-off viewer: opens the image menu for that page.
 */
public final class BoundItemClickListener implements View.OnLongClickListener {

    public final LightOffPagerAdapter adapter;
    public final int position;

    public BoundItemClickListener(LightOffPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        LightOffPagerAdapter.openMediaPreview(adapter, position, view);
        // The long press is consumed, so no click follows it.
        return true;
    }
}

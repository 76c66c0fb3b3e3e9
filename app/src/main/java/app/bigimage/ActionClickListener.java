/*
 * Routes a view click by mode. Mode 0 records the clicked view's screen position on an
 * ImageCacheItem's load state and forwards the position to an item-click listener. Any other mode
 * disables a SettingGroup and refreshes its row in a SettingGroupAdapter.
 */
package app.bigimage;

import android.view.View;

import app.settings.SettingGroup;
import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import developer.settings.SettingGroupAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    /**
     * Selects the branch in onClick and fixes how target and listener are cast; a mismatched pair
     * throws ClassCastException on click.
     */
    public final int mode;
    public final Object listener;

    public ActionClickListener(int position, int mode, Object target, Object listener) {
        this.mode = mode;
        this.target = target;
        this.listener = listener;
        this.position = position;
    }


    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ImageCacheItem imageCacheItem = (ImageCacheItem) target;
                MainAdapter.OnItemClickListener l = (MainAdapter.OnItemClickListener) listener;
                imageCacheItem.getClass();
                if (l != null) {
                    int[] locations = new int[2];
                    v.getLocationOnScreen(locations);
                    // Stores screen x and y in widthHint and heightHint;
                    // ImagePageItem.getTargetRect uses its state's values as the left and top of
                    // its rect.
                    imageCacheItem.state.widthHint = locations[0];
                    imageCacheItem.state.heightHint = locations[1];
                    l.onItemClick(position);
                }
                break;
            }

            default: {
                SettingGroupAdapter settingGroupAdapter = (SettingGroupAdapter) target;
                final SettingGroup settingGroup = (SettingGroup) listener;

                settingGroupAdapter.getClass();
                settingGroup.setEnabled(false);
                settingGroupAdapter.notifyItemChanged(position);
            }
        }
    }
}

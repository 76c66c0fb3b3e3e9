/*
 * Forwards a click to one of two static handlers chosen by index, handing over two stored objects
 * along with the clicked view.
 */
package app.dispatch;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.buyerorder.popup.ShareBottomView;
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumMediaAdapter;

/**
 * 按索引把点击事件连同附带对象转发给对应类的静态处理方法
 */
public final class PairClickRouter implements View.OnClickListener {
    public final int index;
    public final java.lang.Object target;
    /**
     * For index 0 this must be a JSONObject; for any other index it must be an AlbumMediaAdapter,
     * with target then being its view holder.
     */
    public final java.lang.Object payload;

    public PairClickRouter(int index, java.lang.Object target, java.lang.Object payload) {
        this.index = index;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Any index other than 0 reaches the default branch.
        switch (index) {
            case 0:
                ShareBottomView.onInstructionClick((ShareBottomView) target, (JSONObject) payload, view);
                return;

            default:
                AlbumMediaAdapter.onItemClick((AlbumMediaAdapter.MediaItemViewHolder) target, (AlbumMediaAdapter) payload, view);
                return;
        }
    }
}

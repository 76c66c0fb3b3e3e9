package listener;

import android.view.View;

import com.alibaba.wireless.guess.ranklist.view.RankListGoodsTypeAdapter;

/**
 * A click on a goods type of the rank list: that type becomes the selected one and the adapter's
 * click callback (when set) hears its index, counted from 0.
 */
public final class GoodsItemClickListener implements View.OnClickListener {
    private final RankListGoodsTypeAdapter adapter;
    private final RankListGoodsTypeAdapter.GoodsItemViewHolder holder;

    public GoodsItemClickListener(RankListGoodsTypeAdapter adapter, RankListGoodsTypeAdapter.GoodsItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int index = holder.position;
        if (index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        adapter.setSelectedIndex(index);
        if (adapter.clickCallback != null) {
            adapter.clickCallback.onClickGoodsItem(index);
        }
    }
}

package historyclick;

import android.view.View;

import com.alibaba.wireless.scan.album.history.adapter.ImageSearchHistoryAdapter;

import model.HistoryItem;

/** Click on one picture of the image search history: hands that item to the adapter's listener. */
public final class AppInitializer implements View.OnClickListener {
    private final ImageSearchHistoryAdapter adapter;
    private final int position;

    public AppInitializer(ImageSearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener == null || position < 0 || position >= adapter.items.size()) {
            return;
        }
        adapter.clickListener.onHistoryItemClicked((HistoryItem) adapter.items.get(position));
    }
}

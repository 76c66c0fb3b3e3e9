/*
 * Binds the content items of one style directory to RecyclerView rows and routes row taps into the
 * shared CatalogNavigation. At construction it registers a list-changed callback on the
 * directory's children, so the adapter follows inserts and removals, and it uses each node's
 * runtime id as a stable id. Each bind shows the row's cover, download or progress state,
 * selection state and goods marker, and reports exposure to the page tracker. A tap reports the
 * selection, then hands the item, its position and this directory to tryActivate. Navigation later
 * calls notifyChildChanged on that same directory to rebind the affected rows.
 */
package com.taobao.taopai.business.module.capture;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.databinding.AdapterListChangedCallback;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterItemAdapter extends RecyclerView.Adapter<PasterItemAdapter.PasterVH> {

    private static final String TAG = "PasterItemAdapter";

    private final StyleContentDirectory node;

    private final AdapterListChangedCallback<ObservableList<ContentNode>> onListChanged;
    private final CatalogNavigation navigation;
    private TaopaiParams params;

    public PasterItemAdapter(CatalogNavigation navigation, StyleContentDirectory node, TaopaiParams
            params) {
        this.node = node;
        this.params = params;
        this.navigation = navigation;

        onListChanged = new AdapterListChangedCallback<>(this);
        node.getChildNodes().addOnListChangedCallback(onListChanged);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids let RecyclerView keep holders matched to nodes when the child list changes.
        return node.getChildNodes().get(position).getRuntimeId();
    }

    @NonNull
    @Override
    public PasterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.taopai_paster_item);
        return new PasterVH(view);
    }

    private View inflate(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull PasterVH holder, int position) {
        // Each child of this directory is assumed to be a ContentItem; the cast fails otherwise.
        ContentItem item = (ContentItem)node.getChildNodes().get(position);
        holder.onBind(item, navigation.isCurrent(item));
    }

    @Override
    public int getItemCount() {
        return node.getChildNodes().size();
    }

    /**
     * Internal flags for whether the status icon is shown, not download states reported by the
     * item.
     */
    private static final int UN_DOWNLOAD = 0;

    private static final int DOWNLOADED = 1;

    public class PasterVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;

        public ProgressBar pb;

        public ImageView status;

        public ImageView goods;

        public PasterVH(@NonNull View holderView) {
            super(holderView);
            icon = holderView.findViewById(R.id.icon);
            pb = holderView.findViewById(R.id.tp_record_pb);
            status = holderView.findViewById(R.id.status);
            goods = holderView.findViewById(R.id.tp_scence);
            holderView.setOnClickListener(this);
        }

        public void onBind(ContentItem item, boolean isCurrent) {
            PasterItemBean itemData = item.getMetadata();
            boolean downloaded = item.hasContent();
            boolean downloading = item.isLoading();

            // status shows for the current item or one neither downloaded nor downloading; activated marks the current one
            int visible = ((isCurrent || (!downloading && !downloaded))) ? UN_DOWNLOAD : DOWNLOADED;
            // Exposure is reported on every bind, so rebinding the same row reports it again.
            RecordPageTracker.TRACKER.onEmojiExposure(itemData.tid, node.getName(), params);

            status.setActivated(isCurrent);
            status.setVisibility(visible == UN_DOWNLOAD ? VISIBLE :  GONE);
            pb.setVisibility(downloading ? VISIBLE : GONE);
            TPAdapterInstance.mImageAdapter.setImage(itemData.coverUrl, icon);
            icon.setContentDescription(itemData.name);
            // The goods marker and the extra exposure event appear only for items that carry an
            // itemId.
            goods.setVisibility(itemData.itemId == null ? GONE : VISIBLE);
            if (itemData.itemId != null) {
                RecordPageTracker.TRACKER.onEmojiItemExposure(itemData.tid, itemData.itemId,
                        params);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) when the holder is no longer bound to a
            // position, for example after a removal that has not yet been laid out; the tap is
            // then ignored.
            if (-1 == position) {
                return;
            }
            ContentItem item = (ContentItem) node.getChildNodes().get(position);
            PasterItemBean itemData = item.getMetadata();
            RecordPageTracker.TRACKER.onEmojiSelected(itemData.tid, node.getName(), params);
            // Passing this adapter's directory as the parent lets navigation refresh this list's
            // rows when the selection changes.
            navigation.tryActivate(node, item, position);
        }
    }

}

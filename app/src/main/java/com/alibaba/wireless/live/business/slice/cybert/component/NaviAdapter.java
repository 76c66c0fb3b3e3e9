/*
 * Feeds a horizontal RecyclerView with navigation cards, followed by one load-more footer whenever
 * there is at least one card. setPojo() replaces the cards and refreshes the list. Binding fills
 * the image and texts, tags the view with its position and logs a one-time exposure per card. Card
 * clicks reach the registered OnItemClickListener with that tagged position; the footer has no
 * click handler.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.slice.cybert.component.data.NaviItemPOJO;
import com.alibaba.wireless.live.business.slice.cybert.component.data.NaviPOJO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaviAdapter extends RecyclerView.Adapter<NaviAdapter.NaviViewHolder> implements View.OnClickListener{

    private LayoutInflater mInflater;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    private List<NaviItemPOJO> mItems = new ArrayList<>();
    private String spmc;
    private OnItemClickListener mOnItemClickListener = null;
    public NaviAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * pojo.data must be non-null for addAll to work. spmc is stored after the refresh request and
     * is read later, during binding, for exposure tracking.
     */
    public void setPojo(NaviPOJO pojo, String spmc) {
        mItems.clear();
        mItems.addAll(pojo.data);
        notifyDataSetChanged();
        this.spmc = spmc;
    }

    @Override
    public int getItemCount() {
        // Three cards give four positions, with position 3 as the footer. No cards give zero
        // positions, so a lone footer is never shown.
        return getItemRawCount() == 0 ? 0: getItemRawCount() + 1;
    }

    public int getItemRawCount() {
        return mItems == null ? 0: mItems.size();
    }

    // The extra position after the data items is the load-more footer
    @Override
    public int getItemViewType(int position) {
        return position == getItemRawCount() ? 1 : 0;
    }

    /**
     * Wraps the position with modulo, so with three cards position 4 returns the card at 1.
     * Returns null when there are no cards.
     */
    protected NaviItemPOJO getItem(int pos) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(pos % mItems.size());
    }

    @Override
    public NaviViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Only card views get the click listener. The footer inflates a different layout and
        // ignores taps.
        if (viewType == 0) {
            itemView = mInflater.inflate(R.layout.slice_navi_item, parent, false);
            itemView.setOnClickListener(this);
        } else {
            itemView = mInflater.inflate(R.layout.slice_navi_load_more, parent, false);
        }

        return new NaviViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(NaviViewHolder holder, int pos) {
        try {
            // Footer positions skip binding. Any exception while binding, such as one from a
            // missing trackInfo, is caught and leaves the card partly filled.
            if (pos < getItemRawCount()) {
                NaviItemPOJO item = mItems.get(pos % getItemRawCount());
                imageService.bindImage(holder.coverImg, item.coverImg);
                holder.title.setText(item.title);
                holder.location.setText(item.location);
                holder.videoNum.setText(item.videoNum + "条视频");
                // onClick reads this tag back as the card position.
                holder.itemView.setTag(pos);

                // The exposed flag lives on the card object, so each card is logged once until
                // setPojo supplies new objects.
                if (!item.exposed) {
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("spm-cnt", spmc);
                    args.put("spm-cnt-source", "roc");
                    args.put("expo_data", item.trackInfo.expoData);
                    args.put("indexOfList", "" + (pos % getItemRawCount()));
                    DataTrack.getInstance().viewExpose("", "navi_component", 0, args);
                    item.exposed = true;
                }
            }
        } catch (Exception e) {

        }

    }

    public static class NaviViewHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView coverImg;
        public TextView title;
        public TextView location;
        public TextView videoNum;
        public View root;

        /**
         * The footer layout passes through here too. Any id it lacks leaves that field null, and
         * bind never touches footer holders.
         */
        public NaviViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.navi_item_root);
            title = (TextView) view.findViewById(R.id.title);
            coverImg = (AlibabaImageView) view.findViewById(R.id.coverImg);
            location = (TextView) view.findViewById(R.id.location);
            videoNum = (TextView) view.findViewById(R.id.videoNum);
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // The tag is unboxed to int. Only card views carry both the listener and the tag set
            // during binding.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}

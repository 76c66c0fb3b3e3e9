/*
 * Binds a list of FilterRes1 entries to RecyclerView items. Each item shows a circle-cropped logo
 * (from a URL or a drawable) and a title, plus a cover view that is visible only on the chosen
 * entry. Tapping an unchosen entry selects it when its status is 1, or asks FilterManager to
 * download it when its status is 0; updateFilterItemStatus later finishes that selection if the
 * tapped index is still currSelectIndex. Selection state is each entry's choosed flag plus
 * preSelectedIndex, which binding, onItemOnClick and setChoosedV2 all read and rewrite.
 * FilterInterface and FilterInterfaceV2 are told of each selection, and exposure events go to the
 * edit or record tracker according to mType.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

public class FilterBeautyAdapter extends RecyclerView.Adapter<FilterBeautyAdapter.FilterViewHolder> implements TrackRecyclerViewHelper.HelperCallback {
    /**
     * Values for mType: TYPE_RECORD makes taps send a record-page click event, TYPE_EDIT sends
     * exposure events to the video-edit tracker, and any other value sends exposure events to the
     * record tracker.
     */
    public static int TYPE_RECORD = 100;
    public static int TYPE_EDIT = 101;
    FilterInterface mFilterInterface;
    FilterInterfaceV2 mFilterInterfacev2;
    /**
     * Index of the entry last known to be chosen. It starts at 0 and is overwritten by
     * onBindViewHolder, onItemOnClick and updateChooseStatus.
     */
    private int preSelectedIndex = 0;
    /**
     * Index of the last tapped entry, written by the click listener and compared in
     * updateFilterItemStatus, so a download that finishes later selects its entry only if that
     * entry was the most recent tap; it is volatile so a read on another thread sees the latest
     * write.
     */
    private volatile int currSelectIndex = 0;
    private ArrayList<FilterRes1> mFilterList;
    private Context mContext;
    private FilterManager filterManager;
    private FilterRes1 filterRes;
    /**
     * A value of -1 keeps the layout's own color and background. FilterViewHolder applies these
     * only when they are set, and only at creation, so setCustomRes has to run before holders are
     * created.
     */
    private int mFilterTitleColorRes = -1;
    private int mFilterChooseBackgroundRes = -1;
    private final ImageOptions imageOptions;
    private int mType;

    public FilterBeautyAdapter(Context context, FilterManager filterManager, ArrayList<FilterRes1> list, int preSelectedIndex, FilterRes1 filterRes, int type) {
        // Stable ids come from each entry's id field through getItemId. FilterManager gives the
        // none entry id 0 and fetched entries i+1, so ids stay distinct for a list built from a
        // single fetch.
        setHasStableIds(true);
        this.mType = type;
        this.mFilterList = list;
        this.mContext = context;
        this.filterManager = filterManager;
        this.filterRes = filterRes;
        // One options object is shared by every holder: images are auto-scaled and cropped to a
        // circle.
        imageOptions = new ImageOptions.Builder()
                .setAutoScale(true)
                .setCropCircle(true).build();
    }

    /**
     * Passing Integer.MIN_VALUE for either argument leaves that field unchanged, so a caller can
     * override only the title color or only the chosen background.
     */
    public void setCustomRes(int mFilterTitleColorRes, int mFilterChooseBackgroundRes) {
        if (mFilterTitleColorRes != Integer.MIN_VALUE) {
            this.mFilterTitleColorRes = mFilterTitleColorRes;
        }
        if (mFilterChooseBackgroundRes != Integer.MIN_VALUE) {
            this.mFilterChooseBackgroundRes = mFilterChooseBackgroundRes;
        }
    }

    /**
     * Marks the entry chosen without clearing any other entry and without asking the RecyclerView
     * to redraw; positions out of range are ignored.
     */
    public void setChoosed(int position) {
        if (mFilterList == null) {
            return;
        }
        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
        }
    }

    /**
     * Like setChoosed, but also clears the flag at preSelectedIndex when that index differs.
     * preSelectedIndex itself is not moved, and no redraw is requested.
     */
    public void setChoosedV2(int position) {
        if (mFilterList == null) {
            return;
        }
        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
            if (position != preSelectedIndex) {
                mFilterList.get(preSelectedIndex).choosed = false;
            }
        }
    }

    /**
     * Restores the selection to the entry whose tid matches filterRes: that entry becomes
     * preSelectedIndex, is marked chosen and gets status 1. With no match or an empty tid, the
     * entry already at preSelectedIndex is marked chosen instead. Nothing happens when filterRes
     * is null or preSelectedIndex is past the list end.
     */
    public void updateChooseStatus() {
        if(mFilterList==null || mFilterList.size() <= preSelectedIndex){
            return;
        }

        if(filterRes != null) {
            String tid = filterRes.tid;
            if (!tid.isEmpty()) {
                for (int i = 0; i < mFilterList.size(); i++) {
                    if (tid.equals(mFilterList.get(i).tid)) {
                        preSelectedIndex = i;
                        mFilterList.get(i).choosed = true;
                        mFilterList.get(preSelectedIndex).status = 1;
                        break;
                    }
                }
            }
            mFilterList.get(preSelectedIndex).choosed = true;
        }
    }

    @Override
    public long getItemId(int position) {
        return mFilterList.get(position).id;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.taopai_item_recorder_filter, viewGroup, false);
        FilterViewHolder filterViewHolder = new FilterViewHolder(view);
        ImageSupport.setImageOptions(filterViewHolder.mCoverImageView, imageOptions);
        return filterViewHolder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder filterViewHolder, int position) {
        FilterRes1 filterInfo = mFilterList.get(position);
        if (null == filterInfo){
            return;
        }
        // A remote logo takes precedence; the drawable id is used only for entries without a logo,
        // such as the none entry built by FilterManager.initNoneFilter.
        if(filterInfo.logo != null) {
            ImageSupport.setImageUrl(filterViewHolder.mCoverImageView, filterInfo.logo);
        } else {
            ImageSupport.setImageResource(filterViewHolder.mCoverImageView, filterInfo.drawableId);
        }
        filterViewHolder.mTitleTextView.setText(filterInfo.name);
        if (filterInfo.choosed) {
            filterViewHolder.mCoverView.setVisibility(View.VISIBLE);
            filterViewHolder.mTitleTextView.setEnabled(true);
            // Binding a chosen row records it as preSelectedIndex, so the click path knows which
            // row to clear; if several rows are chosen, the last one bound wins.
            preSelectedIndex = position;
        } else {
            filterViewHolder.mCoverView.setVisibility(View.INVISIBLE);
            filterViewHolder.mTitleTextView.setEnabled(false);
        }
        filterViewHolder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and the listener is replaced every
                // time the row is rebound.
                final FilterRes1 res = mFilterList.get(position);
                currSelectIndex = position;
                // Tapping the entry that is already chosen only records currSelectIndex.
                if(res.choosed) {
                    return;
                }
                // Status 1 means ready, so the entry is selected now. Status 0 starts a download,
                // and when it completes updateFilterItemStatus selects this entry if it is still
                // currSelectIndex. Any other status only records the tap.
                if(res.status == 1) {
                    onItemOnClick(res, position);
                } else if (res.status == 0) {
                    filterManager.requestArTempDetailData(res.tid, res.zipUrl);
                }
                if(mType==TYPE_RECORD){
                    RecordPageTracker.TRACKER.onfilterClick(filterInfo.name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * Moves the selection from preSelectedIndex to position: it sets the new flag, clears the old
     * one, redraws both rows, then tells both listeners, giving the V2 listener the old index
     * before it is overwritten. Example: with entry 2 chosen, tapping ready entry 5 clears 2,
     * redraws 2 and 5, calls onItemChoosed(2, 5) and leaves preSelectedIndex at 5.
     */
    public void onItemOnClick(FilterRes1 filterRes, int position) {

        filterRes.choosed = true;
        if (preSelectedIndex >= 0 && preSelectedIndex != position) {
            mFilterList.get(preSelectedIndex).choosed = false;
        }
        notifyItemChanged(position);
        notifyItemChanged(preSelectedIndex);

        if(mFilterInterface != null) {
            mFilterInterface.onItemChoosed(position);
        }
        if(mFilterInterfacev2 != null) {
            mFilterInterfacev2.onItemChoosed(preSelectedIndex, position);
        }
        preSelectedIndex = position;
    }

    /**
     * TrackRecyclerViewHelper calls this for each position it reports as exposed, and reads the
     * item count through getDataSize.
     */
    @Override
    public void onTrack(int position) {
        FilterRes1 res = mFilterList.get(position);
        if(mType==TYPE_EDIT){
            TPUTUtil.VideoEdit.filterContentExposure(res.name);
        }else{
            RecordPageTracker.TRACKER.filterContentExposure(res.name);
        }
    }

    @Override
    public int getDataSize() {
        return getItemCount();
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's custom color and
     * background fields; these are applied once at creation, not on each bind.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private ImageView mSelectView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = itemView.findViewById(R.id.filter_imageview);
            mTitleTextView = itemView.findViewById(R.id.filter_textview);
            mCoverView = itemView.findViewById(R.id.filter_choose_coverview);
            mSelectView = itemView.findViewById(R.id.filter_choose_imageview);
            if(mFilterTitleColorRes != -1) {
                mTitleTextView.setTextColor(ContextCompat.getColor(mContext, mFilterTitleColorRes));
            }
            if(mFilterChooseBackgroundRes != -1) {
                mCoverView.setBackgroundResource(mFilterChooseBackgroundRes);
            }
        }
    }

    public interface FilterInterface {
        void onItemChoosed(int position);
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        this.mFilterInterface = filterInterface;
    }

    public interface FilterInterfaceV2 {
        void onItemChoosed(int preSelectedIndex, int position);
    }

    public void setFilterInterfaceV2(FilterInterfaceV2 filterInterface) {
        this.mFilterInterfacev2 = filterInterface;
    }

    /**
     * Runs when a zip URL has finished loading. Every entry from index 1 whose zipUrl equals url
     * gets status 1, and its tid is saved under FILTER_PRE plus tid, which
     * FilterManager.updateDownStatus later reads to treat the entry as downloaded. Index 0, where
     * FilterManager puts the none entry, is skipped. If the match is the last tapped entry, it is
     * selected immediately. A null url matches nothing.
     */
    public void updateFilterItemStatus(String url) {
        if (mFilterList != null && mFilterList.size() > 0) {
            for (int i = 1; i < mFilterList.size(); i++) {
                final FilterRes1 res = mFilterList.get(i);
                String zipUrl = res.zipUrl;
                if(zipUrl != null && zipUrl.equals(url)) {
                    res.status = 1;
                    if(currSelectIndex == i) {
                        onItemOnClick(res, currSelectIndex);
                    }
                    FilterManager.saveFilter2Sp(mContext, FilterManager.FILTER_PRE + res.tid, res.tid);
                }
            }
        }
    }
}

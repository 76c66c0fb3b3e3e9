/*
 * Shows browsing-track offers in a list grouped under date headers that pin to the top while
 * scrolling. It also supports a delete mode where rows are checked and then removed.
 * mSelectedPosition maps each adapter position to a checked flag. Header clicks fill it for a
 * whole section, item clicks toggle one entry, and deleteTrackData reads it to split kept rows
 * from removed ones. Removed offer ids are sent to a remote delete request, the kept rows are
 * regrouped into sections, and once a delete empties the list, TrackClearListener is told on a
 * later notifyDataSetChanged.
 */
package com.alibaba.wireless.v5.myali.mytrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.myali.favorite.FavoriteSimilarOfferActivity;
import com.alibaba.wireless.v5.myali.mytrack.GroupSectionUtil;
import com.alibaba.wireless.v5.myali.mytrack.V6TrackOfferListItemData;
import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData;

import java.util.ArrayList;
import java.util.List;

public class V6MyTrackAdapter extends BaseListAdapter<V6TrackOfferListItemData> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * True while the list is in checkbox delete mode. It decides which reset method binds each row
     * and what a row click does.
     */
    private boolean mDeleteState;
    /**
     * Set only when deleteTrackData leaves no rows. setList clears it once a non-empty list
     * arrives.
     */
    private boolean mTrackDataClear;

    /**
     * Keys are adapter positions, not offer ids, so every change of mode or list must clear it.
     */
    private SparseBooleanArray mSelectedPosition = new SparseBooleanArray();
    private TrackClearListener mTrackClearListener;
    private ImageService imageService;
    public V6MyTrackAdapter(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public long getItemId(int position) {
        // The offer id doubles as the item id and feeds the detail-page link. An empty or null
        // list gives 0.
        return group == null || group.size() == 0 ? 0 : group.get(position).getOfferID();
    }

    @Override
    public void setList(List<V6TrackOfferListItemData> list) {
        super.setList(list);
        // An empty list leaves the flag as it was, so a cleared state survives an empty reload.
        if (list.size() != 0) {
            mTrackDataClear = false;
        }
    }

    public void setTrackClearListener(TrackClearListener trackClearListener) {
        mTrackClearListener = trackClearListener;
    }

    private V5RequestListener<MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData> callBack = new V5RequestListener<MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData>() {
        @Override
        public void onUIDataArrive(Object apiContext, MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData res) {

        }

        @Override
        public void onUIProgress(Object apiContext, String message, int code, int progress) {

        }
    };


    private boolean isHeaderPosition(int position) {
        return getItem(position).getType() == V6TrackOfferListItemData.SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V6TrackOfferListItemData data = getItem(position);
        // Headers and offers use different holder classes. A recycled view is reused only if its
        // tag has the matching holder type; otherwise a fresh layout is inflated.
        if (getItem(position).getType() == V6TrackOfferListItemData.SECTION) {
            final ViewHolder2 viewHolder2;
            if (convertView != null && convertView.getTag() != null
                    && (convertView.getTag() instanceof ViewHolder2)) {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.v6_myali_track_item_header_layout, null);
                viewHolder2 = new ViewHolder2();
                viewHolder2.headerView = convertView.findViewById(R.id.myali_track_header);
                viewHolder2.headerCheckBox = (ImageView) convertView.findViewById(R.id.myali_track_header_checkbox);
                viewHolder2.headerTitle = (TextView) convertView.findViewById(R.id.myali_track_title);
                convertView.setTag(viewHolder2);
            }

            viewHolder2.data = data;
            viewHolder2.position = position;
            final ViewHolder2 holder = viewHolder2;
            // The listener is rebuilt on every bind so it captures this call's position and
            // holder.
            viewHolder2.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteState) {
                        boolean select = false;
                        // This flips the header's stored flag, where an absent entry counts as
                        // unchecked. For example, false or missing becomes true.
                        if (!mSelectedPosition.get(position, select)) {
                            select = true;
                        }

                        holder.headerCheckBox.setSelected(select);
                        mSelectedPosition.put(position, select);

                        // Apply the header's selection to every item of its section
                        for (int i = position + 1; i < getCount() && getItem(i).getType() == V6TrackOfferListItemData.ITEM; i++) {
                            mSelectedPosition.put(i, select);
                        }

                        // A full refresh is needed so the item rows of the section rebind with the
                        // new flags. Example: a header at 3 with items 4 and 5 and the next header
                        // at 6 sets positions 3 to 5.
                        notifyDataSetChanged();
                    }
                }
            });

            if (mDeleteState) {
                resetDeleteItemView(viewHolder2);
            } else {
                resetNoarmalItemView(viewHolder2);
            }
        } else {
            final ViewHolder holder;
            if (convertView != null && convertView.getTag() != null
                    && (convertView.getTag() instanceof ViewHolder)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.v6_myali_track_item_layout, null);
                holder = new ViewHolder();
                holder.contentCheckBox = (ImageView) convertView.findViewById(R.id.myali_track_info_checkbox);
                holder.contentImage = (ImageView) convertView.findViewById(R.id.myali_track_info_icon);
                holder.contentImageMask = convertView.findViewById(R.id.myali_track_info_icon_mask);
                holder.contentTitle = (TextView) convertView.findViewById(R.id.myali_track_info_description);
                holder.contentAddressAndVolume = (TextView) convertView.findViewById(R.id.myali_track_info_address);
                holder.contentPrice = (TextView) convertView.findViewById(R.id.myali_track_info_price);
                holder.contentSimilar = (TextView) convertView.findViewById(R.id.myali_track_info_similar);
                holder.trackItemView = convertView.findViewById(R.id.myali_track_item);
                holder.tagView = (TextView) convertView.findViewById(R.id.myali_track_info_tag);
                convertView.setTag(holder);
            }

            holder.data = data;
            holder.position = position;
            final ViewHolder holder2 = holder;

            holder.trackItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode a tap opens the offer's detail page, using the id from
                    // getItemId.
                    if (!mDeleteState) {
                        UTLog.pageButtonClick("mytrack_offer_click");
                        Nav.from(mContext).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", getItemId(position))));
                    } else {
                        // This toggles only this row and updates its checkbox and mask in place.
                        // The section header's flag is not recomputed.
                        boolean select = true;
                        if (mSelectedPosition.get(position, false)) {
                            select = false;
                        }

                        holder2.contentCheckBox.setSelected(select);
                        holder2.contentImageMask.setVisibility(select ? View.VISIBLE : View.GONE);
                        mSelectedPosition.put(position, select);
                    }
                }
            });

            // This button is only visible in normal mode, because resetDeleteItemView always hides
            // it.
            holder.contentSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("mytrack_btn_find_alike_click");
                    findSimilar(data);
                }
            });

            if (mDeleteState) {
                resetDeleteItemView(holder);
            } else {
                resetNoarmalItemView(holder);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public V6TrackOfferListItemData data;
        public ImageView contentCheckBox;
        public ImageView contentImage;
        public View contentImageMask;
        public TextView contentTitle;
        public TextView contentAddressAndVolume;
        public TextView contentPrice;
        public TextView contentSimilar;
        public TextView tagView;
        public View trackItemView;
        public int position;
    }

    public static class ViewHolder2 {
        public View headerView;
        public ImageView headerCheckBox;
        public TextView headerTitle;
        public V6TrackOfferListItemData data;
        public int position;
    }

    /**
     * Normal-mode header: shows the date and hides the checkbox.
     */
    public void resetNoarmalItemView(ViewHolder2 viewHolder2) {
        if (viewHolder2 != null) {
            viewHolder2.headerTitle.setText(viewHolder2.data.getDate());
            viewHolder2.headerCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Normal-mode offer row: no checkbox or mask, and the find-alike button shows only for rows
     * marked similar.
     */
    public void resetNoarmalItemView(ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.contentCheckBox.setVisibility(View.GONE);
            viewHolder.contentImageMask.setVisibility(View.GONE);

            // The image is requested as a 126dp square, converted to pixels for the current
            // screen.
            int imageSize = DisplayUtil.dipToPixel(126f);
            imageService.bindImage(viewHolder.contentImage, viewHolder.data.getImgUrl(), imageSize, imageSize);
            viewHolder.contentTitle.setText(viewHolder.data.getTitle());
            // String concatenation prints any null city, deal count or unit as the text "null".
            viewHolder.contentAddressAndVolume.setText(viewHolder.data.getCity() + "  成交" + viewHolder.data.getDealNum() + viewHolder.data.getUnit());
            // The price text comes from the discount field, not from price. A null discount shows
            // as "null".
            viewHolder.contentPrice.setText("" + viewHolder.data.getDiscount());

            // Only the tag view's visibility depends on the tag; its text is not set here.
            if (TextUtils.isEmpty(viewHolder.data.getTag())) {
                viewHolder.tagView.setVisibility(View.GONE);
            } else {
                viewHolder.tagView.setVisibility(View.VISIBLE);
            }

            if (viewHolder.data.isSimilar()) {
                viewHolder.contentSimilar.setVisibility(View.VISIBLE);
                viewHolder.contentSimilar.setText("找相似");
            } else {
                viewHolder.contentSimilar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delete-mode header: the checkbox shows and reflects the stored flag for its position,
     * unchecked when absent.
     */
    public void resetDeleteItemView(ViewHolder2 viewHolder2) {
        if (viewHolder2 != null) {
            viewHolder2.headerTitle.setText(viewHolder2.data.getDate());
            viewHolder2.headerCheckBox.setVisibility(View.VISIBLE);

            if (mSelectedPosition.get(viewHolder2.position)) {
                viewHolder2.headerCheckBox.setSelected(true);
            } else {
                viewHolder2.headerCheckBox.setSelected(false);
            }
        }
    }

    /**
     * Delete-mode offer row binds the same content as normal mode. In addition, the checkbox and
     * image mask follow the stored flag, and the find-alike button is always hidden.
     */
    public void resetDeleteItemView(ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.contentCheckBox.setVisibility(View.VISIBLE);

            if (mSelectedPosition.get(viewHolder.position)) {
                viewHolder.contentCheckBox.setSelected(true);
                viewHolder.contentImageMask.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentCheckBox.setSelected(false);
                viewHolder.contentImageMask.setVisibility(View.GONE);
            }

            int imageSize = DisplayUtil.dipToPixel(126f);
            imageService.bindImage(viewHolder.contentImage, viewHolder.data.getImgUrl(), imageSize, imageSize);
            viewHolder.contentTitle.setText(viewHolder.data.getTitle());
            viewHolder.contentAddressAndVolume.setText(viewHolder.data.getCity() + "  成交" + viewHolder.data.getDealNum() + viewHolder.data.getUnit());
            viewHolder.contentPrice.setText("" + viewHolder.data.getDiscount());

            viewHolder.contentSimilar.setVisibility(View.GONE);
        }
    }

    /**
     * Selection is cleared both on entering and on leaving delete mode, so no checks carry over
     * between sessions.
     */
    public void notifyDeleteStateChange(boolean state) {
        mDeleteState = state;
        mSelectedPosition.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The listener fires only when the list is empty and a delete emptied it. deleteTrackData
        // sets the flag after its setList call, so the callback comes from a later call here.
        if (getCount() == 0) {
            if (mTrackDataClear && mTrackClearListener != null) {
                mTrackClearListener.onTrackClear();
            }
        }
    }

    /**
     * Checked rows are dropped and unchecked rows kept, in order. The offer ids of dropped rows,
     * excluding -1, are joined with commas. Example: checked ids 11 and 22 build "11,22,", and the
     * trailing comma is removed to give "11,22".
     */
    public void deleteTrackData() {
        ArrayList<V6TrackOfferListItemData> temp = new ArrayList<V6TrackOfferListItemData>();
        int size = getCount();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (!mSelectedPosition.get(i)) {
                temp.add(group.get(i));
            } else {
                if (group.get(i).getOfferID() != -1) {
                    builder.append(group.get(i).getOfferID() + ",");
                }
            }
        }

        String offerIds;
        // The remote delete runs only when at least one checked row had a real offer id. Local
        // removal happens either way.
        if (!TextUtils.isEmpty(builder.toString())) {
            builder.deleteCharAt(builder.lastIndexOf(","));
            offerIds = builder.toString();
            requestDeleteTrackOffer(offerIds);
        }

        // temp still holds the kept row objects, so clearing group does not lose them before
        // regrouping.
        group.clear();
        mSelectedPosition.clear();
        // The kept rows are regrouped so that headers left with no items, or headers missing for
        // remaining items, are recalculated. mSelectedPosition is cleared above, so no old
        // positions carry over to the new rows.
        setList(GroupSectionUtil.calculateGroupSection(temp));

        // Marks the list as emptied by deletion so notifyDataSetChanged can report it.
        if (getCount() == 0) {
            mTrackDataClear = true;
        }
    }

    /**
     * Opens the similar-offer screen with the row's title, price, id and image. Price and id are
     * sent as strings, so a missing id arrives as "-1".
     */
    private void findSimilar(V6TrackOfferListItemData data) {
        Intent intent = new Intent(mContext, FavoriteSimilarOfferActivity.class);
        intent.putExtra("offerName", data.getTitle());
        intent.putExtra("offerPrice", "" + data.getPrice());
        intent.putExtra("offerId", "" + data.getOfferID());
        intent.putExtra("headUrl", data.getImgUrl());

        mContext.startActivity(intent);
    }

    private void requestDeleteTrackOffer(String offerIds) {
        V5RequestApi.requestDeleteUserFootprints(offerIds, callBack);
    }

    public interface TrackClearListener {
        public void onTrackClear();
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts. getItemViewType returns the row's type directly, so each type must be 0
        // or 1 to fall within this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headers stay pinned at the top of the list while scrolling.
        return viewType == V6TrackOfferListItemData.SECTION;
    }
}

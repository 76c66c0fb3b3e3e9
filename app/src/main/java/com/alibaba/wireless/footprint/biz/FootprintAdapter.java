/*
 * Backs a pinned-section list of browsing history in which each FootprintRecord is either a date
 * section (status 1) or an offer, with an edit mode where rows are picked for deletion. Selection
 * lives in one SparseBooleanArray keyed by list position. The click handlers, resetItemView,
 * getSelectedCount and deleteFootprintData all share it and keep a section's flag in step with its
 * offers. deleteFootprintData drops picked rows locally, regroups the rest by date and hands the
 * offer ids to DeleteTrackTask. Every notifyDataSetChanged also notifies the registered listener
 * 200 ms later, so setFootprintSelectedChangeListener must be called before the list is shown or
 * edited.
 */
package com.alibaba.wireless.footprint.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.footprint.data.FootprintItem;
import com.alibaba.wireless.footprint.view.FootprintBlurImageView;
import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import app.nav2.NavRouter;

import app.ui.util.PriceFormatter;

import footprint.FootprintRecord;

import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Positions are flat indices into group, so a section's offers are the rows after it up to the
 * next status-1 record.
 */
public class FootprintAdapter extends BaseListAdapter<FootprintRecord> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Maps position to picked flag for section rows as well as offer rows. Because positions
     * rather than ids are the keys, it is cleared whenever group is rebuilt or edit mode changes.
     */
    private final SparseBooleanArray mSelectedPosition = new SparseBooleanArray();
    /**
     * True while rows show check boxes; the click handlers then toggle selection instead of
     * navigating.
     */
    public boolean mEditState;
    /**
     * Set by selectAll. While true, resetItemView and getSelectedCount treat every row as picked,
     * and any uncheck clears it and fires onCheckAllStataChanged.
     */
    public boolean mCheckedAllState;
    /**
     * Called without a null check by notifyDataSetChanged, the uncheck paths and
     * deleteFootprintData, so it has to be set first.
     */
    FootprintSelectedChangeListener mFootprintSelectedChangeListener;
    /**
     * Time of the last section-header click, shared by all sections, used to drop a second click
     * that comes within 100 ms.
     */
    private long lastClickTimemills;

    public FootprintAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // An empty list yields id 0 before any lookup.
        if (group == null || group.size() == 0) {
            return 0;
        }
        // Sections use their position as id. Offers parse their item id as a long, so "12345"
        // gives 12345, and goDetail turns that value back into a string.
        if (group.get(position).getStatus() == 1) {
            return position;
        } else {
            return Long.parseLong(group.get(position).getItem().id);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The status doubles as the view type, so records are expected to carry 0 or 1 to fit the
        // two types declared below.
        return getItem(position).getStatus();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FootprintRecord item = getItem(position);
        if (getItem(position).getStatus() == 1) {
            SectionHolder holder = null;
            if (convertView != null && convertView.getTag() != null &&
                convertView.getTag() instanceof SectionHolder) {
                holder = (SectionHolder)convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.footprint_offer_item_section, null);
                holder = new SectionHolder();
                holder.sectionView = convertView.findViewById(R.id.footprint_section);
                holder.checkBox = (ImageView)convertView.findViewById(R.id.footprint_section_checkbox);
                holder.titleText = (TextView)convertView.findViewById(R.id.footprint_section_title);
                convertView.setTag(holder);
            }
            // Overwritten on every bind because the view may have been recycled from another row.
            holder.item = item;
            holder.position = position;
            final SectionHolder finalHolder = holder;
            // In edit mode a section click flips its own flag and copies the new value to each
            // offer below it, up to the next section. For example, a section at 0 with offers 1 to
            // 3 marks 0 to 3 together.
            holder.sectionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mEditState) {
                        long clickTimemills = System.currentTimeMillis();
                        long duration = clickTimemills - lastClickTimemills;
                        lastClickTimemills = clickTimemills;
                        // Drops taps that come within 100 ms of the previous one; the timestamp is
                        // updated even for dropped taps, so a rapid stream keeps being dropped.
                        if (duration < 100) {
                            return;
                        }
                        // A position with no entry reads as false, so the first tap picks the
                        // section.
                        boolean checked = !mSelectedPosition.get(position, false);
                        finalHolder.checkBox.setSelected(checked);
                        mSelectedPosition.put(position, checked);

                        //点击section时，其下所有offer同步选中状态
                        for (int i = position + 1; i < getCount(); i++) {
                            FootprintRecord item = getItem(i);
                            //不是offer
                            if (item.getStatus() == 1) {
                                break;
                            }
                            mSelectedPosition.put(i, checked);
                        }
                        // Unchecking anything breaks select-all, so the flag is cleared and the
                        // listener is told.
                        if (!checked && mCheckedAllState) {
                            mCheckedAllState = false;
                            mFootprintSelectedChangeListener.onCheckAllStataChanged();
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            resetItemView(holder);
        } else {
            OfferHolder holder = null;
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof OfferHolder) {
                holder = (OfferHolder)convertView.getTag();

            } else {
                convertView = mInflater.inflate(R.layout.footprint_offer_item, null);
                holder = new OfferHolder();
                holder.liveLabelImage = (AlibabaImageView)convertView.findViewById(R.id.fav_item_offer_img_live_label);
                holder.view360LabelImage = (AlibabaImageView)convertView.findViewById(R.id.fav_item_offer_img_360_label);
                holder.cover360Frame = (FrameLayout)convertView.findViewById(R.id.img_360_cover);
                holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.footprint_item_offer_layout);
                holder.offerImage = (AlibabaImageView)convertView.findViewById(R.id.footprint_item_offer_img);
                holder.soldText = (TextView)convertView.findViewById(R.id.footprint_item_offer_sold_textvview);
                holder.checkImage = (ImageView)convertView.findViewById(R.id.footprint_item_offer_check);
                holder.expireImage = (ImageView)convertView.findViewById(R.id.footprint_item_offer_expire_img);
                holder.picLockImage = (ImageView)convertView.findViewById(R.id.footprint_item_offer_pic_lock_img);
                holder.blurImage = (FootprintBlurImageView)convertView.findViewById(R.id.footprint_item_offer_blur_img);
                holder.titleLabelImage = (FavTitleLabelImageView)convertView.findViewById(R.id.footprint_item_offer_title_label);
                holder.titleLabelImage2 = (FavTitleLabelImageView)convertView.findViewById(R.id.footprint_item_offer_title_label2);
                holder.descText = (TextView)convertView.findViewById(R.id.footprint_item_offer_desc);
                LinearLayout labelAreaLayout = (LinearLayout)convertView.findViewById(R.id.fav_item_label_area);
                holder.reductionText1 = (TextView)convertView.findViewById(R.id.fav_item_reduction_label_text1);
                holder.reductionText2 = (TextView)convertView.findViewById(R.id.fav_item_reduction_label_text2);
                holder.cityText = (TextView)convertView.findViewById(R.id.footprint_item_city);
                holder.priceLayout = (LinearLayout)convertView.findViewById(R.id.footprint_item_price_layout);
                holder.priceText = (TextView)convertView.findViewById(R.id.footprint_item_price);
                holder.originPriceText = (TextView)convertView.findViewById(R.id.fav_item_price_textview_origin_price);
                holder.memberLevelIcon = (ImageView)convertView.findViewById(R.id.fav_item_coupon_member_level_icon);
                holder.shixiaoLayout = (LinearLayout)convertView.findViewById(R.id.foot_shixiao);
                holder.findSimilarText = (TextView)convertView.findViewById(R.id.footprint_item_find_similar);
                holder.expireText = (TextView)convertView.findViewById(R.id.footprint_item_expire_txt);
                holder.priceLockText = (TextView)convertView.findViewById(R.id.footprint_item_price_lock_txt);
                holder.noSimilarText = (TextView)convertView.findViewById(R.id.footprint_item_no_similar);
                holder.favText = (TextView)convertView.findViewById(R.id.footprint_item_fav);
                holder.similarFavLine = convertView.findViewById(R.id.footprint_item_similar_fav_line);

                convertView.setTag(holder);
            }
            holder.item = item;
            holder.position = position;
            final OfferHolder offerHolder = holder;
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Outside edit mode a tap logs the click and opens the offer detail page,
                    // routed by the offer's nonPublic flag.
                    if (!mEditState) {
                        UTLog.pageButtonClick("mytrack_offer_click");

                        goDetail("" + getItemId(position), group.get(position).getItem().nonPublic);
                    } else {
                        // In edit mode the tap toggles this offer, and the section flag is then
                        // recomputed from its offers.
                        boolean checked = !mSelectedPosition.get(position, false);
                        offerHolder.checkImage.setSelected(checked);
                        mSelectedPosition.put(position, checked);

                        // Walks back to the nearest section above this offer; i ends at that
                        // section's position.
                        int i = offerHolder.position - 1;
                        for (; i >= 0; i--) {
                            FootprintRecord item = getItem(i);
                            if (item.getStatus() == 1) {
                                break;
                            }
                        }
                        //选中时，只有该section下的offer全部选中，section才选中；取消选中时section一并取消
                        if (checked) {
                            // The section becomes picked only if every offer up to the next
                            // section is picked. With a section at 3 and offers 4 and 5, picking 5
                            // while 4 is picked sets 3 to true; if 4 is unpicked, 3 stays false.
                            boolean allChecked = false;
                            int nextPosition = i + 1;
                            //offer
                            while (nextPosition < getCount() && getItem(nextPosition).getStatus() != 1) {
                                if (mSelectedPosition.get(nextPosition)) {
                                    allChecked = true;
                                } else {
                                    allChecked = false;
                                    break;
                                }
                                nextPosition++;
                            }
                            mSelectedPosition.put(i, allChecked);
                        } else {
                            // Unpicking one offer always unpicks its section and ends select-all.
                            mSelectedPosition.put(i, false);
                            if (mCheckedAllState) {
                                mCheckedAllState = false;
                                mFootprintSelectedChangeListener.onCheckAllStataChanged();
                            }

                        }
                        notifyDataSetChanged();
                    }
                }
            });
            holder.findSimilarText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In edit mode the find-similar button acts like a tap on the row, so it
                    // toggles selection instead of navigating.
                    if (mEditState) {
                        offerHolder.contentLayout.performClick();
                    } else {
                        UTLog.pageButtonClick("mytrack_btn_find_alike_click");
                        goSimilar(item);
                    }
                }
            });
            resetItemView(holder);
        }
        return convertView;
    }

    /**
     * Rebuilds the list without any picked row, section headers included, and regroups the
     * remaining records by date, which can add or drop headers. The local list shrinks right away.
     * The server delete runs separately and only reports back through toasts and onDeleteSuccess.
     */
    public void deleteFootprintData() {
        ArrayList<FootprintRecord> newData = new ArrayList<FootprintRecord>();
        int size = getCount();
        ArrayList<String> deleteIds = new ArrayList<String>();
        // Positions without a flag are kept. Among picked rows, only offers (status 0) with a
        // non-empty id are queued for the server; picked section rows are simply dropped.
        for (int i = 0; i < size; i++) {
            if (!mSelectedPosition.get(i)) {
                newData.add(group.get(i));
            } else {
                //删除历史
                if (group.get(i).getStatus() == 0 &&
                    !TextUtils.isEmpty(group.get(i).getItem().id)) {
                    deleteIds.add(group.get(i).getItem().id);
                }
            }
        }
        // No request is made when nothing or only sections were picked.
        if (deleteIds.size() > 0) {
            requestDeleteTrackOffer(deleteIds);
        }

        // Selection is keyed by position, so it is cleared before regrouping changes what each
        // position holds.
        mSelectedPosition.clear();
        mCheckedAllState = false;
        mFootprintSelectedChangeListener.onCheckAllStataChanged();
        // FootprintGrouper.groupByDate builds the new flat list of sections and offers from the
        // kept records.
        group = FootprintGrouper.groupByDate(newData);
        notifyDataSetChanged();
    }

    private void requestDeleteTrackOffer(List<String> deleteIds) {
        // The callback keeps a reference to this adapter so the success path can reach its
        // listener; the task itself is handed to TaskExecutor2.
        DeleteCallback followCallback = new DeleteCallback(this);
        TaskExecutor2.execute(new DeleteTrackTask(deleteIds, followCallback));
    }

    private void couponExpose(FootprintItem item) {
        item.expose = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("offerID", item.id);
        params.put("buyerId", UserInfoManager.getInstance().getUserId());
        JSONArray benefitModels = item.favoriteBenefitModels;
        if (benefitModels != null && benefitModels.size() > 0) {
            //最多统计前两个权益
            int size = benefitModels.size();
            if (size > 2) {
                size = 2;
            }
            StringBuilder invitationIds = new StringBuilder();
            for (int i = 0; i < size; i++) {
                JSONObject benefit = benefitModels.getJSONObject(i);
                String benefitIcon = benefit.getString("benefitIcon");
                invitationIds.append(benefit.getString("invitationId"));
                invitationIds.append(",");
                if (benefitIcon.startsWith("member")) {
                    params.put("cardType", "membershipCard");
                    params.put("membershipCardId", benefit.getString("itemId"));
                } else {
                    params.put("cardType", "coupon");
                    params.put("couponId", benefit.getString("itemId"));
                }
            }
            if (size == 2) {
                params.put("cardType", "both");
            }
            params.put("invitationIds", invitationIds.toString());
        }
        // The user id stands in only for a couponId or membershipCardId that no benefit gave.
        if (!params.containsKey("couponId")) {
            params.put("couponId", UserInfoManager.getInstance().getUserId());
        }
        if (!params.containsKey("membershipCardId")) {
            params.put("membershipCardId", UserInfoManager.getInstance().getUserId());
        }
        UTLog.viewExpose("Footprint_CardBtn_ReceiveRights", params);
    }

    /**
     * Section rows are never counted. With select-all on, every offer row counts. Otherwise each
     * section's offers are scanned: a picked section marks and counts all of its offers, or else
     * only the individually picked ones count. For example, with sections at 0 and 3, offers 1, 2,
     * 4 and 5, section 0 picked and offer 5 picked, the count is 3. This call writes into
     * mSelectedPosition.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        if (mCheckedAllState) {
            for (int i = 0; i < getCount(); i++) {
                //是offer，记录
                FootprintRecord item = getItem(i);
                if (item.getStatus() != 1) {
                    selectedCount++;
                }
            }
        } else {
            //所有的section的位置
            ArrayList<Integer> sectionPosition = new ArrayList<Integer>();
            for (int i = 0; i < getCount(); i++) {
                FootprintRecord item = getItem(i);
                if (item.getStatus() == 1) {
                    sectionPosition.add(i);
                }
            }
            for (Integer integer : sectionPosition) {
                //从section开始遍历
                for (int i = integer + 1; i < getCount(); i++) {
                    FootprintRecord item = getItem(i);
                    //不是offer
                    if (item.getStatus() == 1) {
                        break;
                    }
                    // Reading the section's flag on each pass pushes a picked section down to
                    // every offer under it.
                    if (mSelectedPosition.get(integer, false)) {
                        mSelectedPosition.put(i, true);
                        selectedCount++;
                    } else {
                        if (mSelectedPosition.get(i)) {
                            selectedCount++;
                        }
                    }
                }
            }
        }
        return selectedCount;
    }

    /**
     * True as soon as any position is flagged, section rows included.
     */
    public boolean canDoDelete() {
        //是否有值
        for (int i = 0; i < getCount(); i++) {
            if (mSelectedPosition.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entering or leaving edit mode wipes the picks; mCheckedAllState is left as it is.
     */
    public void notifyEditStateChange(boolean isEdit) {
        mEditState = isEdit;
        mSelectedPosition.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Handler_.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFootprintSelectedChangeListener.onFootprintSelectedChange();
            }
        }, 200);
    }

    /**
     * Binds the holder's current record into its views and, in edit mode, reconciles the shown
     * check state with mSelectedPosition. A null holder is ignored.
     */
    public void resetItemView(ItemHolder itemHolder) {
        if (itemHolder == null) {
            return;
        }
        if (itemHolder instanceof SectionHolder) {
            SectionHolder sectionHolder = (SectionHolder)itemHolder;
            sectionHolder.titleText.setText(itemHolder.item.getTimeText());
            sectionHolder.checkBox.setVisibility(mEditState ? View.VISIBLE : View.GONE);
            if (mEditState) {
                // Under select-all the section is forced to picked while binding, whatever its
                // stored flag says.
                if (mCheckedAllState) {
                    mSelectedPosition.put(sectionHolder.position, true);
                    sectionHolder.checkBox.setSelected(true);
                } else {
                    sectionHolder.checkBox.setSelected(mSelectedPosition.get(sectionHolder.position));
                }
            }
        } else if (itemHolder instanceof OfferHolder) {
            final OfferHolder offerHolder = (OfferHolder)itemHolder;
            final FootprintItem info = itemHolder.item.getItem();
            // Offers get a 10 dp bottom gap, except the last row and the last offer before a
            // section, which get 0.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)offerHolder.contentLayout.getLayoutParams();
            if (params != null) {
                params.bottomMargin = DensityUtil2.dip2px(10.0F);
            }
            if (offerHolder.position == getCount() - 1) {
                if (params != null) {
                    params.bottomMargin = 0;
                }
            } else {
                FootprintRecord nextItem = getItem(offerHolder.position + 1);
                if (nextItem != null && nextItem.getStatus() == 1 && params != null) {
                    params.bottomMargin = 0;
                }
            }

            offerHolder.checkImage.setVisibility(mEditState ? View.VISIBLE : View.GONE);
            if (mEditState) {
                // An unpicked offer takes its section's flag and stores it. An already picked
                // offer stays picked even if its section is not.
                if (!mSelectedPosition.get(offerHolder.position)) {
                    int i = offerHolder.position - 1;
                    for (; i >= 0; i--) {
                        FootprintRecord item = getItem(i);
                        if (item.getStatus() == 1) {
                            break;
                        }
                    }
                    boolean checked = mSelectedPosition.get(i, false);
                    offerHolder.checkImage.setSelected(checked);
                    mSelectedPosition.put(offerHolder.position, checked);
                } else {
                    offerHolder.checkImage.setSelected(true);
                }
            }

            if (!TextUtils.isEmpty(info.imgUrl)) {
                imageService.bindImage(offerHolder.offerImage, info.imgUrl);
            } else {
                String url = "res://" + offerHolder.offerImage.getContext()
                    .getPackageName() + "/" + R.drawable.fav2018_offer_default;
                imageService.bindImage(offerHolder.offerImage, url);
            }

            if (!TextUtils.isEmpty(info.livingLabel)) {
                offerHolder.liveLabelImage.setVisibility(View.VISIBLE);
                imageService.bindImage(offerHolder.liveLabelImage, info.livingLabel);
            } else {
                offerHolder.liveLabelImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.globalViewLabel)) {
                offerHolder.cover360Frame.setVisibility(View.VISIBLE);
                imageService.bindImage(offerHolder.view360LabelImage, info.globalViewLabel);
            } else {
                offerHolder.cover360Frame.setVisibility(View.GONE);
            }
            // h is the fixed 15 dp label height; each title label is scaled to it while keeping
            // its aspect ratio.
            int h = DensityUtil2.dip2px(15.0F);
            int imageWidth = info.getTitleLabelWidth();
            int imageHeight = info.titleLabelHeight;
            // A missing label height falls back to 15 dp so the size check below can pass.
            if (imageHeight == 0) {
                imageHeight = DensityUtil2.dip2px(15.0F);
            }
            //标题图片+描述
            String titleString = info.title;
            if (!TextUtils.isEmpty(titleString)) {
                SpannableStringBuilder titleStringBuilder = new SpannableStringBuilder(titleString);
                // Labels show only when the list exists and the combined width and height are
                // positive. A single label uses the first view; two or more fill both views from
                // the first two entries, and the rest are ignored.
                if (info.titleLabelList != null && imageWidth > 0 && imageHeight > 0) {
                    if (info.titleLabelList.size() == 1) {
                        offerHolder.titleLabelImage.setVisibility(View.VISIBLE);
                        offerHolder.titleLabelImage2.setVisibility(View.GONE);
                        String titleLabelImageUrl1 = info.titleLabelList.get(0).labelUrl;
                        int titleLabelImage1Width = info.titleLabelList.get(0).labelWidth;
                        int titleLabelImage1Height = info.titleLabelList.get(0).labelHeight;
                        if (!TextUtils.isEmpty(titleLabelImageUrl1) && titleLabelImage1Width > 0 && titleLabelImage1Height > 0) {
                            // For example, a 60 x 30 px label with h = 45 px gives a ratio of 1.5
                            // and a width of 90.
                            float ratio = h * 1.0f / titleLabelImage1Height;
                            int labelWidth = Math.round(titleLabelImage1Width * ratio);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)offerHolder.titleLabelImage
                                .getLayoutParams();
                            if (params != null) {
                                layoutParams.width = labelWidth;
                                layoutParams.height = h;
                            }
                            imageService.bindImage(offerHolder.titleLabelImage, info.titleLabelList.get(0).labelUrl);
                        } else {
                            offerHolder.titleLabelImage.setVisibility(View.GONE);
                        }
                    }
                    if (info.titleLabelList.size() >= 2) {
                        offerHolder.titleLabelImage.setVisibility(View.VISIBLE);
                        offerHolder.titleLabelImage2.setVisibility(View.VISIBLE);

                        String titleLabelImageUrl1 = info.titleLabelList.get(0).labelUrl;
                        String titleLabelImageUrl2 = info.titleLabelList.get(1).labelUrl;
                        int titleLabelImage1Width = info.titleLabelList.get(0).labelWidth;
                        int titleLabelImage1Height = info.titleLabelList.get(0).labelHeight;
                        int titleLabelImage2Width = info.titleLabelList.get(1).labelWidth;
                        int titleLabelImage2Height = info.titleLabelList.get(1).labelHeight;

                        if (!TextUtils.isEmpty(titleLabelImageUrl1) && titleLabelImage1Width > 0 && titleLabelImage1Height > 0) {
                            float ratio = h * 1.0f / titleLabelImage1Height;
                            int labelWidth = Math.round(titleLabelImage1Width * ratio);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)offerHolder.titleLabelImage
                                .getLayoutParams();
                            if (params != null) {
                                layoutParams.width = labelWidth;
                                layoutParams.height = h;
                            }
                            imageService.bindImage(offerHolder.titleLabelImage, info.titleLabelList.get(0).labelUrl);
                        }

                        // The second label is scaled the same way, independently of the first.
                        if (!TextUtils.isEmpty(titleLabelImageUrl2) && titleLabelImage2Width > 0 && titleLabelImage2Height > 0) {
                            float ratio = h * 1.0f / titleLabelImage2Height;
                            int labelWidth = Math.round(titleLabelImage2Width * ratio);
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)offerHolder.titleLabelImage2
                                .getLayoutParams();
                            if (params != null) {
                                layoutParams2.width = labelWidth;
                                layoutParams2.height = h;
                            }
                            imageService.bindImage(offerHolder.titleLabelImage2, info.titleLabelList.get(1).labelUrl);
                        }
                    }
                } else {
                    offerHolder.titleLabelImage.setVisibility(View.GONE);
                    offerHolder.titleLabelImage2.setVisibility(View.GONE);
                }
                offerHolder.descText.setText(titleStringBuilder);
            } else {
                offerHolder.descText.setText("");
                offerHolder.titleLabelImage.setVisibility(View.GONE);
                offerHolder.titleLabelImage2.setVisibility(View.GONE);
            }

            // The hand price takes precedence over the list price when present.
            if (!TextUtils.isEmpty(info.handPrice)) {
                offerHolder.priceText.setText(PriceFormatter.formatPrice(info.handPrice));

            } else {
                offerHolder.priceText.setText(PriceFormatter.formatPrice(info.price));

            }

            if (info.priceLabel != null && !TextUtils.isEmpty(info.priceLabel.labelUrl)) {
                offerHolder.memberLevelIcon.setVisibility(View.VISIBLE);

                int labelWidth = info.priceLabel.labelWidth;
                int labelHeight = info.priceLabel.labelHeight;
                // The label gives its size in dp, which is converted here; without a valid size
                // the icon keeps its layout size.
                if ((!TextUtils.isEmpty(info.priceLabel.labelUrl)) && labelWidth > 0 && labelHeight > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)offerHolder.memberLevelIcon
                        .getLayoutParams();
                    layoutParams.width = DensityUtil2.dip2px(labelWidth);
                    layoutParams.height = DensityUtil2.dip2px(labelHeight);
                }
                imageService.bindImage(offerHolder.memberLevelIcon, info.priceLabel.labelUrl);
            } else {
                offerHolder.memberLevelIcon.setVisibility(View.GONE);
            }

            //优惠券价格利益点优先；其次为价格文案；再次为空
            if (info.priceLabel != null && !TextUtils.isEmpty(info.priceLabel.labelUrl)) {
                offerHolder.originPriceText.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(info.priceTypeText)) {
                offerHolder.originPriceText.setText(info.priceTypeText);
                offerHolder.originPriceText.setVisibility(View.VISIBLE);
            } else {
                offerHolder.originPriceText.setVisibility(View.GONE);
            }

            String salesIn3M = info.salesIn3M;
            // Shown by default, then hidden below for expired or locked offers.
            offerHolder.similarFavLine.setVisibility(View.VISIBLE);
            // Expired offers hide sales, city, price, favorite and the 360 frame, and show the
            // expired layout. The blur cover still appears when the offer is secret or
            // picture-locked.
            if (info.expire) {
                offerHolder.expireText.setVisibility(View.VISIBLE);
                offerHolder.expireImage.setVisibility(View.VISIBLE);
                offerHolder.descText.setSelected(true);
                if (info.secret || info.pictureAuth) {
                    offerHolder.blurImage.setVisibility(View.VISIBLE);
                    imageService.bindImage(offerHolder.blurImage, info.imgUrl);
                } else {
                    offerHolder.blurImage.setVisibility(View.GONE);
                }
                offerHolder.soldText.setVisibility(View.GONE);
                offerHolder.cityText.setVisibility(View.GONE);
                offerHolder.priceLockText.setVisibility(View.GONE);
                offerHolder.picLockImage.setVisibility(View.GONE);
                offerHolder.priceLayout.setVisibility(View.GONE);
                offerHolder.shixiaoLayout.setVisibility(View.VISIBLE);
                offerHolder.favText.setVisibility(View.GONE);
                offerHolder.similarFavLine.setVisibility(View.GONE);
                offerHolder.cover360Frame.setVisibility(View.GONE);
            } else {
                offerHolder.favText.setVisibility(View.VISIBLE);
                offerHolder.expireText.setVisibility(View.GONE);
                offerHolder.expireImage.setVisibility(View.GONE);
                offerHolder.descText.setSelected(false);

                // Sales text shows only when the server sent one.
                if (!TextUtils.isEmpty(salesIn3M)) {
                    offerHolder.soldText.setVisibility(View.VISIBLE);
                    offerHolder.soldText.setText(salesIn3M);
                } else {
                    offerHolder.soldText.setVisibility(View.GONE);
                }
                // Reduction labels take the city's place: at most two are shown, and the city
                // appears only when there are none.
                if (info.reductionLabelList != null && info.reductionLabelList.size() > 0) {
                    offerHolder.cityText.setVisibility(View.GONE);
                    if (info.reductionLabelList.size() >= 2) {
                        offerHolder.reductionText1.setVisibility(View.VISIBLE);
                        offerHolder.reductionText1.setText(info.reductionLabelList.get(0));
                        offerHolder.reductionText2.setVisibility(View.VISIBLE);
                        offerHolder.reductionText2.setText(info.reductionLabelList.get(1));
                    } else if (info.reductionLabelList.size() == 1) {
                        offerHolder.reductionText1.setVisibility(View.VISIBLE);
                        offerHolder.reductionText1.setText(info.reductionLabelList.get(0));
                        offerHolder.reductionText2.setVisibility(View.GONE);
                    }
                } else {
                    offerHolder.reductionText1.setVisibility(View.GONE);
                    offerHolder.reductionText2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.city)) {
                        offerHolder.cityText.setVisibility(View.VISIBLE);
                        offerHolder.cityText.setText(info.city);
                    } else {
                        offerHolder.cityText.setVisibility(View.GONE);
                    }
                }
                // Defaults for an unlocked offer are set first, because a recycled view may carry
                // the previous row's state; the lock rules below then override them.
                offerHolder.priceLayout.setVisibility(View.VISIBLE);
                offerHolder.shixiaoLayout.setVisibility(View.GONE);
                offerHolder.priceLockText.setVisibility(View.GONE);
                offerHolder.picLockImage.setVisibility(View.GONE);
                offerHolder.blurImage.setVisibility(View.GONE);

                // The first matching rule wins. nonPublic hides price and favorite. secret hides
                // price and sales and blurs the picture. Otherwise priceAuth and pictureAuth apply
                // independently of each other.
                if (info.nonPublic) {
                    offerHolder.priceLayout.setVisibility(View.GONE);
                    offerHolder.favText.setVisibility(View.GONE);
                    offerHolder.priceLockText.setVisibility(View.VISIBLE);
                    offerHolder.priceLockText.setText("价格商家授权可见");
                    offerHolder.cover360Frame.setVisibility(View.GONE);
                } else if (info.secret) {
                    offerHolder.priceLayout.setVisibility(View.GONE);
                    offerHolder.soldText.setVisibility(View.GONE);
                    offerHolder.priceLockText.setVisibility(View.VISIBLE);
                    offerHolder.priceLockText.setText("价格商家授权可见");
                    offerHolder.picLockImage.setVisibility(View.VISIBLE);
                    offerHolder.cover360Frame.setVisibility(View.GONE);
                    offerHolder.blurImage.setVisibility(View.VISIBLE);
                    imageService.bindImage(offerHolder.blurImage, info.imgUrl);
                } else {
                    if (info.priceAuth) {
                        offerHolder.priceLayout.setVisibility(View.GONE);
                        offerHolder.priceLockText.setVisibility(View.VISIBLE);
                        offerHolder.priceLockText.setText("价格商家授权可见");
                    }
                    if (info.pictureAuth) {
                        offerHolder.picLockImage.setVisibility(View.VISIBLE);
                        offerHolder.blurImage.setVisibility(View.VISIBLE);
                        imageService.bindImage(offerHolder.blurImage, info.imgUrl);
                        offerHolder.soldText.setVisibility(View.GONE);
                        offerHolder.cover360Frame.setVisibility(View.GONE);
                    } else {
                        offerHolder.picLockImage.setVisibility(View.GONE);
                        offerHolder.blurImage.setVisibility(View.GONE);
                    }
                }
            }
            // Locked offers get no similar links; the others show either find-similar or the
            // no-similar text, according to hasSimilar.
            if (info.nonPublic || info.secret || info.pictureAuth) {
                offerHolder.similarFavLine.setVisibility(View.GONE);
                offerHolder.findSimilarText.setVisibility(View.GONE);
                offerHolder.noSimilarText.setVisibility(View.GONE);
            } else {
                if (info.hasSimilar) {
                    offerHolder.findSimilarText.setVisibility(View.VISIBLE);
                    offerHolder.noSimilarText.setVisibility(View.GONE);
                } else {
                    offerHolder.findSimilarText.setVisibility(View.GONE);
                    offerHolder.noSimilarText.setVisibility(View.VISIBLE);
                }
            }
            // The listener is rebound on each bind so it captures this holder and its current
            // item.
            checkFav(offerHolder, info);
            offerHolder.favText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the favorite button toggles selection, just like a tap on the
                    // row.
                    if (mEditState) {
                        offerHolder.contentLayout.performClick();
                    } else {
                        fav(offerHolder, info);
                    }
                }
            });
        }
    }

    /**
     * Flags every current position, sections included, with the same value, and sets select-all to
     * match.
     */
    public void selectAll(boolean checked) {
        mCheckedAllState = checked;
        for (int i = 0; i < getCount(); i++) {
            mSelectedPosition.put(i, checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the server-side favorite, and item.favorite changes only on success. The click is
     * logged as soon as the request is sent, whatever the outcome.
     */
    private void fav(final OfferHolder holder, final FootprintItem item) {
        if (!item.favorite) {
            FavoriteModel.addFavorite(item.id,
                                      new FavoriteModel.OnFollowCallback() {
                                          @Override
                                          public void onSuccess() {
                                              item.favorite = true;
                                              checkFav(holder, item);
                                              ToastUtils.showToast(0, "收藏成功", false);
                                          }

                                          @Override
                                          public void onFaild(String message) {
                                              ToastUtils.showToast(0, message, false);
                                          }
                                      });
            UTLog.pageButtonClick("Footprint_CardBtn_Collection");
        } else {
            ArrayList<String> offerIds = new ArrayList<>();
            offerIds.add(item.id);
            FavoriteModel.cancelFavorites(offerIds,
                                          new FavoriteModel.OnFollowCallback() {
                                              @Override
                                              public void onSuccess() {
                                                  item.favorite = false;
                                                  checkFav(holder, item);
                                                  ToastUtils.showToast(0, "取消收藏成功", false);
                                              }

                                              @Override
                                              public void onFaild(String message) {
                                                  ToastUtils.showToast(0, message, false);
                                              }
                                          });
            UTLog.pageButtonClick("Footprint_CardBtn_CancelCollection");
        }
    }

    private void checkFav(OfferHolder holder, FootprintItem item) {
        // Favorite calls finish later, and by then the holder may have been recycled for another
        // record, so the label is refreshed only if the holder still shows this same item object.
        if (holder.item == null || holder.item.getItem() != item) {
            return;
        }
        holder.favText.setSelected(item.favorite);
        // The selected state and the text both follow item.favorite.
        holder.favText.setText(item.favorite ? "已收藏" : "收藏");
    }

    private void goDetail(String offerId, boolean nonPublic) {
        // Non-public offers open a separate web page, and the others open the standard detail
        // page; both carry the offer id as a query value.
        if (nonPublic) {
            String weexUrl = String.format(
                "https://cui.m.market.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true" +
                "&offerId=%s&autoAgented=false",
                offerId);
            NavRouter.create(null).navigate(Uri.parse(weexUrl));
        } else {
            String url = String.format("http://detail.m.market.example/page/index.html?offerId=%s", offerId);
            NavRouter.create(null).navigate(Uri.parse(url));
        }
    }

    private void goSimilar(final FootprintRecord item) {
        // A similar-offers link from the server is used when present; otherwise the in-app
        // similar-offers screen is started with the offer id.
        if (!TextUtils.isEmpty(item.getItem().similarOfferUrl)) {
            NavRouter.create(null).navigate(Uri.parse(item.getItem().similarOfferUrl));
        } else {
            Intent intent = new Intent(mContext, FavoriteSimilarOfferActivityV2.class);
            intent.putExtra("offerId", item.getItem().id);
            IntentPackageAdapter.startActivity(mContext, intent);
        }
    }

    public void setFootprintSelectedChangeListener(
        FootprintSelectedChangeListener mFootprintSelectedChangeListener) {
        this.mFootprintSelectedChangeListener = mFootprintSelectedChangeListener;
    }

    /**
     * onFootprintSelectedChange follows every refresh, and onDeleteSuccess follows a confirmed
     * server delete. onCheckAllStataChanged fires when the adapter clears select-all, including
     * after each delete; selectAll does not call it.
     */
    public interface FootprintSelectedChangeListener {
        public void onFootprintSelectedChange();

        public void onDeleteSuccess();

        public void onCheckAllStataChanged();
    }

    /**
     * Both fields are overwritten on every bind, so listeners and resetItemView read the row that
     * is currently shown.
     */
    public static class ItemHolder {
        public int position;
        public FootprintRecord item;
    }

    public final static class SectionHolder extends ItemHolder {
        public View sectionView;
        public ImageView checkBox;
        public TextView titleText;
    }

    public final static class OfferHolder extends ItemHolder {
        public AlibabaImageView liveLabelImage;
        public AlibabaImageView view360LabelImage;
        public FrameLayout cover360Frame;
        public RelativeLayout contentLayout;
        public AlibabaImageView offerImage;
        public TextView soldText;
        public ImageView checkImage;
        public ImageView expireImage;
        public ImageView picLockImage;
        public FootprintBlurImageView blurImage;
        public FavTitleLabelImageView titleLabelImage;
        public FavTitleLabelImageView titleLabelImage2;
        public TextView descText;
        public TextView reductionText1;
        public TextView reductionText2;
        public TextView cityText;
        public LinearLayout priceLayout;
        public TextView priceText;
        public TextView originPriceText;
        public ImageView memberLevelIcon;
        public LinearLayout shixiaoLayout;
        public TextView findSimilarText,expireText,priceLockText,noSimilarText,favText;
        public View similarFavLine;


    }
}

/*
 * Feeds an Android list with wholesale offers and company entries, shown either one item per row
 * or, in grid mode, with offers paired two to a row and each company on its own row. getCount
 * walks the backing list from BaseListAdapter. In grid mode makeGridData turns that list into row
 * indexes that getViewWithGird reads by position, so the rows must be rebuilt through the
 * overridden notify methods whenever the data or the mode changes. Each row's view is bound by a
 * holder subclass chosen from the row's cell type and kept as the view's tag for reuse. The
 * announce and crazy flags change how grid cells show prices and counts. Clicks open an offer
 * detail page or a factory detail screen.
 */
package com.alibaba.wireless.v5.huopin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.huopin.activity.HuopinFactoryDetailActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.display.CenteredImageSpan;

/**
 * Items with offerFlag true are offers and items with it false are companies; the cell type
 * constants below are the values ViewHolder.cellViewType and GridOfferIndex.cellViewType hold.
 */
public class HuopinOfferAdapter extends BaseListAdapter<HuopinOffer> {
    public static final int SHOW_LIST = 0;
    public static final int SHOW_GRID = 1;

    public static final int TYPE_OFFER_LIST = 0;
    public static final int TYPE_OFFER_GRID = 1;
    public static final int TYPE_COMPANY = 2;

    /**
     * Two fixed decimals, applied to prices already divided by 100; for example 1250 / 100.0
     * prints as "12.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * One decimal with a literal 万 suffix, applied to counts already divided by 10000; 12345
     * becomes 1.2345 and prints as "1.2万".
     */
    private DecimalFormat bookAmoutnum = new DecimalFormat("##0.0万");

    /**
     * Grid rows in display order, each holding backing-list indexes; valid only after makeGridData
     * has run for the current data.
     */
    List<GridOfferIndex> mGridIndexList = new ArrayList<GridOfferIndex>();

    /**
     * Starts in grid mode, so the first data load has to go through notifyDataSetChanged or
     * makeGridData before any row is drawn, or mGridIndexList is still empty.
     */
    private int mShowType = SHOW_GRID;

    /**
     * Both flags are read only by GridViewHolder, so they do not affect list rows or company rows;
     * set them before notifying so the next bindings see them.
     */
    private boolean isAnnounce;
    private boolean isCrazy;

    public HuopinOfferAdapter(Context context) {
        super(context);
    }

    public boolean isShowGrid() {
        return mShowType == SHOW_GRID;
    }

    public void setAnnounce(boolean isAnnounce) {
        this.isAnnounce = isAnnounce;
    }

    public boolean isAnnounce() {
        return isAnnounce;
    }

    public void setCrazy(boolean isCrazy) {
        this.isCrazy = isCrazy;
    }

    public boolean isCrazy() {
        return isCrazy;
    }

    /**
     * Flips between the two modes. notifyDataSetChanged rebuilds the grid rows when the new mode
     * is grid, so getView is not asked for positions against stale rows.
     */
    public void changeShowType() {
        mShowType = mShowType == 0 ? SHOW_GRID : SHOW_LIST;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In list mode each item is one row. In grid mode the count has to match the size of
        // mGridIndexList as built by makeGridData, because getViewWithGird indexes that list by
        // position.
        int count = 0;
        if (group == null || group.size() == 0) {
            return 0;
        }
        if (mShowType == SHOW_LIST) {
            count = group.size();
        } else if (mShowType == SHOW_GRID) {
            int offerCountWithGrid = 0;
            int companyCount = 0;
            for (HuopinOffer data : group) {
                if (data.offerFlag) {
                    offerCountWithGrid++;
                } else {
                    // A company closes the current run of offers. The run adds half its length
                    // rounded up (three offers give (3 + 1) / 2 = 2 rows), and the counter
                    // restarts for the next run.
                    count += (offerCountWithGrid + 1) / 2;
                    offerCountWithGrid = 0;
                    companyCount++;
                }
            }
            // Each run of offers between companies is counted in pairs, rounded up, and each
            // company adds one row. For example, offer, company, offer gives 1 + 1 + 1 = 3 rows.
            count += (offerCountWithGrid % 2 == 0 ? offerCountWithGrid / 2 : offerCountWithGrid / 2 + 1) + companyCount;
        }
        return count;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // List positions are backing-list indexes, while grid positions index mGridIndexList.
        if (mShowType == SHOW_LIST) {
            return getViewWithList(view, position);
        } else if (mShowType == SHOW_GRID) {
            return getViewWithGird(view, position);
        }
        return null;
    }

    private View getViewWithList(View view, final int position) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its holder was built for the same cell type as this
        // position. Otherwise a fresh layout and holder are made, since an offer holder cannot
        // bind a company and the reverse.
        if (view != null && isSameListCell(view.getTag(), position)) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            int cellViewType = getListItemViewType(position);
            if (cellViewType == TYPE_OFFER_LIST) {
                view = mInflater.inflate(R.layout.v6_huopin_offer_list_item, null);
                viewHolder = new ListViewHolder(view);
            } else if (cellViewType == TYPE_COMPANY) {
                view = mInflater.inflate(R.layout.v6_huopin_company_item, null);
                viewHolder = new CompanyViewHolder(view);
            }
            // Recording the type on the holder is what lets isSameListCell decide reuse later.
            viewHolder.cellViewType = cellViewType;
            view.setTag(viewHolder);
        }
        final HuopinOffer offer = getItem(position);
        viewHolder.updateView(offer);
        // Company rows get their click handler inside CompanyViewHolder.updateView, so only offer
        // rows get one here. The listener is replaced on every bind so a recycled view opens the
        // offer it now shows.
        if (viewHolder.cellViewType == TYPE_OFFER_LIST) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent();
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The click is traced before navigation; Nav then opens the offer detail web
                    // page with offerId in the query string.
                    offer.traceClickEvent();

                    Nav.from(mContext).to(Uri.parse(String.format(
                            "http://detail.m.1688.com/page/index.html?offerId=%s",
                            offer.offerId)));
                }
            });
        }
        return view;
    }

    private View getViewWithGird(View view, final int position) {

        // The position has to be below mGridIndexList's size, which holds when getCount and
        // makeGridData agree on the current data.
        GridOfferIndex gridIndex = mGridIndexList.get(position);
        ViewHolder viewHolder = null;
        // The reuse rule is the same as on the list path, but it compares against the grid row's
        // own type.
        if (view != null && isSameGridCell(view.getTag(), gridIndex.cellViewType)) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            int cellType = gridIndex.cellViewType;
            if (cellType == TYPE_OFFER_GRID) {
                view = mInflater.inflate(R.layout.v6_huopin_offer_grid_item, null);
                viewHolder = new GridViewHolder(view);
            } else if (cellType == TYPE_COMPANY) {
                view = mInflater.inflate(R.layout.v6_huopin_company_item, null);
                viewHolder = new CompanyViewHolder(view);
            }
            viewHolder.cellViewType = cellType;
            view.setTag(viewHolder);
        }
        // A full pair binds both offers. A company row or a trailing odd offer binds one, and
        // GridViewHolder then hides its second slot.
        if (gridIndex.indexArray.size() == 2) {
            viewHolder.updateView(getItem(gridIndex.getIndex(0)), getItem(gridIndex.getIndex(1)));
        } else {
            viewHolder.updateView(getItem(gridIndex.getIndex(0)));
        }
        return view;
    }

    /**
     * Only called from the list path, where mShowType is SHOW_LIST, so offers map to
     * TYPE_OFFER_LIST and companies to TYPE_COMPANY.
     */
    private int getListItemViewType(int position) {
        HuopinOffer offer = getItem(position);
        return offer.offerFlag ? (mShowType == 0 ? TYPE_OFFER_LIST : TYPE_OFFER_GRID) : TYPE_COMPANY;
    }

    private boolean isSameListCell(Object tag, int position) {
        // The tag is cast straight to ViewHolder, so only views tagged by this adapter may be
        // passed in.
        return tag != null && ((ViewHolder) tag).cellViewType == getListItemViewType(position);
    }

    private boolean isSameGridCell(Object tag, int cellViewType) {
        return tag != null && ((ViewHolder) tag).cellViewType == cellViewType;
    }

    /**
     * Puts the key before the text with one space between and covers the key's characters with a
     * centered image span, so the image shows in place of the key. For key "[img]" and text
     * "Shirt" the string is "[img] Shirt" and the span covers 0 to 5.
     */
    private CharSequence insertImageOnHead(String text, String key) {

        String targetSubject = key.concat(" ".concat(text));
        SpannableStringBuilder spanStr = new SpannableStringBuilder(targetSubject);

        // ImageSpan sizes itself from the drawable's bounds, so they are set to the intrinsic size
        // first.
        Drawable shili = mContext.getResources().getDrawable(R.drawable.v6_huopin_offer_shili);
        shili.setBounds(0, 0, shili.getIntrinsicWidth(), shili.getIntrinsicHeight());
        CenteredImageSpan imgSpan = new CenteredImageSpan(shili);
        // indexOf finds the key at index 0 because the built string starts with it.
        spanStr.setSpan(imgSpan, targetSubject.indexOf(key),
                targetSubject.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Treats null, empty and the exact string "0" as no price; "0.00" or "00" still count as
     * valid.
     */
    private boolean validPrice(String priceStr) {
        return !TextUtils.isEmpty(priceStr) && !priceStr.equals("0");
    }

    /**
     * Counts up to and including 10000 print as plain digits. Above that they are shown in units
     * of 10000 with one decimal, so 25000 gives "2.5万".
     */
    private String formatCount(long booked) {
        String countStr = String.valueOf(booked);
        if (booked > 10000) {
            countStr = bookAmoutnum.format(booked / 10000.0);
        }
        return countStr;
    }

    private String formatPrice(String priceStr) {
        return formatPrice(priceStr, false);
    }

    /**
     * Price strings hold an integer in hundredths. For sale prices, 1200 gives "12" and 1250 gives
     * "12.50". Market prices always keep two decimals, so 1200 gives "12.00".
     */
    private String formatPrice(String priceStr, boolean isMarket) {
        String desStr;
        if (isMarket) {
            // This fallback is returned when the string is empty or holds anything but digits,
            // such as a sign or a decimal point: "0.00" for market prices and "0" otherwise.
            desStr = fnum.format(0);
        } else {
            desStr = "0";
        }
        if (!TextUtils.isEmpty(priceStr) && TextUtils.isDigitsOnly(priceStr)) {
            // A digit string too long for a long makes parseLong throw NumberFormatException,
            // which is not caught here.
            long p = Long.parseLong(priceStr);
            if (p % 100 == 0 && !isMarket) {
                desStr = String.valueOf(p / 100);
            } else {
                desStr = fnum.format(p / 100.0);
            }
        }
        return desStr;
    }

    @Override
    public void notifyDataSetChanged() {
        // Grid rows are derived from the data, so they are rebuilt before the base class notifies
        // observers. In list mode they are left alone; changeShowType rebuilds them when switching
        // back to grid.
        if (mShowType == SHOW_GRID) {
            makeGridData();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (mShowType == SHOW_GRID) {
            makeGridData();
        }
        super.notifyDataSetInvalidated();
    }

    /**
     * Subclasses override updateView, which receives two offers for a full grid pair and one offer
     * in every other case.
     */
    private class ViewHolder {
        int cellViewType;

        protected void updateView(HuopinOffer... offers) {

        }
    }

    /**
     * One grid row: either a company with one index, or one or two offer indexes.
     */
    class GridOfferIndex {
        /**
         * The default is always overwritten by the only constructor.
         */
        int cellViewType = 1;
        List<Integer> indexArray = new ArrayList<Integer>();

        public GridOfferIndex(int cellType) {
            cellViewType = cellType;
        }

        /**
         * Refuses a third index and returns false, so a row never holds more than two items.
         */
        public boolean add(int index) {
            if (indexArray.size() == 2) {
                return false;
            }
            indexArray.add(index);
            return true;
        }

        /**
         * Returns -1 for a slot the row does not have; getViewWithGird only asks for slots that
         * exist.
         */
        public Integer getIndex(int position) {
            if (position >= indexArray.size()) {
                return -1;
            }
            return indexArray.get(position);
        }
    }

    /**
     * Walks the data once, pairing consecutive offers and giving each company its own row. For
     * offers at 0, 1 and 2, a company at 3 and an offer at 4, the rows are [0,1], [2], [3], [4],
     * which matches getCount's 4. When the data is null the old rows are kept, not cleared.
     */
    public void makeGridData() {
        if (group != null) {
            mGridIndexList.clear();
            GridOfferIndex gridIndex = null;
            for (int i = 0; i < group.size(); i++) {
                HuopinOffer offer = getItem(i);
                if (offer.offerFlag) {
                    // A new offer row starts at the first offer and at each offer that follows a
                    // company row.
                    if (gridIndex == null || gridIndex.cellViewType == TYPE_COMPANY) {
                        gridIndex = new GridOfferIndex(TYPE_OFFER_GRID);
                    }
                    // A full pair is appended only when a third offer arrives, so it is added
                    // exactly once; the new row then starts with the current index.
                    if (gridIndex.indexArray.size() == 2) {
                        mGridIndexList.add(gridIndex);
                        // 开始新的index
                        gridIndex = new GridOfferIndex(TYPE_OFFER_GRID);
                        gridIndex.add(i);
                    } else if (gridIndex.indexArray.size() == 1) {
                        gridIndex.add(i);
                    } else {
                        gridIndex.add(i);
                    }

                    // The last item closes whatever offer row is open, since no later company or
                    // offer will append it.
                    if (i == group.size() - 1) {
                        mGridIndexList.add(gridIndex);
                    }
                } else {
                    // 新添加公司，并加入列表
                    if (gridIndex != null && !mGridIndexList.contains(gridIndex)) {
                        mGridIndexList.add(gridIndex);
                    }
                    // Company rows are added at once, since nothing can join them.
                    gridIndex = new GridOfferIndex(TYPE_COMPANY);
                    gridIndex.add(i);
                    mGridIndexList.add(gridIndex);
                }
            }
        }
    }

    /**
     * Binds one offer per row in list mode.
     */
    private class ListViewHolder extends ViewHolder {
        LinearLayout offerListLayout;
        TextView title;
        TextView price;
        TextView quantityBegin;
        TextView orderCount;
        ImageView tagWuliu;
        ImageView tagZsz;
        ImageView tagHunpi;
        ImageView offerImg;// 商品大图
        ImageView offerImgSaleOut; // 商品大图售罄

        public ListViewHolder(View view) {
            offerListLayout = (LinearLayout) view.findViewById(R.id.v6_huopin_list_offer_layout);
            // "#00000000" has zero alpha, so the layout's background is cleared to fully
            // transparent.
            offerListLayout.setBackgroundColor(Color.parseColor("#00000000"));
            title = (TextView) view.findViewById(R.id.v6_huopin_list_offer_item_title);
            price = (TextView) view.findViewById(R.id.v6_huopin_list_offer_item_price);
            quantityBegin = (TextView) view.findViewById(R.id.v6_huopin_list_offer_item_quantity_begin);
            orderCount = (TextView) view.findViewById(R.id.v6_huopin_list_offer_item_ordercount);

            tagWuliu = (ImageView) view.findViewById(R.id.v6_huopin_list_offer_item_tag_wuliu);
            tagZsz = (ImageView) view.findViewById(R.id.v6_huopin_list_offer_item_tag_zsz);
            tagHunpi = (ImageView) view.findViewById(R.id.v6_huopin_list_offer_item_tag_hunpi);
            offerImg = (ImageView) view.findViewById(R.id.v6_huopin_list_offer_item_img);
            offerImgSaleOut = (ImageView) view.findViewById(R.id.v6_huopin_list_offer_item_img_saleout);
        }

        @Override
        public void updateView(final HuopinOffer... offers) {
            // title
            title.setText(offers[0].shili ? insertImageOnHead(offers[0].title,
                    "[img]") : offers[0].title);

            SpannableStringBuilder spanStr = new SpannableStringBuilder();

            // orderCount
            String targetSubject = String.format("已拼%s单",
                    formatCount(offers[0].totalBookedAmout));
            spanStr.append(targetSubject);
            // The color covers the characters between the two-character prefix and the final
            // character, which is the count itself; for "已拼1.2万单" that is "1.2万". Sold-out offers
            // get one color and the rest get another.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(offers[0].saleOut ? "#333333" : "#FF0017")), 2,
                    targetSubject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderCount.setText(spanStr);
            // The builder is cleared, which drops its spans too, and then reused for the next
            // field.
            spanStr.clear();
            // price

            if (offers[0].isShowCrazy && validPrice(offers[0].crazyPriceNew)) {
                tagZsz.setVisibility(View.VISIBLE);
                targetSubject = String.format("￥%s", formatPrice(offers[0].crazyPriceNew));
            } else {
                tagZsz.setVisibility(View.GONE);
                targetSubject = String.format("￥%s", formatPrice(offers[0].price));
            }

            spanStr.append(targetSubject);
            // Shrinks the currency sign at index 0 and, below, the digits after the decimal point;
            // for "￥12.50" the second span covers 4 to 6, the "50". Whole prices such as "￥12" get
            // no second span.
            spanStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (targetSubject.indexOf(".") != -1) {
                spanStr.setSpan(new RelativeSizeSpan(0.7f), targetSubject.indexOf(".") + 1, targetSubject.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            price.setText(spanStr);
            price.setTextColor(Color.parseColor(offers[0].saleOut ? "#333333" : "#FF0017"));
            spanStr.clear();
            // quantityBegin
            quantityBegin.setText(String.format("%d%s起批", offers[0].quantityBegin,
                    offers[0].unit));
            // tags
            tagWuliu.setVisibility(offers[0].freight ? View.VISIBLE : View.GONE);
            tagHunpi.setVisibility(offers[0].supportMix ? View.VISIBLE : View.GONE);
            offerImgSaleOut.setVisibility(offers[0].saleOut ? View.VISIBLE : View.GONE);
            // imageService comes from BaseListAdapter, like mInflater and mContext.
            imageService.bindImage(offerImg, offers[0].image1);
        }
    }

    /**
     * Binds a grid row of one or two offers. The slot 0 and slot 1 views are filled by the same
     * steps, and slot 1 is filled only when a second offer is given.
     */
    private class GridViewHolder extends ViewHolder {
        LinearLayout offerLayout;
        LinearLayout offerLayout0;
        LinearLayout offerLayout1;
        TextView title0;
        TextView title1;
        TextView price0;
        TextView price1;
        TextView marketPrice0;
        TextView marketPrice1;
        TextView quantityBegin0;
        TextView quantityBegin1;
        TextView orderCount0;
        TextView orderCount1;
        ImageView tagWuliu0;
        ImageView tagWuliu1;
        ImageView tagZsz0;
        ImageView tagZsz1;
        ImageView tagHunpi0;
        ImageView tagHunpi1;
        ImageView offerImg0;
        ImageView offerImg1;


        ImageView offerImgSaleOut0;//售罄标记
        ImageView offerImgSaleOut1;//售罄标记



        public GridViewHolder(View view) {
            offerLayout = (LinearLayout) view.findViewById(R.id.v6_huopin_grid_offer_layout);
            offerLayout.setBackgroundColor(Color.parseColor("#00000000"));

            offerLayout0 = (LinearLayout) view.findViewById(R.id.v6_huopin_grid_offer_item0_layout);
            title0 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item0_title);
            price0 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item0_price);
            marketPrice0 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item0_marketprice);
            quantityBegin0 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item0_quantitybegin);
            orderCount0 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item0_ordercount);
            tagWuliu0 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item0_tag1);
            tagZsz0 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item0_tagzsz);
            tagHunpi0 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item0_tag3);
            offerImg0 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item0_img);
            offerImgSaleOut0 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item0_img_saleout);


            offerLayout1 = (LinearLayout) view.findViewById(R.id.v6_huopin_grid_offer_item1_layout);
            title1 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item1_title);
            price1 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item1_price);
            marketPrice1 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item1_marketprice);
            quantityBegin1 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item1_quantitybegin);
            orderCount1 = (TextView) view.findViewById(R.id.v6_huopin_grid_offer_item1_ordercount);
            tagWuliu1 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item1_tag1);
            tagZsz1 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item1_tagzsz);
            tagHunpi1 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item1_tag3);
            offerImg1 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item1_img);
            offerImgSaleOut1 = (ImageView) view.findViewById(R.id.v6_huopin_grid_offer_item1_img_saleout);


            // Both images are made square at 356/720 of the screen width, rounded. A 1080-pixel
            // screen gives (int)(356 * 1080 / 720f + 0.5f) = 534. The params are set only when the
            // width differs, and they are cast to RelativeLayout.LayoutParams, so the images'
            // parent has to be a RelativeLayout.
            int aWidth = DisplayUtil.getScreenWidth();
            int imgWidth = (int) (356 * aWidth / 720f + 0.5f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) offerImg0.getLayoutParams();
            if (params.width != imgWidth) {
                params.width = imgWidth;
                params.height = imgWidth;
                offerImg0.setLayoutParams(params);
            }
            params = (RelativeLayout.LayoutParams) offerImg1.getLayoutParams();
            if (params.width != imgWidth) {
                params.width = imgWidth;
                params.height = imgWidth;
                offerImg1.setLayoutParams(params);
            }
        }

        @Override
        protected void updateView(final HuopinOffer... offers) {
            // INVISIBLE rather than GONE keeps the second slot's space in the layout. Whatever an
            // earlier bind left in that slot stays set but hidden.
            offerLayout1.setVisibility(offers.length == 1 ? View.INVISIBLE : View.VISIBLE);
            title0.setText(offers[0].shili ? insertImageOnHead(offers[0].title,
                    "[img]") : offers[0].title);
            quantityBegin0.setText(String.format("%d%s起批", offers[0].quantityBegin,
                    offers[0].unit));
            tagWuliu0.setVisibility(offers[0].freight ? View.VISIBLE : View.GONE);
            tagHunpi0.setVisibility(offers[0].supportMix ? View.VISIBLE : View.GONE);
            offerImgSaleOut0.setVisibility(offers[0].saleOut ? View.VISIBLE : View.GONE);//售罄显示
            imageService.bindImage(offerImg0, offers[0].image1);

            SpannableStringBuilder spanStr = new SpannableStringBuilder();

            String targetSubject;

            // Crazy mode shows crazyPrice behind a three-character label and ignores the offer's
            // own flash flags. The label spans 0 to 3 and the currency sign 3 to 4. The decimals
            // are found in the whole builder because the label shifts every index by three: in
            // "夜惠价￥12.50" the shrunk part is 7 to 9.
            if (isCrazy) {
                tagZsz0.setVisibility(View.GONE);
                targetSubject = String.format("￥%s", formatPrice(offers[0].crazyPrice));
                offerLayout.setBackgroundColor(Color.parseColor("#00000000"));
                spanStr.append("夜惠价");
                spanStr.append(targetSubject);
                spanStr.setSpan(new RelativeSizeSpan(0.55f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new RelativeSizeSpan(0.7f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (targetSubject.indexOf(".") != -1) {
                    spanStr.setSpan(new RelativeSizeSpan(0.7f), spanStr.toString().indexOf(".") + 1, spanStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // price
                if (isAnnounce() || !offers[0].isShowCrazy || !validPrice(offers[0].crazyPriceNew)) {
                    tagZsz0.setVisibility(View.GONE);
                    targetSubject = String.format("￥%s", formatPrice(offers[0].price));
                } else {
                    tagZsz0.setVisibility(View.VISIBLE);
                    targetSubject = String.format("￥%s", formatPrice(offers[0].crazyPriceNew));
                }
                spanStr.append(targetSubject);
                spanStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (targetSubject.indexOf(".") != -1) {
                    spanStr.setSpan(new RelativeSizeSpan(0.7f), targetSubject.indexOf(".") + 1, targetSubject.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            price0.setText(spanStr);
            // Announce mode overrides the sold-out color choice.
            price0.setTextColor(Color.parseColor(isAnnounce ? "#2baf2b" : (offers[0].saleOut) ? "#333333" : "#FF0017"));
            spanStr.clear();
            // marketPrice
            if (isCrazy) {
                if (validPrice(offers[0].price)) {
                    targetSubject = String.format("伙拼价￥%s", formatPrice(offers[0].price, true));
                    spanStr.append(targetSubject);
                    spanStr.setSpan(new RelativeSizeSpan(0.83f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new StrikethroughSpan(), 3, targetSubject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    marketPrice0.setText(spanStr);
                    spanStr.clear();
                } else {
                    marketPrice0.setText("");
                }
            } else {
                if (validPrice(offers[0].marketPrice)) {
                    targetSubject = String.format("￥%s", formatPrice(offers[0].marketPrice, true));
                    spanStr.append(targetSubject);
                    spanStr.setSpan(new StrikethroughSpan(), 0, targetSubject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    marketPrice0.setText(spanStr);
                    spanStr.clear();
                } else {
                    marketPrice0.setText("");
                }
            }
            // orderCount
            if (isAnnounce) {
                targetSubject = String.format("%d人想买", offers[0].subscibeNum);
                spanStr.append(targetSubject);
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2baf2b")), 0, targetSubject.length() - 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                targetSubject = String.format("已拼%d单", offers[0].totalBookedAmout);
                spanStr.append(targetSubject);
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(offers[0].saleOut ? "#333333" : "#FF0017")), 2,
                        targetSubject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            orderCount0.setText(spanStr);
            spanStr.clear();
            // The listener is replaced on each bind so a recycled cell opens the offer it now
            // shows; the click is traced before Nav opens the detail page.
            offerLayout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent();
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    offers[0].traceClickEvent();

                    Nav.from(mContext).to(Uri.parse(String.format(
                            "http://detail.m.1688.com/page/index.html?offerId=%s",
                            offers[0].offerId)));
                }
            });

            // Slot 1 repeats slot 0's steps for offers[1] and is left untouched for a lone offer.
            if (offers.length == 2) {
                title1.setText(offers[1].shili ? insertImageOnHead(offers[1].title,
                        "[img]") : offers[1].title);
                quantityBegin1.setText(String.format("%d%s起批",
                        offers[1].quantityBegin, offers[1].unit));

                tagWuliu1.setVisibility(offers[1].freight ? View.VISIBLE : View.GONE);
                tagHunpi1.setVisibility(offers[1].supportMix ? View.VISIBLE : View.GONE);
                offerImgSaleOut1.setVisibility(offers[1].saleOut ? View.VISIBLE : View.GONE);//售罄显示

                imageService.bindImage(offerImg1, offers[1].image1);

                if (isCrazy) {
                    tagZsz1.setVisibility(View.GONE);
                    targetSubject = String.format("￥%s", formatPrice(offers[1].crazyPrice));
                    spanStr.append("夜惠价");
                    spanStr.append(targetSubject);

                    spanStr.setSpan(new RelativeSizeSpan(0.55f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new RelativeSizeSpan(0.7f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (targetSubject.indexOf(".") != -1) {
                        spanStr.setSpan(new RelativeSizeSpan(0.7f), spanStr.toString().indexOf(".") + 1, spanStr.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // price
                    if (isAnnounce() || !offers[1].isShowCrazy || !validPrice(offers[1].crazyPriceNew)) {
                        tagZsz1.setVisibility(View.GONE);
                        targetSubject = String.format("￥%s", formatPrice(offers[1].price));
                    } else {
                        tagZsz1.setVisibility(View.VISIBLE);
                        targetSubject = String.format("￥%s", formatPrice(offers[1].crazyPriceNew));
                    }
                    spanStr.append(targetSubject);
                    spanStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (targetSubject.indexOf(".") != -1) {
                        spanStr.setSpan(new RelativeSizeSpan(0.7f), targetSubject.indexOf(".") + 1, targetSubject.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                price1.setText(spanStr);
                price1.setTextColor(Color.parseColor(isAnnounce ? "#2baf2b" : (offers[1].saleOut) ? "#333333" : "#FF0017"));
                spanStr.clear();
                // marketPrice
                if (isCrazy) {
                    if (validPrice(offers[1].price)) {
                        targetSubject = String.format("伙拼价￥%s", formatPrice(offers[1].price, true));
                        spanStr.append(targetSubject);
                        spanStr.setSpan(new RelativeSizeSpan(0.83f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStr.setSpan(new StrikethroughSpan(), 3, targetSubject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        marketPrice1.setText(spanStr);
                        spanStr.clear();
                    } else {
                        marketPrice1.setText("");
                    }
                } else {
                    if (validPrice(offers[1].marketPrice)) {
                        targetSubject = String.format("￥%s", formatPrice(offers[1].marketPrice, true));
                        spanStr.append(targetSubject);
                        spanStr.setSpan(new StrikethroughSpan(), 0, targetSubject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        marketPrice1.setText(spanStr);
                        spanStr.clear();
                    } else {
                        marketPrice1.setText("");
                    }
                }
                quantityBegin1.setText(String.format("%d%s起批",
                        offers[1].quantityBegin, offers[1].unit));
                // orderCount
                if (isAnnounce) {
                    targetSubject = String.format("%d人想买", offers[1].subscibeNum);
                    spanStr.append(targetSubject);
                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2baf2b")), 0, targetSubject.length() - 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    targetSubject = String.format("已拼%d单", offers[1].totalBookedAmout);
                    spanStr.append(targetSubject);
                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(offers[1].saleOut ? "#333333" : "#FF0017")), 2,
                            targetSubject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                orderCount1.setText(spanStr);
                spanStr.clear();
                offerLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent newIntent = new Intent();
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        offers[1].traceClickEvent();

                        Nav.from(mContext).to(Uri.parse(String.format(
                                "http://detail.m.1688.com/page/index.html?offerId=%s",
                                offers[1].offerId)));
                    }
                });
            }
        }
    }

    /**
     * Binds a company row. The company is a HuopinOffer with offerFlag false, whose offerId serves
     * as the factory id and whose title serves as the company name.
     */
    private class CompanyViewHolder extends ViewHolder {
        TextView title;
        TextView orderCount;
        TextView offerSize;
        ImageView offerImg1;
        ImageView offerImg2;
        ImageView offerImg3;
        private View view;

        public CompanyViewHolder(View view) {
            this.view = view;
            title = (TextView) view.findViewById(R.id.v6_huopin_company_item_name);
            orderCount = (TextView) view.findViewById(R.id.v6_huopin_company_item_ordercount);
            offerSize = (TextView) view.findViewById(R.id.v6_huopin_company_item_offersize);
            offerImg1 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img1);
            offerImg2 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img2);
            offerImg3 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img3);
            // Sizes the first image at 478/720 and the other two at 234/720 of the screen width,
            // rounded, all square. On a 720-pixel screen these come to 478 and 234 pixels. The
            // params are cast to LinearLayout.LayoutParams, so the images' parent has to be a
            // LinearLayout.
            int aWidth = DisplayUtil.getScreenWidth();
            int imgWidth1 = (int) (478 * aWidth / 720f + 0.5f);
            int imgWidth = (int) (234 * aWidth / 720f + 0.5f);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) offerImg1.getLayoutParams();
            if (params.width != imgWidth1) {
                params.width = imgWidth1;
                params.height = imgWidth1;
                offerImg1.setLayoutParams(params);
            }
            params = (LinearLayout.LayoutParams) offerImg2.getLayoutParams();
            if (params.width != imgWidth) {
                params.width = imgWidth;
                params.height = imgWidth;
                offerImg2.setLayoutParams(params);
            }
            params = (LinearLayout.LayoutParams) offerImg3.getLayoutParams();
            if (params.width != imgWidth) {
                params.width = imgWidth;
                params.height = imgWidth;
                offerImg3.setLayoutParams(params);
            }
        }

        @Override
        protected void updateView(final HuopinOffer... offers) {
            title.setText(offers[0].shili ? insertImageOnHead(offers[0].title,
                    "[img]") : offers[0].title);

            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            String targetSubject = String.format("已拼%d单", offers[0].totalBookedAmout);
            spanStr.append(targetSubject);
            // Colors the count between the prefix and the final character, like offer rows, but
            // always in the same color with no sold-out check.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 2,
                    targetSubject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderCount.setText(spanStr);

            targetSubject = String.format("共%d款", offers[0].offerSize);
            spanStr.clear();
            spanStr.append(targetSubject);
            // Colors from index 1 to one before the end, which is the number between the
            // one-character prefix and the one-character suffix.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 1,
                    targetSubject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offerSize.setText(spanStr);

            imageService.bindImage(offerImg1, offers[0].image1);
            imageService.bindImage(offerImg2, offers[0].image2);
            imageService.bindImage(offerImg3, offers[0].image3);
            // Starts the factory detail screen with an explicit intent and the two extras. The
            // click is traced before the activity starts, and the listener is replaced on each
            // bind to follow the company now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HuopinFactoryDetailActivity.class);
                    intent.putExtra("factoryId", offers[0].offerId);
                    intent.putExtra("companyName", offers[0].title);
                    offers[0].traceClickEvent();
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

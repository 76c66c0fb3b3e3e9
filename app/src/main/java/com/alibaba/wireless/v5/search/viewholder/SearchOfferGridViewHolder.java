/*
 * Fills one grid cell of search results from a SearchOfferModel: image, a width-limited title,
 * price, deal count, city, up to two tags, ad markers and a slide-in panel with company details,
 * protection labels and same/similar-style links. initViews looks up every child view once, and
 * updateView relies on those fields, so it must run first. updateView rewrites each view on every
 * bind, so a recycled holder keeps nothing from its previous item. It also writes back to the
 * model, resetting the panel state 2 to 0. Tag and label helpers add a view and then hide or
 * remove it when TextViewUtils reports that its container has run out of width.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.v5.search.listener.OnTongkuanBtnClickListener;
import com.alibaba.wireless.v5.search.listener.OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.util.SearchOfferUtil;
import com.alibaba.wireless.search.util.TextViewUtils;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.uikit.component.GridLayout;

import java.text.DecimalFormat;
import java.util.List;

public class SearchOfferGridViewHolder extends AliRecyclerAdapter.AliViewHolder {
    /**
     * Fetched once per holder from ServiceManager and used only to load the remote offer image in
     * updateView.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public ImageView img;
    public ImageView floatChengIV;
    public ImageView shiliTag;
    public ImageView tongkuanIV;
    public ImageView biaowang;


    public TextView titleTV;
    public TextView price;
    public TextView dealnum;
    public TextView city;
    public TextView tag1;
    public TextView tag2;
    public TextView promote;
    public TextView floatTitle;
    public TextView floatChengYearTV;
    public TextView floatSamestyleTV;
    public TextView floatSimilarstyleTV;


    public LinearLayout tagCan;
    public LinearLayout tongkuanView;
    public ShowcaseTagView countryIv;
    public View tongkuanIVHot;
    public  GridLayout floatArrGridLayout; // 浮层属性

    public SearchOfferGridViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // Caches each child view by id. updateView calls methods on almost all of these fields
        // without null checks; only tag1 and tag2 are checked there.
        img = (ImageView) view.findViewById(R.id.search_offer_grid_item_img);
        titleTV = (TextView) view.findViewById(R.id.search_offer_grid_item_title);
        price = (TextView) view.findViewById(R.id.search_offer_grid_item_price);
        dealnum = (TextView) view.findViewById(R.id.search_offer_grid_item_dealnum);
        city = (TextView) view.findViewById(R.id.search_offer_grid_item_city);
        tagCan = (LinearLayout) view.findViewById(R.id.search_offer_grid_item_tag_can);
        tag1 = (TextView) view.findViewById(R.id.search_offer_grid_item_tag1);
        tag2 = (TextView) view.findViewById(R.id.search_offer_grid_item_tag2);
        biaowang=(ImageView) view.findViewById(R.id.search_offer_grid_iv_biaowang);
        promote=(TextView)view.findViewById(R.id.search_offer_grid_iv_promote);


        shiliTag = (ImageView) view.findViewById(R.id.search_offer_grid_item_shili);
        countryIv = (ShowcaseTagView) view.findViewById(R.id.search_dz_image);
        tongkuanIV = (ImageView) view.findViewById(R.id.search_offer_grid_item_detail);
        tongkuanIVHot = view.findViewById(R.id.search_offer_grid_item_detail_hot);
        tongkuanView = (LinearLayout) view.findViewById(R.id.search_offer_grid_float);
        floatTitle = (TextView) view.findViewById(R.id.search_offer_grid_float_title);
        floatChengIV = (ImageView) view.findViewById(R.id.search_offer_grid_float_cheng);
        floatChengYearTV = (TextView) view.findViewById(R.id.search_offer_grid_float_years);
        floatArrGridLayout = (GridLayout) view.findViewById(R.id.search_offer_grid_float_attr);
        floatSamestyleTV = (TextView) view.findViewById(R.id.search_offer_grid_float_same);
        floatSimilarstyleTV = (TextView) view.findViewById(R.id.search_offer_grid_float_similar);
    }

    /**
     * A null item returns at once and leaves the views showing whatever they held before. The
     * listeners are captured by the click handlers built below.
     */
    public void updateView(final SearchOfferModel item, String verticalProductFlag, final OnTongkuanBtnClickListener onTongkuanClick, final OnTongkuanViewClickListener onTongkuanViewClickListener) {

        if (null == item) {
            return;
        }

        // A negative price or deal count hides its view, while zero is still shown. The text is
        // still set further down.
        price.setVisibility(item.getPrice() < 0 ? View.GONE : View.VISIBLE);
        dealnum.setVisibility(item.getDealNum() < 0 ? View.GONE : View.VISIBLE);
        city.setVisibility(null == item.getCity() ? View.GONE : View.VISIBLE);


        // Both tags start hidden and tag2 gets its orange default background back, because setTag1
        // and setTag2 overwrite visibility and background on a recycled cell.
        if (tag1 != null) {
            if (tag1.getVisibility() != View.GONE)
                tag1.setVisibility(View.GONE);
        }
        if (tag2 != null) {
            if (tag2.getVisibility() != View.GONE)
                tag2.setVisibility(View.GONE);
        }
        if (tag2 != null) {
            tag2.setBackgroundResource(R.color.color_ff7301);
        }
        // With two or more tags, the first two fill tag1 and tag2 and the retail profit is not
        // shown. For example, [A,B,C] gives A and B, and C is dropped. With one tag, tag1 shows it
        // and tag2 may show profit. With a null or empty list, only the profit tag can appear.
        if (item.getTags() != null) {
            if (item.getTags().size() > 1) {
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        setTag1(item.getTags().get(0), tag1);
                    }
                    if (i == 1) {
                        setTag1(item.getTags().get(1), tag2);
                    }
                }
            } else {
                for (int i = 0; i < item.getTags().size(); i++) {
                    setTag1(item.getTags().get(i), tag1);

                }
                setTag2(item, tag2);

            }

        } else {

            setTag2(item, tag2);

        }


        // With no showcase model the country badge is hidden. Otherwise its own view holder binds
        // the data.
        if (item.getShowcaseTagModel() != null) {
            countryIv.getViewHolder().bindData(item.getShowcaseTagModel());
        } else {
            countryIv.setVisibility(View.GONE);
        }
        if (item.getType() != null && item.getType().equals("bid")) {
            biaowang.setVisibility(View.VISIBLE);
        }else {
            biaowang.setVisibility(View.GONE);
        }
        // Type "p4p" shows only the promote label, while "bid" shows both the promote label and
        // the biaowang icon.
        if (item.getType() != null && item.getType().equals("p4p")) {
            promote.setVisibility(View.VISIBLE);
        }
        else if (item.getType() != null && item.getType().equals("bid")) {
            promote.setVisibility(View.VISIBLE);
        }
        else {
            promote.setVisibility(View.GONE);
        }



        String url = item.getImgUrl();
        // The image is requested as a 162dp square, converted to pixels for the current screen.
        int imageSize = DisplayUtil.dipToPixel(162);
        // A locked picture always shows the placeholder; with no URL and no lock the view is
        // cleared.
        if (item.isPicLocked()) {
            img.setImageResource(R.drawable.search_pic);
        } else if (url != null) {
            imageService.bindImage(img, url, imageSize, imageSize);
        } else {
            img.setImageDrawable(null);
        }

        // The title is cut by a weighted character count rather than measured text width. The red
        // bracketed individual text, if any, goes in front of it.
        String titleStr = item.getTitle();

        int strWidth = 0;
        int totalWidth = 64;
        String cutStr = "";


        SpannableStringBuilder spanString = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(item.getIndividualText())) {
            String individualText = String.format("[%s]", item.getIndividualText());
            spanString.append(individualText);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 0, individualText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Rough width estimate: digits and latin letters count 2, spaces 1, anything else 4
        if (titleStr != null) {
            // The weight starts from the prefix length: "[新]" (length 3) gives (3-1)*4 = 8. With
            // no prefix it starts at -4, which gives the title four extra units.
            strWidth = (spanString.length() - 1) * 4;
            for (int i = 0; i < titleStr.length(); i++) {
                char c = titleStr.charAt(i);
                if (c >= '0' && c <= '9') {
                    strWidth = strWidth + 2;
                } else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                    strWidth = strWidth + 2;
                } else if (c == ' ') {
                    strWidth = strWidth + 1;
                } else {
                    strWidth = strWidth + 4;
                }
                // Once the weight reaches 64, the title is cut before character i and "..." is
                // appended. For example, with no prefix, 17 CJK characters reach -4+17*4 = 64 at
                // i=16, so 16 characters are kept.
                if (strWidth >= totalWidth) {
                    cutStr = titleStr.substring(0, i) + "...";
                    break;
                }
            }
            // If the limit is never reached, the whole title is kept. An empty or null title
            // leaves cutStr empty, so only the prefix is shown.
            if (TextUtils.isEmpty(cutStr)) {
                cutStr = titleStr;
            }

        }
        if (!TextUtils.isEmpty(cutStr)) {
            SpannableString titleTVSp = new SpannableString(cutStr);
            spanString.append(titleTVSp);
        }

        // Always set, possibly to an empty builder, so a recycled cell never keeps the old title.
        if (spanString != null) {
            titleTV.setText(spanString);
        }

        // "##0.00" always prints at least one integer digit and two decimals: 5 becomes "5.00" and
        // 0.5 becomes "0.50". A locked price shows a fixed text instead of the number.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        if (!item.isPriceLocked()) {
            price.setText("￥" + fnum.format(item.getPrice()));
        } else {
            price.setText("￥授权可见");
        }
        dealnum.setText("成交" + item.getDealNum() + "笔");
        city.setText(item.getCity());

        if (item.getShiliTag() != null && item.getShiliTag().isEnable()) {
            shiliTag.setVisibility(View.VISIBLE);
        } else {
            shiliTag.setVisibility(View.GONE);
        }


        // showTongkuan 1 slides the panel in and hides the hot icon. 2 slides it out and resets
        // the model to 0, so a later rebind shows it hidden without replaying the animation. Any
        // other value hides the panel with no animation.
        if (1 == item.getShowTongkuan()) {
            tongkuanView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
            tongkuanView.setVisibility(View.VISIBLE);
            tongkuanIVHot.setVisibility(View.GONE);
        } else if (2 == item.getShowTongkuan()) {
            item.setShowTongkuan(0);
            tongkuanView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
            tongkuanView.setVisibility(View.GONE);
            tongkuanIVHot.setVisibility(View.VISIBLE);
        } else {
            tongkuanView.setVisibility(View.GONE);
            tongkuanIVHot.setVisibility(View.VISIBLE);
        }


        // Handlers are rebuilt on each bind so they report the item currently shown. The detail
        // icon and the hot icon both call the button listener, and nothing happens when that
        // listener is null.
        tongkuanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }
            }
        });

        tongkuanIVHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }
            }
        });
        // Tapping the open panel reports the same item to the view listener.
        tongkuanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTongkuanViewClickListener.onTongkuanViewClick(item);
            }
        });

        floatTitle.setText(item.getCompanyName());
        // When getTpMember() is false the icon is hidden and the year text cleared.
        if (item.getTpMember()) {
            floatChengIV.setVisibility(View.VISIBLE);
            floatChengYearTV.setText(item.getTpYear() + "年");
        } else {
            floatChengIV.setVisibility(View.GONE);
            floatChengYearTV.setText("");
        }

        // One row with 2dp spacing. The grid is emptied first so labels from the previous item
        // don't pile up.
        floatArrGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(2));
        floatArrGridLayout.setMaxRow(1);
        floatArrGridLayout.setStandard(false);
        floatArrGridLayout.removeAllViews();

        List<String> buyerProtections = item.getBuyerProtections();

        // Protection labels are added in list order, then at most one inspection label, with
        // factory inspection taking precedence over business inspection. The null branch adds only
        // that inspection label.
        if (null != buyerProtections) {
            for (int i = 0; i < buyerProtections.size(); i++) {
                addRzName(floatArrGridLayout, buyerProtections.get(i));
            }
            if (item.isFactoryInspection()) {
                addRzName(floatArrGridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(floatArrGridLayout, "深度验商");
            }
        } else {
            if (item.isFactoryInspection()) {
                addRzName(floatArrGridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(floatArrGridLayout, "深度验商");
            }
        }


        // The same-style and similar-style links are filled by SearchOfferUtil from the item.
        SearchOfferUtil.updateStyleView(floatSamestyleTV, SearchOfferUtil.mSameStyle, item);
        SearchOfferUtil.updateStyleView(floatSimilarstyleTV, SearchOfferUtil.mSimilarStyle, item);

    }

    /**
     * Inflates a label, adds its TextView to the grid, and removes it again when
     * getIsSearchGvwidth reports the grid too full. With a single row, labels that don't fit are
     * dropped, and later shorter ones are still tried.
     */
    public void addRzName(GridLayout mComment, String topicName) {
        LayoutInflater mInflater = LayoutInflater.from(AppUtil.getApplication());
        View mView = mInflater.inflate(R.layout.user_comment_textview, null);
        TextView mTv = (TextView) mView.findViewById(R.id.tv_comment);
        mTv.setText(topicName);
        mComment.addView(mTv);
        if (!TextViewUtils.getIsSearchGvwidth(mComment)) {
            mComment.removeView(mView);
        }

    }

    /**
     * Shows the tag name and uses the tag's styleId directly as the background color. The tag is
     * hidden again when the tagCan width check fails. tag and tv must be non-null here.
     */
    public void setTag1(SearchOfferModel.TagData tag, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(tag.getName());
        tv.setBackgroundColor(tag.getStyleId());

        if (!TextViewUtils.getIsTrueGridWidth(tagCan)) {
            tv.setVisibility(View.GONE);
        }


    }

    /**
     * 零售利润:tbProfit
     */
    public void setTag2(SearchOfferModel item, TextView tag2) {
        // Does nothing when tbProfit is empty, so the tag stays hidden from the reset in
        // updateView. A profit color of 0 keeps the orange default background.
        if (!TextUtils.isEmpty(item.getTbProfit())) {
            tag2.setVisibility(View.VISIBLE);
            tag2.setText("零售利润:" + item.getTbProfit());
            if (item.getTbProfitColor() != 0) {
                tag2.setBackgroundColor(item.getTbProfitColor());
            }
            if (!TextViewUtils.getIsTrueGridWidth(tagCan)) {
                tag2.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Binds one search-result offer into a cell of a recycler grid. initViews looks up every child
 * view once, and updateView is then called for each bind with the offer model and two click
 * listeners. updateView first resets state a recycled cell may carry, then fills price, tags,
 * badges, image, a weighted-length title and a floating company panel. setTag1, setTag2 and
 * addRzName add tag and label content, and each asks TextViewUtils whether it still fits, hiding
 * or removing it when it does not.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.alibaba.wireless.search.util.TextViewUtils;
import com.alibaba.wireless.search.v5search.listener.OnTongkuanBtnClickListener;
import com.alibaba.wireless.search.v5search.listener.OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.util.SearchOfferUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;

import java.text.DecimalFormat;
import java.util.List;

public class SearchOfferGridViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public TextView titleTV;
    public TextView price;
    public TextView dealnum;
    public TextView promote;
    public ImageView img;
    public TextView city;
    public TextView tag1;
    public TextView tag2;
    public ImageView biaowang;
    public ImageView shiliTag;
    public LinearLayout tagCan;
    public ImageView tongkuanIV;
    public View tongkuanIVHot;
    public LinearLayout tongkuanView;
    public TextView floatTitle;
    public ImageView floatChengIV;
    public TextView floatChengYearTV;
    public GridLayout floatArrGridLayout;
    public TextView floatSamestyleTV;
    public TextView floatSimilarstyleTV;
    public ShowcaseTagView countryIv;

    /**
     * Fetched from ServiceManager once when the holder is built and reused for every image bind of
     * this cell.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-1937324162);
    }

    public SearchOfferGridViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        img = itemView.findViewById(R.id.search_offer_grid_item_img);
        titleTV = itemView.findViewById(R.id.search_offer_grid_item_title);
        this.price = itemView.findViewById(R.id.search_offer_grid_item_price);
        dealnum = itemView.findViewById(R.id.search_offer_grid_item_dealnum);
        city = itemView.findViewById(R.id.search_offer_grid_item_city);
        tagCan = itemView.findViewById(R.id.search_offer_grid_item_tag_can);
        tag1 = itemView.findViewById(R.id.search_offer_grid_item_tag1);
        tag2 = itemView.findViewById(R.id.search_offer_grid_item_tag2);
        biaowang = itemView.findViewById(R.id.search_offer_grid_iv_biaowang);
        promote = itemView.findViewById(R.id.search_offer_grid_iv_promote);
        shiliTag = itemView.findViewById(R.id.search_offer_grid_item_shili);
        countryIv = (ShowcaseTagView) itemView.findViewById(R.id.search_dz_image);
        tongkuanIV = (ImageView) itemView.findViewById(R.id.search_offer_grid_item_detail);
        tongkuanIVHot = itemView.findViewById(R.id.search_offer_grid_item_detail_hot);
        tongkuanView = (LinearLayout) itemView.findViewById(R.id.search_offer_grid_float);
        floatTitle = (TextView) itemView.findViewById(R.id.search_offer_grid_float_title);
        floatChengIV = (ImageView) itemView.findViewById(R.id.search_offer_grid_float_cheng);
        floatChengYearTV = (TextView) itemView.findViewById(R.id.search_offer_grid_float_years);
        floatArrGridLayout = (GridLayout) itemView.findViewById(R.id.search_offer_grid_float_attr);
        floatSamestyleTV = (TextView) itemView.findViewById(R.id.search_offer_grid_float_same);
        floatSimilarstyleTV = (TextView) itemView.findViewById(R.id.search_offer_grid_float_similar);
    }

    public void updateView(final SearchOfferModel item, String integration,
                           final OnTongkuanBtnClickListener onTongkuanClick,
                           final OnTongkuanViewClickListener onTongkuanViewClickListener) {
        if (item == null) {
            return;
        }

        // Price and deal count use a negative value to mean absent; their text is still set
        // further down even when hidden.
        price.setVisibility(item.getPrice() < 0 ? View.GONE : View.VISIBLE);
        dealnum.setVisibility(item.getDealNum() < 0 ? View.GONE : View.VISIBLE);
        city.setVisibility(item.getCity() == null ? View.GONE : View.VISIBLE);
        // Both tags are hidden before any tag data is applied, because a recycled cell may still
        // show tags from an earlier offer.
        if (tag1 != null && tag1.getVisibility() != View.GONE) {
            tag1.setVisibility(View.GONE);
        }
        if (tag2 != null) {
            if (tag2.getVisibility() != View.GONE) {
                tag2.setVisibility(View.GONE);
            }
            // Restores the default background, since setTag1 may have painted tag2 with a style
            // colour and setTag2 only repaints when its colour is non-zero.
            tag2.setBackgroundResource(R.color.color_ff7301);
        }

        // With two or more tags, only the first two are shown, in tag1 and tag2, and the profit
        // tag is skipped. With one tag it goes to tag1 and tag2 takes the profit tag. With an
        // empty or null list only the profit tag is tried.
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

        if (item.getShowcaseTagModel() != null) {
            countryIv.getViewHolder().bindData(item.getShowcaseTagModel());
        } else {
            countryIv.setVisibility(View.GONE);
        }

        // 查询竞价的标示，并与TYPE的标示设置来确定显示竞价TYPE，还是P4P
        if (null != item.getType() && item.getType().equals("bid")) {
            biaowang.setVisibility(View.VISIBLE);
        } else {
            biaowang.setVisibility(View.GONE);
        }

        // Promote shows for both "p4p" and "bid", while biaowang above shows only for "bid".
        if (null != item.getType() && item.getType().equals("p4p")) {
            promote.setVisibility(View.VISIBLE);
        } else if (null != item.getType() && item.getType().equals("bid")) {
            promote.setVisibility(View.VISIBLE);
        } else {
            promote.setVisibility(View.GONE);
        }

        String imagePic = item.getImgUrl();
        // The image is requested as a 162dp square in pixels. A locked picture always shows the
        // local placeholder instead of loading the URL; with no URL the view is cleared.
        int w = DisplayUtil.dipToPixel(162f);
        if (item.isPicLocked()) {
            img.setImageResource(R.drawable.search_pic);
        } else {
            if (imagePic != null) {
                imageService.bindImage(img, imagePic, w, w);
            } else {
                img.setImageDrawable(null);
            }
        }

        String title = item.getTitle();
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

        // Prefixes the title with the bracketed individual text, coloured red over exactly the
        // bracketed span.
        if (!TextUtils.isEmpty(item.getIndividualText())) {
            String individualText = String.format("[%s]", item.getIndividualText());

            titleBuilder.append(individualText);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0017"));
            titleBuilder.setSpan(colorSpan, 0, individualText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 按加权长度截断标题：数字和字母记2，空格记1，其他字符记4，前缀每字符记4，达到64时加...
        int TitleLen = 64;
        if (title != null) {
            int sum = 0;
            int len = 0;
            // The limit shrinks by 4 per prefix character beyond the first. With no prefix the
            // length is 0 and outLen = 64 - (-1)*4 = 68. With "[ab]" the length is 4 and outLen =
            // 64 - 3*4 = 52.
            int outLen = TitleLen - (titleBuilder.length() - 1) * 4;
            for (int i = 0; i < title.length(); i++) {
                char c = title.charAt(i);
                len = 4;
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    len = 2;
                } else if (c == ' ') {
                    len = 1;
                }
                sum += len;
                // The character that reaches the limit is dropped. With no prefix and an
                // all-letter title, the sum is 2*(i+1), so it hits 68 at i = 33 and 33 letters
                // plus "..." are kept. An all-CJK title hits 68 at i = 16 and keeps 16 characters.
                if (sum >= outLen) {
                    title = title.substring(0, i) + "...";
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(title)) {
            titleBuilder.append(title);
        }

        titleTV.setText(titleBuilder);

        // Always two decimals, with at least one integer digit: 5 becomes "5.00" and 1234.5
        // becomes "1234.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        if (!item.isPriceLocked()) {
            this.price.setText("￥" + df.format(item.getPrice()));
        } else {
            this.price.setText("￥授权可见");
        }

        dealnum.setText("成交"+item.getDealNum()+"笔");
        city.setText(item.getCity());

        if (null != item.getShiliTag() && item.getShiliTag().isEnable()) {
            shiliTag.setVisibility(View.VISIBLE);
        } else {
            shiliTag.setVisibility(View.GONE);
        }

        // A value of 1 slides the panel in and hides the hot icon. A value of 2 slides it out once
        // and resets the model to 0, so later binds of the same offer take the last branch with no
        // animation. Any other value hides the panel without animation.
        if (1 == item.getShowTongkuan()) {
            tongkuanView.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
            tongkuanView.setVisibility(View.VISIBLE);
            tongkuanIVHot.setVisibility(View.GONE);

        } else if (2 == item.getShowTongkuan()) {
            item.setShowTongkuan(0);
            tongkuanView.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
            tongkuanView.setVisibility(View.GONE);
            tongkuanIVHot.setVisibility(View.VISIBLE);
        } else {
            tongkuanView.setVisibility(View.GONE);
            tongkuanIVHot.setVisibility(View.VISIBLE);
        }

        // Listeners are recreated on every bind so that each captures the current item rather than
        // one from an earlier use of this cell.
        tongkuanIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }
            }
        });
        tongkuanIVHot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }

            }
        });
        tongkuanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTongkuanViewClickListener.onTongkuanViewClick(item);
            }
        });

        floatTitle.setText(item.getCompanyName());
        if (item.getTpMember()) {
            floatChengIV.setVisibility(View.VISIBLE);
            floatChengYearTV.setText(item.getTpYear() + "年");
        } else {
            floatChengIV.setVisibility(View.GONE);
            floatChengYearTV.setText("");
        }

        // The label grid is set to one row and cleared on each bind, so labels from a previous
        // offer never pile up.
        floatArrGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(2f));
        floatArrGridLayout.setMaxRow(1);
        floatArrGridLayout.setStandard(false);
        floatArrGridLayout.removeAllViews();
        // Buyer protection names are added in list order, followed by at most one inspection
        // label, with the factory one taking precedence over the business one.
        List<String> list = item.getBuyerProtections();
        if (list == null) {
            if (item.isFactoryInspection()) {
                addRzName(floatArrGridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(floatArrGridLayout, "深度验商");
            }

        } else {
            for (int i = 0; i < list.size(); i++) {
                addRzName(floatArrGridLayout, list.get(i));
            }
            if (item.isFactoryInspection()) {
                addRzName(floatArrGridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(floatArrGridLayout, "深度验商");
            }
        }

        // The same-style and similar-style texts are filled by SearchOfferUtil using its shared
        // mSameStyle and mSimilarStyle values.
        SearchOfferUtil.updateStyleView(floatSamestyleTV, SearchOfferUtil.mSameStyle, item);
        SearchOfferUtil.updateStyleView(floatSimilarstyleTV, SearchOfferUtil.mSimilarStyle, item);

    }

    /**
     * Inflates one label, adds it to the grid, then removes it again when
     * TextViewUtils.getIsSearchGvwidth rejects the grid, so each label is tried in turn against
     * that check.
     */
    public void addRzName(GridLayout gvwidth, String name) {
        // Inflated without a parent, so the root view is detached until it is added to the grid.
        View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.user_comment_textview, null);
        TextView rzName = (TextView) view.findViewById(R.id.tv_comment);
        rzName.setText(name);
        gvwidth.addView(rzName);
        if (!TextViewUtils.getIsSearchGvwidth(gvwidth)) {
            gvwidth.removeView(view);
        }
    }

    /**
     * Makes the tag visible with its name and uses styleId directly as a colour int for the
     * background. The tagCan width check runs after that, and a failing result hides the tag
     * again.
     */
    public void setTag1(SearchOfferModel.TagData tagData, TextView tag1) {
        tag1.setVisibility(View.VISIBLE);
        tag1.setText(tagData.getName());
        tag1.setBackgroundColor(tagData.getStyleId());
        boolean isTrue = TextViewUtils.getIsTrueGridWidth(tagCan);
        if (!isTrue) {
            tag1.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when tbProfit is empty, leaving v hidden as updateView reset it.
     */
    public void setTag2(SearchOfferModel item, TextView v) {
        if (!TextUtils.isEmpty(item.getTbProfit())) {
            v.setVisibility(View.VISIBLE);
            v.setText("零售利润:" + item.getTbProfit());
            // A colour of 0 means none was given, so the default background set in updateView
            // stays.
            if (item.getTbProfitColor() != 0) {
                v.setBackgroundColor(item.getTbProfitColor());
            }
            // The same tagCan width check as setTag1 runs after the profit tag is shown, and a
            // failing result hides it.
            boolean isTrue = TextViewUtils.getIsTrueGridWidth(tagCan);
            if (!isTrue) {
                v.setVisibility(View.GONE);
            }
        }

    }
}

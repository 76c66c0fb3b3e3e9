/*
 * Binds one search offer row: updateView takes a SearchOfferModel and fills the views that
 * initViews looked up, choosing each badge's, tag's and label's visibility from the model's
 * fields. The holder is recycled across rows, so each bind resets the tags, the attribute grid,
 * the click listeners and the image before setting them for the current item. The title is
 * shortened by a per-character width estimate, and tag slots are filled in order with tag3 as the
 * fallback. The attribute grid is rebuilt through addAttriView and addRzName. The right-hand
 * same-style panel slides in or out according to the model's showTongkuan value, and clicks go to
 * the two listeners passed into updateView.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.graphics.Color;
import android.text.Spannable;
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
import com.alibaba.wireless.ut.UTLog;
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

public class SearchOfferListViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public ImageView img;
    public TextView title;
    public TextView price;
    public TextView tradenum; // 起批量
    public TextView dealnum; // 成交
    public TextView city;
    public TextView tag1; // 标记第一位
    public TextView tag2; // 标记第二位
    public TextView tag3;
    public LinearLayout linearviews;
    public ImageView biaowang; // 标王
    public TextView promote;// 竞价
    public ShowcaseTagView countryIv;
    //右侧详情widget开始
    public ImageView shiliTag;//实力标签
    public TextView shiliTagName;
    public TextView shiliTagTypeText;
    public View detailicon;
    public View detailiconHot;
    public View detailiconshow;
    public View listitemright;
    public TextView listitemdetailname;
    public ImageView veracity; //实信
    public TextView verayears;
    public TextView samestyletext;
    public TextView similarstyletext;
    public GridLayout deatailatrri;
    /**
     * Fetched once per holder from ServiceManager and used only to load the offer picture into img
     * at a fixed size.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    //右侧详情widget结束
    protected DecimalFormat fnum = new DecimalFormat("##0.00");

    public SearchOfferListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        // updateView dereferences every field assigned here, so these lookups must have run before
        // any bind.
        img = (ImageView) itemView.findViewById(R.id.search_offer_list_item_img);
        title = (TextView) itemView.findViewById(R.id.search_offer_list_item_title);
        price = (TextView) itemView.findViewById(R.id.search_offer_list_item_price);
        tradenum = (TextView) itemView.findViewById(R.id.search_offer_list_item_tradenum);
        dealnum = (TextView) itemView.findViewById(R.id.search_offer_list_item_dealnum);
        city = (TextView) itemView.findViewById(R.id.search_offer_list_item_city);
        tag1 = (TextView) itemView.findViewById(R.id.search_offer_list_item_tag_1);
        tag2 = (TextView) itemView.findViewById(R.id.search_offer_list_item_tag_2);
        tag3 = (TextView) itemView.findViewById(R.id.search_offer_list_item_tag_3);
        linearviews = (LinearLayout) itemView.findViewById(R.id.search_offer_list_linearviews);
        biaowang = (ImageView) itemView.findViewById(R.id.search_offer_list_iv_biaowang);
        promote = (TextView) itemView.findViewById(R.id.search_offer_list_iv_promote);
        shiliTag = (ImageView) itemView.findViewById(R.id.search_offer_list_item_shili);
        shiliTagName = (TextView) itemView.findViewById(R.id.search_offer_list_shili_tag_name);
        shiliTagTypeText = (TextView) itemView.findViewById(R.id.search_offer_list_shili_tag_type_text);
        countryIv = (ShowcaseTagView) itemView.findViewById(R.id.search_dz_image);
        detailicon = itemView.findViewById(R.id.search_offer_list_item_detail);
        detailiconHot = itemView.findViewById(R.id.search_offer_list_item_detail_hot);
        detailiconshow = itemView.findViewById(R.id.search_offer_list_item_right_detail);

        listitemright = itemView.findViewById(R.id.search_offer_list_item_right);
        listitemdetailname = (TextView) itemView.findViewById(R.id.search_offer_list_detail_title);
        veracity = (ImageView) itemView.findViewById(R.id.search_offer_list_detail_biaowang);
        verayears = (TextView) itemView.findViewById(R.id.search_offer_list_detail_years);
        samestyletext = (TextView) itemView.findViewById(R.id.samestyle);
        similarstyletext = (TextView) itemView.findViewById(R.id.similarstyle);
        deatailatrri = (GridLayout) itemView.findViewById(R.id.search_offer_list_deatail_attr);

        deatailatrri.setHorizontalSpace(DisplayUtil.dipToPixel(2));//设置 左右 间距
        deatailatrri.setExtraMarginArray(new int[]{DisplayUtil.dipToPixel(120), DisplayUtil.dipToPixel(60)}); //设置追加外边距
        deatailatrri.setMaxRow(1);//设置行数，防止换行显示
        deatailatrri.setStandard(false); //设置每行布局是否平均;
    }

    /**
     * Read by ifDetailViewShow and HideDetailView; while it is null, both treat the panel as
     * hidden.
     */
    private View mDetailIconShow = null;

    /**
     * 更新视图
     *
     * @param item
     * @param verticalProductFlag
     */
    public void updateView(final SearchOfferModel item, String verticalProductFlag,
                           final OnTongkuanBtnClickListener onTongkuanClick, final OnTongkuanViewClickListener onTongkuanViewClickListener) {
        // A null item returns at once, so the row keeps whatever the previous bind left on screen.
        if (item == null) {
            return;
        }
        listitemdetailname.setText(item.getCompanyName());
        if (!item.getTpMember()) {
            veracity.setVisibility(View.GONE);
        } else {
            veracity.setVisibility(View.VISIBLE);
        }
        // The year value is formatted with a trailing 年, so a tpYear of 3 shows as "3年".
        verayears.setText(String.format("%s年", item.getTpYear()));
        //设置同款信息
        SearchOfferUtil.updateStyleView(samestyletext, SearchOfferUtil.mSameStyle, item);
        //设置相似信息
        SearchOfferUtil.updateStyleView(similarstyletext, SearchOfferUtil.mSimilarStyle, item);
        // The grid is cleared and refilled on every bind, so labels from a row that used this
        // holder earlier do not pile up.
        addAttriView(item, deatailatrri);
        // Listeners are replaced on every bind so that a click reports the item now shown, not one
        // captured by an earlier bind of this recycled holder.
        detailicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知用户点同款
                if (null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }
            }
        });

        detailiconHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTongkuanClick) {
                    onTongkuanClick.onTongkuanBtnClick(item);
                }
            }
        });

        // The thresholds differ: a negative price or deal count hides its label, a trade number of
        // zero or less hides its label, and a null city hides the city.
        price.setVisibility(item.getPrice() < 0 ? View.GONE : View.VISIBLE);
        tradenum.setVisibility(item.getTradeNum() <= 0 ? View.GONE : View.VISIBLE);
        dealnum.setVisibility(item.getDealNum() < 0 ? View.GONE : View.VISIBLE);
        city.setVisibility(null == item.getCity() ? View.GONE : View.VISIBLE);
        // All three tag slots are forced to GONE before the tag logic below, which only ever turns
        // them back on.
        if (null != tag1 && tag1.getVisibility() != View.GONE) {
            tag1.setVisibility(View.GONE);
        }
        if (null != tag2 && tag2.getVisibility() != View.GONE) {
            tag2.setVisibility(View.GONE);
        }
        if (null != tag3) {
            if (tag3.getVisibility() != View.GONE) {
                tag3.setVisibility(View.GONE);
            }
            // tag3's background goes back to the color_ff7301 resource each bind; setVisiTag3 may
            // then override it with the item's profit color.
            tag3.setBackgroundResource(R.color.color_ff7301);
        }
        if (null != item.getShowcaseTagModel()) {
            countryIv.getViewHolder().bindData(item.getShowcaseTagModel());
        } else {
            countryIv.setVisibility(View.GONE);
        }
        //可能是bua ， bid，p4p
        if (null != item.getType()) {
            // A type of "bid" shows both the biaowang badge and the promote label, "p4p" shows
            // only promote, and any other value or null hides both.
            if ("bid".equals(item.getType())) {
                biaowang.setVisibility(View.VISIBLE);
            } else {
                biaowang.setVisibility(View.GONE);
            }
            if (item.getType().equals("p4p")) {
                promote.setVisibility(View.VISIBLE);
            } else if ("bid".equals(item.getType())) {
                promote.setVisibility(View.VISIBLE);
            } else {
                promote.setVisibility(View.GONE);
            }
        } else {
            biaowang.setVisibility(View.GONE);
            promote.setVisibility(View.GONE);
        }

        //实力标
        if (null != item.getShiliTag()) {
            // A shili tag that is present but not enabled is hidden exactly as if it were absent.
            if (item.getShiliTag().isEnable()) {
                shiliTag.setVisibility(View.VISIBLE);
                shiliTagName.setText(item.getShiliTag().getName());
                shiliTagTypeText.setText(item.getShiliTag().getTypeText());
                shiliTagName.setVisibility(View.VISIBLE);
                shiliTagTypeText.setVisibility(View.VISIBLE);
            } else {
                shiliTagName.setVisibility(View.GONE);
                shiliTagTypeText.setVisibility(View.GONE);
                shiliTag.setVisibility(View.GONE);
            }
        } else {
            shiliTagName.setVisibility(View.GONE);
            shiliTagTypeText.setVisibility(View.GONE);
            shiliTag.setVisibility(View.GONE);
        }
        // With two or more tags, tag1 and tag2 are filled and tag3 stays hidden. With one tag,
        // tag1 is filled and setVisiTag3 runs. With a null or empty list, only setVisiTag3 runs.
        // Each styleId is used directly as the background color value.
        if (null != item.getTags()) {
            if (item.getTags().size() > 0) {
                tag1.setVisibility(View.VISIBLE);
                SearchOfferModel.TagData tagData = item.getTags().get(0);
                tag1.setText(tagData.getName());
                tag1.setBackgroundColor(tagData.getStyleId());
                // The width check on linearviews runs after the text is set, so it sees the new
                // label; if it returns false the tag is hidden again.
                if (!TextViewUtils.getIsTrueWeith(linearviews)) {
                    tag1.setVisibility(View.GONE);
                }
                if (item.getTags().size() > 1) {
                    tag2.setVisibility(View.VISIBLE);
                    SearchOfferModel.TagData tagData1 = item.getTags().get(1);
                    tag2.setText(tagData1.getName());
                    tag2.setBackgroundColor(tagData1.getStyleId());
                    if (!TextViewUtils.getIsTrueWeith(linearviews)) {
                        tag2.setVisibility(View.GONE);
                    }
                } else {
                    setVisiTag3(item);
                }
            } else {
                setVisiTag3(item);
            }
        } else {
            setVisiTag3(item);
        }

        String url = item.getImgUrl();
        // 90dp converted to pixels, used as both width and height of the requested image.
        int imageSize = DisplayUtil.dipToPixel(90);

        // A locked picture shows the search_pic placeholder instead of loading. A null URL clears
        // the drawable so a recycled row does not keep the previous offer's image.
        if (item.isPicLocked()) {//lock pic
            img.setImageResource(R.drawable.search_pic);
        } else if (null != url) {
            imageService.bindImage(img, url, imageSize, imageSize);
        } else {
            img.setImageDrawable(null);
        }


        String titleStr = item.getTitle();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getIndividualText())) {
            // The individual text is wrapped in brackets and colored #FF0017 across its whole
            // length, brackets included, ahead of the title.
            String lb = String.format("[%s]", item.getIndividualText());
            ssb.append(lb);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 0, lb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (null != titleStr) {
            String shortstr = "";

            // 按字符类别估算标题宽度，超出后截断并追加省略号
            int total_length = (ssb.length() - 1) * 4;
            // Digits and ASCII letters weigh 2, a space 1 and any other character 4, starting from
            // (prefix length - 1) * 4. With no prefix the start is -4, so an all-Chinese title
            // reaches 92 at index 23 and keeps 23 characters. An all-letter title reaches 90 at
            // index 46 and keeps 46.
            for (int i = 0; i < titleStr.length(); ++i) {
                char c = titleStr.charAt(i);
                if (c >= '0' && c <= '9') {
                    total_length += 2;
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    total_length += 2;
                } else if (c == ' ') {
                    total_length += 1;
                } else {
                    total_length += 4;
                }
                if (total_length >= 90) {
                    // substring(0, i) drops the character that crossed the limit, then appends
                    // "...".
                    shortstr = titleStr.substring(0, i) + "...";
                    break;
                }
            }
            // If the limit was never reached, the full title is used; an empty title stays empty
            // and adds nothing.
            if (TextUtils.isEmpty(shortstr)) {
                shortstr = titleStr;
            }
            if (!TextUtils.isEmpty(shortstr)) {
                ssb.append(shortstr);
            }
        }
        if (null != ssb) {
            title.setText(ssb);
        }
        price.setText("￥" + fnum.format(item.getPrice()));
        // A locked price shows the authorization text in place of the two-decimal amount, for
        // example "￥12.50".
        if (!item.isPriceLocked()) {
            price.setText("￥" + fnum.format(item.getPrice()));
        } else {
            price.setText("￥授权可见");
        }
        // Built by plain concatenation of the number, the unit and 起批.
        tradenum.setText(item.getTradeNum() + item.getUnit() + "起批");
        dealnum.setText("成交" +  item.getDealNum() + "笔");
        city.setText(item.getCity());

        // A value of 1 slides the panel in and hides the hot icon. A value of 2 slides it out and
        // restores the hot icon. Any other value shows the hot icon with no animation.
        if (1 == item.getShowTongkuan()) {
            detailiconshow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
            detailiconshow.setVisibility(View.VISIBLE);
            detailiconHot.setVisibility(View.GONE);
        } else if (2 == item.getShowTongkuan()) {
            // The value is reset to 0 before animating, so a later rebind of the same item shows
            // the hot icon without replaying the out animation.
            item.setShowTongkuan(0);
            detailiconshow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
            detailiconshow.setVisibility(View.GONE);
            detailiconHot.setVisibility(View.VISIBLE);
        } else {
            detailiconshow.setVisibility(View.GONE);
            detailiconHot.setVisibility(View.VISIBLE);
        }

        detailiconshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with the item's page id before being forwarded to the
                // view-click listener.
                UTLog.pageButtonClickExt("offer_more_btn", "hasSame=" + item.getPageId());
                onTongkuanViewClickListener.onTongkuanViewClick(item);
            }
        });

    }

    /**
     * Plays the left-out animation and hides the panel only when ifDetailViewShow reports it
     * visible; otherwise nothing happens.
     */
    public void HideDetailView() {
        if (ifDetailViewShow()) {
            mDetailIconShow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
            mDetailIconShow.setVisibility(View.GONE);
        }
    }

    public boolean ifDetailViewShow() {
        return null != mDetailIconShow && mDetailIconShow.getVisibility() == View.VISIBLE;
    }

    /**
     * Buyer-protection labels are added first, in list order, then at most one inspection label.
     * Factory inspection takes precedence over business inspection. With a null list, only the
     * inspection label can appear.
     */
    public void addAttriView(SearchOfferModel item, GridLayout gridLayout) {
        gridLayout.removeAllViews();
        List<String> erProtections = item.getBuyerProtections();
        if (null == erProtections) {
            if (item.isFactoryInspection()) {
                addRzName(gridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(gridLayout, "深度验商");
            }
        } else {
            for (int i = 0; i < erProtections.size(); i++) {//等保项
                addRzName(gridLayout, erProtections.get(i));
            }
            //深度验厂
            if (item.isFactoryInspection()) {
                addRzName(gridLayout, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(gridLayout, "深度验商");
            }
        }
    }

    private void addRzName(GridLayout gridLayout, String str) {
        // A new label view is inflated for each call with no parent, and the grid takes it as a
        // child.
        View v = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.user_comment_textview, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_comment);
        textView.setText(str);
        gridLayout.addView(textView);
        // The label is kept only while TextViewUtils.getIsSearchLVgwidth accepts the grid with it
        // added; otherwise it is removed again.
        if (!TextViewUtils.getIsSearchLVgwidth(gridLayout)) {
            gridLayout.removeView(v);
        }
    }

    public void setVisiTag3(SearchOfferModel item) {
        // The profit label is shown only for a non-empty tbProfit, and it is hidden again if the
        // width check on linearviews fails.
        if (!TextUtils.isEmpty(item.getTbProfit())) {
            tag3.setVisibility(View.VISIBLE);
            tag3.setText("零售利润:" + item.getTbProfit());
            if (!TextViewUtils.getIsTrueWeith(linearviews)) {
                tag3.setVisibility(View.GONE);
            }
        }
        // The color is applied whenever it is non-zero, even if no profit text was shown. A zero
        // leaves the color_ff7301 background set earlier in updateView.
        if (0 != item.getTbProfitColor())
            tag3.setBackgroundColor(item.getTbProfitColor());
    }

}

/*
 * Binds one SearchOfferModel into a search result row. initViews resolves every child view once
 * and sets up the attribute grid. updateView is then called on each bind and overwrites or hides
 * each part of the row from the model: the header with company details and attribute labels, the
 * price and volume lines, tag badges, promotion markers, the picture and a length-capped title.
 * Because a holder is reused across items, each bind first resets state such as the three tag
 * views and the click listeners before it applies the new item. addAttriView, addRzName and
 * setVisiTag3 are helpers called from updateView, and the model's showTongkuan value drives a
 * slide-in or slide-out of the detail panel.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;

import java.text.DecimalFormat;
import java.util.List;

public class SearchOfferListViewHolder extends AliRecyclerAdapter.AliViewHolder {
    /**
     * Looked up from ServiceManager once per holder instance and reused by every updateView call
     * for image binding.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * Pattern "##0.00" gives exactly two decimals, at least one integer digit and no grouping: 5
     * becomes "5.00", 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");
    public ImageView img;
    public TextView title;
    public TextView price;
    public TextView tradenum;
    public TextView dealnum;
    public TextView city;
    public TextView tag1;
    public TextView tag2;
    public TextView tag3;
    public LinearLayout linearviews;
    public ImageView biaowang;
    public TextView promote;
    public ImageView shiliTag;
    public TextView shiliTagName;
    public TextView shiliTagTypeText;
    public ShowcaseTagView countryIv;
    public View detailicon;
    public View detailiconHot;
    public View detailiconshow;
    public View listitemright;
    public TextView listitemdetailname;
    public ImageView veracity;
    public TextView verayears;
    public TextView samestyletext;
    public TextView similarstyletext;
    public GridLayout deatailatrri;
    /**
     * Read by ifDetailViewShow and HideDetailView, and both treat a null value as nothing shown.
     */
    private View mDetailIconShow = null;

    static {
        ReportUtil.addClassCallTime(779886294);
    }

    public SearchOfferListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        img = (ImageView) view.findViewById(R.id.search_offer_list_item_img);
        title = (TextView) view.findViewById(R.id.search_offer_list_item_title);
        price = (TextView) view.findViewById(R.id.search_offer_list_item_price);
        tradenum = (TextView) view.findViewById(R.id.search_offer_list_item_tradenum);
        dealnum = (TextView) view.findViewById(R.id.search_offer_list_item_dealnum);
        city = (TextView) view.findViewById(R.id.search_offer_list_item_city);
        tag1 = (TextView) view.findViewById(R.id.search_offer_list_item_tag_1);
        tag2 = (TextView) view.findViewById(R.id.search_offer_list_item_tag_2);
        tag3 = (TextView) view.findViewById(R.id.search_offer_list_item_tag_3);
        linearviews = (LinearLayout) view.findViewById(R.id.search_offer_list_linearviews);
        biaowang = (ImageView) view.findViewById(R.id.search_offer_list_iv_biaowang);
        promote = (TextView) view.findViewById(R.id.search_offer_list_iv_promote);
        shiliTag = (ImageView) view.findViewById(R.id.search_offer_list_item_shili);
        shiliTagName = (TextView) view.findViewById(R.id.search_offer_list_shili_tag_name);
        shiliTagTypeText = (TextView) view.findViewById(R.id.search_offer_list_shili_tag_type_text);
        countryIv = (ShowcaseTagView) view.findViewById(R.id.search_dz_image);
        detailicon = view.findViewById(R.id.search_offer_list_item_detail);
        detailiconHot = view.findViewById(R.id.search_offer_list_item_detail_hot);
        detailiconshow = view.findViewById(R.id.search_offer_list_item_right_detail);
        listitemright = view.findViewById(R.id.search_offer_list_item_right);
        listitemdetailname = (TextView) view.findViewById(R.id.search_offer_list_detail_title);
        veracity = (ImageView) view.findViewById(R.id.search_offer_list_detail_biaowang);
        verayears = (TextView) view.findViewById(R.id.search_offer_list_detail_years);
        samestyletext = (TextView) view.findViewById(R.id.samestyle);
        similarstyletext = (TextView) view.findViewById(R.id.similarstyle);
        deatailatrri = (GridLayout) view.findViewById(R.id.search_offer_list_deatail_attr);
        // The attribute grid is capped at one row with 2dp horizontal spacing, and the extra
        // margins of 120dp and 60dp are passed as pixels converted by DisplayUtil.dipToPixel.
        deatailatrri.setHorizontalSpace(DisplayUtil.dipToPixel(2));
        deatailatrri.setExtraMarginArray(new int[] {DisplayUtil.dipToPixel(120), DisplayUtil.dipToPixel(60)});
        deatailatrri.setMaxRow(1);
        deatailatrri.setStandard(false);
    }

    /**
     * A null item returns at once and leaves the row showing whatever the previous bind set. The
     * two listener arguments are captured by click handlers created on this bind.
     */
    public void updateView(final SearchOfferModel
                                   item, String srpType, final OnTongkuanBtnClickListener
                                   onTongkuanClick, final OnTongkuanViewClickListener onTongkuanViewClickListener) {
        if (item == null) {
            return;
        }

        /** ------------圈头条---------------- */
        listitemdetailname.setText(item.getCompanyName());
        // Visibility is set in both branches so a recycled row does not keep the marker from a
        // previous item.
        if (!item.getTpMember()) {
            veracity.setVisibility(View.GONE);
        } else {
            veracity.setVisibility(View.VISIBLE);
        }

        verayears.setText(String.format("%s年", item.getTpYear()));
        SearchOfferUtil.updateStyleView(samestyletext, SearchOfferUtil.mSameStyle, item);
        SearchOfferUtil.updateStyleView(similarstyletext, SearchOfferUtil.mSimilarStyle, item);
        // Rebuilds the attribute labels from scratch for this item.
        addAttriView(item, deatailatrri);
        // Listeners are replaced on every bind so a click reports the item bound now, not one from
        // an earlier position. Both detail icons forward to the same callback and do nothing when
        // it is null.
        detailicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        /** ---------end---------- */
        price.setVisibility(item.getPrice() < 0 ? View.GONE : View.VISIBLE);
        tradenum.setVisibility(item.getTradeNum() <= 0 ? View.GONE : View.VISIBLE);
        dealnum.setVisibility(item.getDealNum() < 0 ? View.GONE : View.VISIBLE);
        city.setVisibility(item.getCity() == null ? View.GONE : View.VISIBLE);
        // All three tags are hidden before the tag logic below, since a recycled holder may still
        // show tags from a previous item. tag3 also gets its default background back because
        // setVisiTag3 may override it.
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
            tag3.setBackgroundResource(R.color.color_ff7301);
        }
        if (item.getShowcaseTagModel() != null) {
            countryIv.getViewHolder().bindData(item.getShowcaseTagModel());
        } else {
            countryIv.setVisibility(View.GONE);
        }

        // When getType() is null, both biaowang and promote are hidden.
        if (item.getType() != null) {
            // "bid" shows both biaowang and promote, "p4p" shows only promote, and any other
            // non-null type hides both.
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
        // The shili badge, its name and its type text appear only when the tag exists and
        // isEnable() is true; otherwise all three are hidden.
        if (item.getShiliTag() != null) {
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

        // Up to two model tags fill tag1 and tag2, each using getStyleId() as the background color
        // int, and a false result from TextViewUtils.getIsTrueWeith(linearviews) hides each again
        // right after it is shown. tag3 with the profit text is only considered when there are
        // fewer than two tags: a list of one tag shows tag1 and then calls setVisiTag3.
        if (item.getTags() != null) {
            if (item.getTags().size() > 0) {
                tag1.setVisibility(View.VISIBLE);
                SearchOfferModel.TagData td = item.getTags().get(0);
                tag1.setText(td.getName());
                tag1.setBackgroundColor(td.getStyleId());
                if (TextViewUtils.getIsTrueWeith(linearviews) == false) {
                    tag1.setVisibility(View.GONE);
                }
                if (item.getTags().size() > 1) {
                    tag2.setVisibility(View.VISIBLE);
                    td = item.getTags().get(1);
                    tag2.setText(td.getName());
                    tag2.setBackgroundColor(td.getStyleId());
                    if (TextViewUtils.getIsTrueWeith(linearviews) == false) {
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
        String imgUrl = item.getImgUrl();
        // Width and height both request 90dp converted to pixels.
        int size = DisplayUtil.dipToPixel(90);
        // A locked picture always shows the local placeholder. A null URL clears the image.
        if (item.isPicLocked()) {
            img.setImageResource(R.drawable.search_pic);
        } else {
            if (imgUrl != null) {
                imageService.bindImage(img, imgUrl, size, size);
            } else {
                img.setImageDrawable(null);
            }
        }
        String titlename = item.getTitle();
        // The title is built as an optional bracketed prefix colored #FF0017, followed by the
        // title, which may be shortened.
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getIndividualText())) {
            String i = "[" + item.getIndividualText() + "]";
            span.append(i);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 0, i.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (titlename != null) {
            int index = 0;
            String temp = "";
            // Weighted width budget: ASCII letters and digits cost 2, a space costs 1 and any
            // other char costs 4, and the prefix is pre-charged at 4 per char minus one. The first
            // char that brings the total to 90 or more is dropped along with the rest and replaced
            // by "...". With no prefix the start is -4, so an all-Chinese title keeps 23 chars
            // because the 24th reaches 92. With a four-char prefix the start is 12 and 19 chars
            // are kept.
            int tempindex = (span.length() - 1) * 4;
            while (index < titlename.length()) {
                char s = titlename.charAt(index);
                if ((s >= '0' && s <= '9') || (s >= 'a' && s <= 'z') || (s >= 'A' && s <= 'Z')) {
                    tempindex += 2;
                } else if (s == ' ') {
                    tempindex += 1;
                } else {
                    tempindex += 4;
                }
                if (tempindex >= 90) {
                    temp = titlename.substring(0, index) + "...";
                    break;
                }
                index++;
            }
            // temp stays empty when the whole title fits, so the title is used unchanged.
            if (!TextUtils.isEmpty(temp)) {
                titlename = temp;
            }
        }
        if (!TextUtils.isEmpty(titlename)) {
            span.append(titlename);
        }
        title.setText(span);
        price.setText("￥" + fnum.format(item.getPrice()));
        // A locked price replaces the formatted number with fixed text.
        if (!item.isPriceLocked()) {
            price.setText("￥" + fnum.format(item.getPrice()));
        } else {
            price.setText("￥授权可见");
        }
        tradenum.setText(item.getTradeNum() + item.getUnit() + "起批");
        dealnum.setText("成交" + item.getDealNum() + "笔");
        city.setText(item.getCity());
        // showTongkuan 1 slides the detail panel in and hides the hot icon. 2 slides it out and
        // shows the hot icon, and it resets the model value to 0 first so a later rebind of the
        // same item, for example after scrolling, takes the plain branch and does not replay the
        // animation. Any other value gives the same end state as 2, without animation.
        if (1 == item.getShowTongkuan()) {
            Animation animLeftOut = AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in);
            detailiconshow.startAnimation(animLeftOut);
            detailiconshow.setVisibility(View.VISIBLE);
            detailiconHot.setVisibility(View.GONE);
        } else if (2 == item.getShowTongkuan()) {
            item.setShowTongkuan(0);
            Animation animLeftOut = AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out);
            detailiconshow.startAnimation(animLeftOut);
            detailiconshow.setVisibility(View.GONE);
            detailiconHot.setVisibility(View.VISIBLE);
        } else {
            detailiconshow.setVisibility(View.GONE);
            detailiconHot.setVisibility(View.VISIBLE);
        }

        // Logs a UT button click with hasSame set to the item's page id, then forwards the item to
        // the view-click listener.
        detailiconshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClickExt("offer_more_btn","hasSame="+item.getPageId());
                onTongkuanViewClickListener.onTongkuanViewClick(item);
            }
        });
    }

    /**
     * Plays the slide-out animation and hides mDetailIconShow, but only when ifDetailViewShow
     * reports it visible.
     */
    public void HideDetailView() {
        if (ifDetailViewShow()) {
            Animation animLeftOut = AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out);
            mDetailIconShow.startAnimation(animLeftOut);
            mDetailIconShow.setVisibility(View.GONE);
        }
    }

    public boolean ifDetailViewShow() {
        return mDetailIconShow != null && mDetailIconShow.getVisibility() == View.VISIBLE;
    }


    /**
     * Clears the grid, then adds each buyer protection label in list order, followed by at most
     * one inspection label in which factory inspection wins over business inspection. A null list
     * and an empty list give the same result: only the inspection label, if any. For example,
     * protections [A, B] with both inspection flags true yield A, B, 深度验厂.
     */
    public void addAttriView(SearchOfferModel item, GridLayout deatailatrri) {
        deatailatrri.removeAllViews();
        List<String> buyerProctions = item.getBuyerProtections();
        if (buyerProctions == null) {
            if (item.isFactoryInspection()) {
                addRzName(deatailatrri, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(deatailatrri, "深度验商");
            }
        } else {
            for (int i = 0; i < buyerProctions.size(); i++) {
                addRzName(deatailatrri, buyerProctions.get(i));
            }
            if (item.isFactoryInspection()) {
                addRzName(deatailatrri, "深度验厂");
            } else if (item.isBusinessInspection()) {
                addRzName(deatailatrri, "深度验商");
            }
        }
    }

    /**
     * Inflates a label without a parent, sets its text and appends it to the grid. When
     * TextViewUtils.getIsSearchLVgwidth returns false for the grid with the new label in it, the
     * inflated view is removed again, so the check has to come after addView.
     */
    private void addRzName(GridLayout deatailatrri, String name) {
        View convertView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.user_comment_textview, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_comment);
        tv.setText(name);
        deatailatrri.addView(tv);
        if (!TextViewUtils.getIsSearchLVgwidth(deatailatrri)) {
            deatailatrri.removeView(convertView);
        }
    }
    /**
     * Shows tag3 with "零售利润:" and the profit text only when getTbProfit is non-empty, then hides
     * it again if TextViewUtils.getIsTrueWeith(linearviews) returns false. A non-zero
     * getTbProfitColor overrides the default background set at the start of updateView, and zero
     * keeps that default.
     */
    public void setVisiTag3(SearchOfferModel item) {
        if (!TextUtils.isEmpty(item.getTbProfit())) {
            tag3.setVisibility(View.VISIBLE);
            tag3.setText("零售利润:" + item.getTbProfit());
            if (TextViewUtils.getIsTrueWeith(linearviews) == false) {
                tag3.setVisibility(View.GONE);
            }
        }
        if (item.getTbProfitColor() != 0) {
            tag3.setBackgroundColor(item.getTbProfitColor());
        }
    }
}

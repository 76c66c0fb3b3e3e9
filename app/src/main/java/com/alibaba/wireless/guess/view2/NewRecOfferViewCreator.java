/*
 * Creates and binds the native recommended-offer card. getView inflates rec_offer_new, and
 * bindData fills the images, brand, ad and hot markers, tags, subject, price and sales from a
 * RecBaseOfferItem and wires every click. Tapping the card opens the detail page and reports
 * tracking. The more button opens an in-card popup with find-similar, find-same and three removal
 * actions that call removeSelf on the owning component. The subject icon is cached on the
 * NewRecommendItemComponent's mDrawable map and downloaded on a miss; the component is then told
 * to refresh, so the icon appears on the next bind.
 */
package com.alibaba.wireless.guess.view2;

import app.display.CenteredImageSpan;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.guess.component.NewRecommendItemComponent;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.event.OfferMoreClickEvent;
import com.alibaba.wireless.guess.util.NavUtils;
import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.guess.widget.NewTagStyle;
import com.alibaba.wireless.guess.widget.RecOfferTagsView;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * Generic over the offer type so subclasses of RecBaseOfferItem can be bound; bindData reads only
 * RecBaseOfferItem members.
 */
public class NewRecOfferViewCreator<T extends RecBaseOfferItem> implements IRecBaseViewCreator<T> {
    @Override
    public View getView(Context context) {
        // Inflated without a parent, so the XML root's layout params are not applied until a
        // container adds the view.
        return LayoutInflater.from(context).inflate(R.layout.rec_offer_new, null);
    }

    @Override
    public void bindData(final View view, final T data, final RocUIComponent component) {
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        // The main image is always bound; the corner logo is bound only when cornerTagUrl is
        // non-empty and is hidden otherwise.
        imageService.bindImage((AlibabaImageView) view.findViewById(R.id.rec_offer_img), data.offerImgUrl);

        AlibabaImageView logoView = (AlibabaImageView) view.findViewById(R.id.rec_offer_logo);
        if (!TextUtils.isEmpty(data.cornerTagUrl)) {
            logoView.setVisibility(View.VISIBLE);
            imageService.bindImage(logoView, data.cornerTagUrl);
        } else {
            logoView.setVisibility(View.GONE);
        }
        TextView offerBrand = (TextView) view.findViewById(R.id.rec_offer_brank);
        if (TextUtils.isEmpty(data.offerBrand)) {
            offerBrand.setVisibility(View.GONE);
        } else {
            offerBrand.setText(data.offerBrand);
            offerBrand.setVisibility(View.VISIBLE);

        }

        TextView offerAd = (TextView) view.findViewById(R.id.rec_offer_ad);
        TextView offerHot = (TextView) view.findViewById(R.id.rec_offer_hot);

        // For "offerAd" cards, the text label and the hot marker exclude each other. "advTxt" and
        // "hotTxt" show the label, each with its own text. "hotIcon" and any other style show the
        // hot marker and also hide the brand set above. Other card types hide both markers but
        // keep the brand.
        if("offerAd".equals(data.cardType)){
            if("advTxt".equals(data.styleType)){
                offerAd.setVisibility(View.VISIBLE);
                offerAd.setText("广告");
                offerHot.setVisibility(View.GONE);
           }else if("hotTxt".equals(data.styleType)){
                offerAd.setVisibility(View.VISIBLE);
                offerAd.setText("热门");
                offerHot.setVisibility(View.GONE);
           }else if("hotIcon".equals(data.styleType)){
                offerAd.setVisibility(View.GONE);
                offerBrand.setVisibility(View.GONE);
                offerHot.setVisibility(View.VISIBLE);
           }else{
                offerAd.setVisibility(View.GONE);
                offerBrand.setVisibility(View.GONE);
                offerHot.setVisibility(View.VISIBLE);
           }
       }else{
            offerAd.setVisibility(View.GONE);
            offerHot.setVisibility(View.GONE);
       }

        RecOfferTagsView offerTags = (RecOfferTagsView) view.findViewById(R.id.rec_offer_tags);
        // Same tag rule as the Dinamic content layout, except that no tag spacing is set here.
        if (data.offerTag != null && data.offerTag.size() > 0) {
            offerTags.setStyle(new NewTagStyle());
            offerTags.setVisibility(View.VISIBLE);
            offerTags.setWord(data.offerTag);
        } else {
            if (offerAd.getVisibility() == View.GONE) {
                offerTags.setVisibility(View.GONE);
            } else {
                offerTags.setVisibility(View.INVISIBLE);
            }
        }

        TextView offerContent = (TextView) view.findViewById(R.id.rec_offer_content);
        SpannableStringBuilder ssb;
        // The subject gets two lines only when both the tag row and the ad label are hidden; the
        // hot marker and the brand do not affect the count.
        if (offerTags.getVisibility() == View.VISIBLE || offerAd.getVisibility() == View.VISIBLE) {
            offerContent.setMaxLines(1);
        } else {
            offerContent.setMaxLines(2);
        }

        // Only the first icon URL is used. getIcons returns an empty builder while the icon is not
        // cached, so the subject may first render without it.
        if (data.offerIcon != null && data.offerIcon.size() > 0) {
            ssb = getIcons(offerContent, data.offerIcon.get(0), component);
        } else {
            ssb = new SpannableStringBuilder();
        }

        SpannableString ss = new SpannableString(data.subject == null ? "" : data.subject);
        ssb.append(ss);
        offerContent.setText(ssb);

        TextView offerPrice = (TextView) view.findViewById(R.id.rec_offer_price);
        offerPrice.setText(data.newPriceStr);

        TextView offerSale = (TextView) view.findViewById(R.id.rec_offer_sale);
        offerSale.setText(data.getSaleQuantityNew());
        // parseColor throws IllegalArgumentException for an unparsable string, so getQuantityColor
        // has to yield a valid color such as #RRGGBB or #AARRGGBB.
        offerSale.setTextColor(Color.parseColor(data.getQuantityColor()));

        // A card click navigates to the detail URL first. It then fires the eurl ping through
        // P4PHttpUtil when one is present, then logs "clickRecommend". Both tracking steps are
        // skipped when trackInfo is null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.to(data.getDetailUrl());
                if (data.trackInfo != null && !TextUtils.isEmpty(data.trackInfo.eurl)) {
                    P4PHttpUtil.connectP4PUrl(data.trackInfo.eurl);
                }
                if (data.trackInfo != null) {
                    ClickHelper.clickComponent("clickRecommend", data.trackInfo);
                }
            }
        });

        // Every bind starts with the popup hidden, and tapping its backdrop hides it again; each
        // popup button also hides it before acting.
        final FrameLayout mPopLayout = (FrameLayout) view.findViewById(R.id.layout_popup);
        mPopLayout.setVisibility(View.GONE);
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopLayout.setVisibility(View.GONE);
            }
        });

        TextView similarButton = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        // With a similarUrl, the button navigates and logs "findSimilar". Without one, it switches
        // to its alternate text and background and only closes the popup. The find-same button
        // below follows the same pattern with sameUrl and "findSame".
        if (!TextUtils.isEmpty(data.similarUrl)) {
            similarButton.setText("找相似");
            similarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopLayout.setVisibility(View.GONE);
                    NavUtils.to(data.similarUrl);
                    if (data.trackInfo != null) {
                        ClickHelper.clickComponent("findSimilar", data.trackInfo);
                    }
                }
            });
            similarButton.setBackgroundResource(R.drawable.recommend_pop2_bg);
        } else {
            similarButton.setText("无相似");
            similarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopLayout.setVisibility(View.GONE);
                }
            });
            similarButton.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }
        TextView sameButton = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        if (!TextUtils.isEmpty(data.sameUrl)) {
            sameButton.setText("找同款");
            sameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopLayout.setVisibility(View.GONE);
                    NavUtils.to(data.sameUrl);
                    if (data.trackInfo != null) {
                        ClickHelper.clickComponent("findSame", data.trackInfo);
                    }
                }
            });
            sameButton.setBackgroundResource(R.drawable.recommend_pop1_bg);
        } else {
            sameButton.setText("无同款");
            sameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopLayout.setVisibility(View.GONE);
                }
            });
            sameButton.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }



        // The three removal buttons differ only in the tracking event. Each hides the popup,
        // removes the card through removeSelf on the component, then logs.
        TextView deleteOfferButton = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_offer);
        deleteOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(component);
                if (data.trackInfo != null) {
                    ClickHelper.clickComponent("delOffer", data.trackInfo);
                }
            }
        });


        TextView deleteCateButton = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_cate);
        // The category name appears in the button only when it has 1 to 6 characters. A
        // 4-character name is shown, while an empty or 7-character one falls back to the generic
        // text.
        if (!TextUtils.isEmpty(data.leafCateName) && data.leafCateName.length() <= 6) {
            deleteCateButton.setText("屏蔽：" + data.leafCateName);
        } else {
            deleteCateButton.setText("屏蔽：同类商品");
        }
        deleteCateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(component);
                if (data.trackInfo != null) {
                    ClickHelper.clickComponent("delCate", data.trackInfo);
                }
            }
        });

        TextView deletePicButton = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_pic);
        deletePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(component);
                if (data.trackInfo != null) {
                    ClickHelper.clickComponent("delPic", data.trackInfo);
                }
            }
        });
        //显示pop
        ImageView more = (ImageView) view.findViewById(R.id.rec_offer_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the popup is shown, an OfferMoreClickEvent carrying it is posted on the
                // page event bus, but only when the component has a ROC component with a context.
                // The popup is shown and "hasMore" is logged either way.
                if (component.mRocComponent != null && component.mRocComponent.getComponentContext() != null) {
                    OfferMoreClickEvent event = new OfferMoreClickEvent(mPopLayout);
                    component.mRocComponent.getComponentContext().getPageContext().getEventBus().post(event);
                }
                mPopLayout.setVisibility(View.VISIBLE);
                if (data.trackInfo != null) {
                    ClickHelper.clickComponent("hasMore", data.trackInfo);
                }
            }
        });
    }




    @Override
    public void exposeView(String url, T data) {

    }

    /**
     * Unlike the Dinamic variant, this also returns an empty builder when no component is given,
     * since the icon cache lives on the component. Scaling keeps the aspect ratio at a height of
     * 13 dp: a 90×30 icon at a 39 px height gets 90 × 39 / 30 = 117 px wide.
     */
    private SpannableStringBuilder getIcons(TextView textView, String iconUrl, RocUIComponent component) {
        if (TextUtils.isEmpty(iconUrl) || component == null) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            Drawable drawable_level = getLevelDrawable4Chat(textView, iconUrl, component);
            if (null != drawable_level) {
                SpannableString ss = new SpannableString("[icon]");
                int maxHeight = DisplayUtil.dipToPixel(13);
                int maxWidth = drawable_level.getIntrinsicWidth() * maxHeight / drawable_level.getIntrinsicHeight();
                drawable_level.setBounds(0, 0, maxWidth, maxHeight);
                CenteredImageSpan span = new CenteredImageSpan(drawable_level);
                ss.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(ss).append(" ");
            }
            return ssb;
        }
    }

    /**
     * Returns null unless the URL is non-empty and the component is a NewRecommendItemComponent
     * with a non-null mDrawable map. On a cache miss it starts a download and returns null. The
     * callback stores the decoded BitmapDrawable in that component's map and posts
     * notifyItemChange(true), so the card is bound again and finds the icon.
     */
    private Drawable getLevelDrawable4Chat(final TextView textView, final String url, RocUIComponent component) {
        if (!TextUtils.isEmpty(url) && component instanceof NewRecommendItemComponent) {
            final RocUIComponent mUIComponent = component;
            if (((NewRecommendItemComponent) mUIComponent).mDrawable == null) {
                return null;
            }
            Drawable drawable = ((NewRecommendItemComponent) mUIComponent).mDrawable.get(url);
            if (drawable == null) {
                if (!TextUtils.isEmpty(url)) {

                    ((ImageService) ServiceManager.get(ImageService.class)).asynDownloadImageData(url, new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isLocal) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Drawable drawable = new BitmapDrawable(AppUtil.getApplication().getResources(), bitmap);
                            ((NewRecommendItemComponent) mUIComponent).mDrawable.put(url, drawable);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mUIComponent.notifyItemChange(true);
                                }
                            });

                        }
                    });
                }
            }
            return drawable;
        } else {
            return null;
        }

    }

    /**
     * Shared by all three removal buttons, so each of them removes the same card.
     */
    private void removeComponent(RocUIComponent uiComponent) {
        uiComponent.removeSelf();
    }

}

/*
 * Shows the first offer of a live room: its picture, a title led by inline tag images, and a price
 * or price range. bindData builds everything, and getTitleTagString asks TagDrawableHelper for
 * each tag image. When an image arrives later, the helper's callback runs bindData again on the
 * stored list, so the title is rebuilt with that image in place.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class OfferView extends FrameLayout {

    private AlibabaImageView mainPic;
    private TextView title;
    private TextView price;

    /**
     * Kept so the tag-loaded callback can rebind the same offers.
     */
    private List<LiveBannerComponentData.OfferInfo> offerInfoList;

    public OfferView(Context context) {
        super(context);
        initView(context);
    }

    public OfferView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public OfferView(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ctx){
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.live_embed_offer_view,this);
        mainPic = (AlibabaImageView)rootView.findViewById(R.id.main_pic);
        title = (TextView)rootView.findViewById(R.id.title);
        price = (TextView)rootView.findViewById(R.id.price);
    }

    public void bindData(List<LiveBannerComponentData.OfferInfo> offers){
        // Only the first offer is shown; a null or empty list or a null first entry hides the
        // view.
        if (offers == null || offers.size() == 0 || offers.get(0) == null){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            offerInfoList = offers;
            LiveBannerComponentData.OfferInfo offerInfo = offers.get(0);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mainPic,offerInfo.mainPic);

            // Clearing before appending matters because bindData runs again from the tag callback
            // and would otherwise repeat the title.
            title.setText("");
            // 标题前拼接标签图片
            if(offerInfo.titleTagItems != null){
                for(String url :offerInfo.titleTagItems){
                    SpannableString s = getTitleTagString(url);
                    if(s != null) {
                        // Tags for which TagDrawableHelper returns nothing are skipped, and the
                        // callback rebinds once their image arrives.
                        title.append(s);
                        title.append(" ");
                    }
                }
            }

            if(!TextUtils.isEmpty(offerInfo.title)){
                title.append(offerInfo.title);
            }


            price.setText("");
            // Adds the currency sign only when the price lacks it: price 12 gives ¥12, price ¥12
            // stays ¥12.
            if(!offerInfo.price.startsWith("¥")){
                price.setText("¥");
            }
            // A range appears only when maxPrice is set and differs: price 12 with maxPrice 15
            // gives ¥12-15, with maxPrice 12 gives ¥12.
            if(!TextUtils.isEmpty(offerInfo.maxPrice) && !offerInfo.price.equals(offerInfo.maxPrice)){
                price.append(String.format("%s", offerInfo.price+"-"+offerInfo.maxPrice));
            }else {
                price.append(String.format("%s", offerInfo.price));
            }
        }
    }

    private SpannableString getTitleTagString(String url) {
        SpannableString spannableString = null;
        TitleTagBean tagRes = TagDrawableHelper.getTagDrawable(getContext(), url, new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                // 标签图片加载完成后重新绑定
                bindData(offerInfoList);
            }
        });
        if (tagRes != null) {
            // The five-character placeholder text is drawn as the image span covering indices 0 to
            // 5.
            spannableString = new SpannableString("[tag]");
            int dimen = DisplayUtil.dipToPixel(14);
            // Fixes the height at 14dp and scales the width by width over height: a 60 by 30 tag
            // at 3x density gets a 42px height and an 84px width.
            int tagWidth = (int) (tagRes.width / tagRes.height * dimen);
            tagRes.drawable.setBounds(0, 0, tagWidth, dimen);
            spannableString.setSpan(new ChatImageSpan(tagRes.drawable), 0, 5, 17);
        }
        return spannableString;
    }
}

/*
 * Renders a live room's marketing tag as an optional icon, a text and, for countdown tags, a
 * ticking timer that hides the whole view when it expires. All state comes in through bindData: a
 * null tag or a textDark tag hides the view, any other tag shows its text, shows the icon only
 * when an image URL is present, and shows the timer only for the countdown type. The three child
 * views are found once at construction from the inflated layout and reused on every bind.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.content.Context;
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
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;

public class MarketingView extends FrameLayout{

    private AlibabaImageView mainPic;
    private TextView title;
    private LiveMarketingCountDownView countDownView;

    public MarketingView(Context context) {
        super(context);
        initView(context);
    }

    public MarketingView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public MarketingView(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ctx){
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.live_embed_marketing_view,this);
        mainPic = (AlibabaImageView)rootView.findViewById(R.id.main_pic);
        title = (TextView)rootView.findViewById(R.id.market_text);
        countDownView = (LiveMarketingCountDownView)rootView.findViewById(R.id.count_down);
    }

    public void bindData(LiveBannerComponentData.TagInfo tag){
        if (tag == null || "textDark".equals(tag.type)){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            title.setText(tag.text);
            if (!TextUtils.isEmpty(tag.imageUrl)) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(mainPic, tag.imageUrl);
                mainPic.setVisibility(VISIBLE);
            }else{
                mainPic.setVisibility(GONE);
            }
            // Call order matters here: the start time and total are preset before setData, so when
            // currentTime is nonzero setData takes its elapsed-time branch instead of seeding from
            // its argument; the listener is set after setData, so startCountDown has to be called
            // explicitly.
            if ("countdown".equals(tag.type)) {
                countDownView.setVisibility(VISIBLE);
                countDownView.setFirstSetTime(tag.currentTime);
                countDownView.setOriginalTime(tag.endTime - tag.currentTime);
                countDownView.setData(tag.endTime - tag.currentTime);
                // ScreenTool.getPx converts this size string; if it cannot, the timer falls back
                // to 11dip.
                countDownView.setTextSize("11ap");
                countDownView.setCountDownListener(new LiveMarketingCountDownView.CountDownListener() {
                    @Override
                    public void onCountDownProcess(long count, long nowcount) {

                    }

                    @Override
                    public void onFinish() {
                        // Hides the whole tag, not just the timer, once the countdown reaches
                        // zero.
                        MarketingView.this.setVisibility(GONE);
                    }
                });
                countDownView.startCountDown();
            }else{
                // Any other tag type keeps the icon and text but hides the timer.
                countDownView.setVisibility(GONE);
            }
        }
    }

}

/*
 * Notification bar view that, when built with only a Context, inflates its layout, finds its child
 * views and attaches a slide-in animation. A tap on the bar opens the stored live URL and records
 * a click event. Callers fill it through setTitle, setLiveUrl and setImageView, and hide it with
 * setStopAnimation. Only the one-argument constructor inflates and looks up children; the other
 * constructors leave those fields null, so the setters depend on that constructor having run.
 */
package com.alibaba.wireless.live.view.gift.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;

public class GiftBarTextView extends LinearLayout {
    private Context context;
    private AlibabaImageView imageView;
    private MarqueeGiftTextView title;
    private TextView textBtn;
    /**
     * The image service is looked up once per instance, at field initialisation.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private RelativeLayout gift_rel_notify;

    private LinearLayout lin_root;

    /**
     * Stays null until setLiveUrl is called; taps are ignored while it is empty.
     */
    private String liveUrl;


    public GiftBarTextView(Context context) {
        super(context);
        this.context = context;
        // attachToRoot true adds the inflated layout as a child of this view; initTitle must run
        // after this so that findViewById can find the ids.
        LayoutInflater.from(context).inflate(R.layout.custom_gift_tab2_bar_dialog, this,true);
        initTitle();
    }

    public GiftBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

    }

    public GiftBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public GiftBarTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    private void initTitle() {
        imageView = (AlibabaImageView) findViewById(R.id.image_title);
        title = (MarqueeGiftTextView) findViewById(R.id.dialog_text);
        textBtn = (TextView) findViewById(R.id.dialog_btn);
        gift_rel_notify = (RelativeLayout) findViewById(R.id.gift_rel_notify);
        lin_root = (LinearLayout) findViewById(R.id.lin_root);

        // The bar starts 260dp to the right and slides to its place over 500 ms; with fillAfter
        // false it rests at its layout position afterwards.
        int x = DisplayUtil.dipToPixel(260);
        TranslateAnimation viewAnimation = new TranslateAnimation(x, 0, 0, 0);
        viewAnimation.setFillAfter(false);
        viewAnimation.setDuration(500);
        // setAnimation only attaches the animation; it is not started here and plays when the view
        // is drawn.
        gift_rel_notify.setAnimation(viewAnimation);

        gift_rel_notify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!TextUtils.isEmpty(liveUrl)){
                    Nav.from(context).to(Uri.parse(liveUrl));

                    HashMap<String,String>map=new HashMap<>();
                    // The tracked click carries the current user id from login storage.
                    map.put("userId",LoginStorage.getInstance().getUserId());
                    DataTrack.getInstance().viewClick("","notification_show_click",map);
                }

            }
        });

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }



    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setImageView(String offerBrand) {
        if (!TextUtils.isEmpty(offerBrand)) {
            // Values beginning with http or // are bound as they are; any other value is wrapped
            // by SchemeInfo.wrapFile before binding.
            if(offerBrand.startsWith("http") || offerBrand.startsWith("https")|| offerBrand.startsWith("//")) {
            } else {
                offerBrand = SchemeInfo.wrapFile(offerBrand);
            }
            // The image is requested at 90dp square, converted to pixels.
            imageService.bindImage(imageView, offerBrand, Tools.dip2px(90), Tools.dip2px(90));
        }
    }


    /**
     * Hides the root layout with GONE so it takes no space; the null check covers instances built
     * without inflating the layout.
     */
    public void setStopAnimation(){

        if(lin_root!=null){
            lin_root.setVisibility(GONE);
        }
    }






}

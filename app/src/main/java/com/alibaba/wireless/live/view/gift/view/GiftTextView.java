/*
 * Notice-bar view that inflates its layout, slides the message box in from the right and scrolls
 * the title as a marquee. Only the two-argument constructor inflates the layout and finds the
 * child views; the other constructors leave them null, so setTitle, setImageView and click
 * handling need that constructor. When the MarqueeTextView finishes, onMarqueeComplete forwards
 * the event to the listener given at construction. Clicking the box opens liveUrl and, for a
 * logged-in user, logs a click event.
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
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;

public class GiftTextView extends LinearLayout implements MarqueeTextView.OnMarqueeCompleteListener {

    private ImageService imageService;
    private String liveUrl;
    private AlibabaBitmapImageView imageView;
    private MarqueeTextView title;
    private TextView textBtn;
    private RelativeLayout gift_rel_notify;
    private RelativeLayout real_root;

    /**
     * Set only by the two-argument constructor; the click handler navigates from it.
     */
    private Context context;
    public interface OnMarqueeTextCompleteListener {
        void onMarqueeTextComplete();
    }

    /**
     * May be null, in which case onMarqueeComplete does nothing.
     */
    public OnMarqueeTextCompleteListener marqueeCompleteListener;

    public GiftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    public GiftTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    public GiftTextView(Context context, OnMarqueeTextCompleteListener marqCompListener) {
        super(context);
        this.marqueeCompleteListener = marqCompListener;
        this.context = context;
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        // 导入布局
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_test_dialog, this, true);
        initTitle();
    }

    /**
     * Must run after inflation, since every findViewById here looks inside the inflated layout.
     */
    private void  initTitle(){
        imageView = (AlibabaBitmapImageView)findViewById(R.id.image_title);
        title = (MarqueeTextView)findViewById(R.id.dialog_text);
        textBtn = (TextView)findViewById(R.id.dialog_btn);
        gift_rel_notify = (RelativeLayout)findViewById(R.id.gift_rel_notify);
        real_root = (RelativeLayout)findViewById(R.id.real_root);

        int width = DisplayUtil.dipToPixel(260.0F);
        // Starts 260dp to the right of its place and moves to 0 over 500 ms; with fillAfter false
        // the view keeps no transform once done.
        TranslateAnimation animation = new TranslateAnimation(width,0f,0f,0f);
        animation.setFillAfter(false);
        animation.setDuration(500);
        // setAnimation only attaches the animation; it plays when the view is next drawn.
        gift_rel_notify.setAnimation(animation);

        title.setOnMarqueeCompleteListener(this);
        gift_rel_notify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with an empty liveUrl do nothing, including no tracking.
                if (!TextUtils.isEmpty(liveUrl)) {
                    Nav.from(context).to(Uri.parse(liveUrl));
                    // Tracking happens only for a logged-in user, with the userId as its only
                    // parameter.
                    if(!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())){
                        HashMap<String,String> p = new HashMap<>();
                        p.put("userId", LoginStorage.getInstance().getUserId());
                        DataTrack.getInstance().viewClick("", "notification_show_click",p);
                    }
                }
            }
        });
    }

    public void setTitle(String title_item){
        title.setText(title_item);
    }

    public void setLiveUrl(String liveUrl){
        this.liveUrl = liveUrl;
    }

    public void setImageView(String imageUrl){
        if(!TextUtils.isEmpty(imageUrl)){
            // Anything not starting with http or // is treated as a local file path and wrapped,
            // so "/sdcard/a.png" is wrapped while "//img/x.png" is passed as it is.
            if (!(imageUrl.startsWith("http") || imageUrl.startsWith("https") || imageUrl.startsWith("//"))) {
                imageUrl = SchemeInfo.wrapFile(imageUrl);
            }
            // Requests a 90dp by 90dp image; an empty or null URL leaves the previous image in
            // place.
            imageService.bindImage(imageView,imageUrl, Tools.dip2px(90.0F),Tools.dip2px(90.0F));
        }
    }

    public void startMarquee() {
        if (title != null) {
            // Does nothing if title was never found, as with the constructors that skip inflation.
            title.startFor0();//还原位置并开始滚动
        }
    }

    @Override
    public void onMarqueeComplete() {
        if (marqueeCompleteListener != null) {
            marqueeCompleteListener.onMarqueeTextComplete();
        }
    }
}

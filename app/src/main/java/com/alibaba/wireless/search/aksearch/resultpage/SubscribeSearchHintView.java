/*
 * Shows a subscription-success hint: the single-argument constructor inflates the hint layout into
 * this view, binds a remote image and routes clicks on the dismiss icon and the acknowledge row to
 * onClick. Callers set the text with updateUIForSubscribeHintTv. Dismissal is handed to the host
 * by posting a message to the Handler given through setHandler, so setHandler must run before any
 * click for dismissal to have an effect.
 */
package com.alibaba.wireless.search.aksearch.resultpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class SubscribeSearchHintView extends RelativeLayout implements View.OnClickListener {
    private View mSearchSubscribeHintContainer;
    private ImageView mSearchSubscribeHintDismissIv;
    private ImageView mHitIv;
    private TextView mSearchSubscribeHintTv;
    private TextView mSearchSubscribeKnowTv;
    private LinearLayout mSubscribeKnow;
    /**
     * Receives the dismiss message; stays null until setHandler is called.
     */
    private Handler mHandler;

    /**
     * This constructor inflates the layout and registers the click listeners.
     */
    public SubscribeSearchHintView(Context context) {
        super(context);
        this.initView();
    }

    public SubscribeSearchHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeSearchHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubscribeSearchHintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to it, so the returned
        // container is this view, and the lookups below search the inflated children.
        this.mSearchSubscribeHintContainer = LayoutInflater.from(this.getContext()).inflate(R.layout.ak_search_subscribe_success_hint, this);
        this.mSearchSubscribeHintDismissIv = (ImageView) this.mSearchSubscribeHintContainer.findViewById(R.id.subscribe_hint_dismiss_iv);
        this.mHitIv = (ImageView) this.mSearchSubscribeHintContainer.findViewById(R.id.hint_iv);
        this.mSearchSubscribeHintTv = (TextView) this.mSearchSubscribeHintContainer.findViewById(R.id.subscribe_tv);
        this.mSearchSubscribeKnowTv = (TextView) this.mSearchSubscribeHintContainer.findViewById(R.id.subscribe_know_tv);
        this.mSubscribeKnow = (LinearLayout) this.mSearchSubscribeHintContainer.findViewById(R.id.subscribe_know);
        this.mSearchSubscribeHintDismissIv.setOnClickListener(this);
        this.mSubscribeKnow.setOnClickListener(this);
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.bindImage(mHitIv, "https://gw.alicdn.com/imgextra/i2/O1CN01BUciUa1qIEHHWXUN2_!!6000000005472-49-tps-984-646.webp");
        // Colour 0 is fully transparent, so only the inflated layout's own backgrounds show.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Example: a ten-character word keeps its first eight characters, followed by "... ", before
     * the success suffix.
     */
    public void updateUIForSubscribeHintTv(String word) {
        String hintWord = this.truncateWord(word, 8);
        this.mSearchSubscribeHintTv.setText(hintWord + ", 订阅成功");
    }

    private String truncateWord(String word, int length) {
        // A word of exactly length characters is kept whole. A null word throws here.
        if (word.length() > length) {
            word = word.substring(0, length) + "... ";
        }

        return word;
    }

    /**
     * Sends what-code 2 to the host's handler. With no handler set, the click does nothing.
     */
    private void dismiss() {
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(2);
        }

    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views lead to the same dismiss path.
        if (v.getId() == R.id.subscribe_hint_dismiss_iv) {
            this.dismiss();
        }else if (v.getId() == R.id.subscribe_know) {
            this.dismiss();
        }

    }
}

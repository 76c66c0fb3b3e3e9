/*
 * Shows a square cover image taken from ShareContext.coverUrl, and on a channel click marks the
 * context as type 2 and posts a ShareToChannelEvent. The context passed to init is kept and
 * changed in place, so coverUrl must already be filled in when init runs.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

public class VideoCardView extends FrameLayout implements ICardView {
    private AlibabaImageView imageView;
    private ShareContext shareContext;
    private ImageService imageService;

    public VideoCardView(@NonNull Context context) {
        super(context);
        // Resolved in every constructor so that init can bind the cover image whichever
        // constructor created the view.
        imageService = ServiceLocator.get(ImageService.class);

    }

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageService = ServiceLocator.get(ImageService.class);

    }

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageService = ServiceLocator.get(ImageService.class);

    }

    @Override
    public void init(String cardName, ShareContext context) {
        this.shareContext = context;
        View.inflate(getContext(), R.layout.share_video_pic_layout, this);
        imageView = findViewById(R.id.video_img);
        // Width and height are both 315 dp converted to pixels, so the cover is requested as a
        // square.
        imageService.bindImage(imageView, context.coverUrl, DensityUtil2.dpToPx(315.0F), DensityUtil2.dpToPx(315.0F));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        // A fixed name is returned, so the cardName given to init is ignored by this card.
        return "短视频";
    }

    @Override
    public void onStateChanged(boolean isShown) {
    }

    @Override
    public void onChannelClick(String channelName) {
        // Only the type is changed; every other share field is used as the caller already set it
        // in the shared context.
        shareContext.type = 2;
        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
    }
}

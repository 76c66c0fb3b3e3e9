/*
 * Shows up to four live-room tiles filled from a list and moves a highlight among them on a timer.
 * bindData fills each tile's cover image and seller name, reports the current index to the
 * listener and calls start, which posts a delayed message on a WeakHandler. handleMessage advances
 * currentIndex over the bound tiles and animates the chosen tile's left margin to zero while the
 * others move to a fixed margin. It then notifies the listener and reposts itself, so the cycle
 * runs until pause or destory removes the pending message. Tapping a tile opens its item's
 * linkUrl.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.List;

public class RotationView extends FrameLayout implements IHandler, View.OnClickListener {

    private FrameLayout area1;
    private FrameLayout area2;
    private FrameLayout area3;
    private FrameLayout area4;

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;

    private AlibabaImageView mainPic1;
    private AlibabaImageView mainPic2;
    private AlibabaImageView mainPic3;
    private AlibabaImageView mainPic4;

    private AlibabaImageView icon1;
    private AlibabaImageView icon2;
    private AlibabaImageView icon3;
    private AlibabaImageView icon4;

    /**
     * Held by reference from the last bindData call and read later by handleMessage and onClick.
     */
    private List<LiveBannerComponentData.LiveInfo> list;
    private static final int CHANGE_CHANNEL = 11223344;

    /**
     * Delay in milliseconds between rotations. bindData replaces it only with a positive value,
     * and each post reads the current value, so a change applies from the next post.
     */
    private long INTERVAL_TIME = 5000;
    /**
     * Created lazily by start. Until then it is null, so pause and destory called before any start
     * do nothing.
     */
    private WeakHandler mHandler = null;
    /**
     * Index of the highlighted tile. bindData does not reset it, so a new list continues the
     * rotation from the old position.
     */
    private int currentIndex = 0;
    /**
     * Number of tiles the rotation cycles through, set to min(list size, 4) by bindData. It is 0
     * for an empty list, which makes handleMessage stop without reposting.
     */
    private int amount = 4;
    private Context mContext;

    /**
     * Bound to all four icon views on every bindData call, whatever the list holds.
     */
    private static final String ICON_URL = "https://gw.alicdn.com/tfs/TB1cWfO2eH2gK0jSZJnXXaT1FXa-72-72.gif";

    public interface ChannelChangeListener {
        void onChannelChanged(int index, LiveBannerComponentData.LiveInfo liveInfo);
    }

    private ChannelChangeListener channelChangeListener;

    public void setChannelChangeListener(ChannelChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    public RotationView(Context context) {
        super(context);
        initView(context);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // With this view passed as root, the layout's children are attached to this FrameLayout
        // and the returned group is this view itself.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.live_rotation_view, this);
        area1 = viewGroup.findViewById(R.id.area_1);
        area2 = viewGroup.findViewById(R.id.area_2);
        area3 = viewGroup.findViewById(R.id.area_3);
        area4 = viewGroup.findViewById(R.id.area_4);

        // All four tiles share one listener; onClick tells them apart by view id.
        area1.setOnClickListener(this);
        area2.setOnClickListener(this);
        area3.setOnClickListener(this);
        area4.setOnClickListener(this);

        title1 = viewGroup.findViewById(R.id.title_1);
        title2 = viewGroup.findViewById(R.id.title_2);
        title3 = viewGroup.findViewById(R.id.title_3);
        title4 = viewGroup.findViewById(R.id.title_4);

        mainPic1 = viewGroup.findViewById(R.id.main_pic_1);
        mainPic2 = viewGroup.findViewById(R.id.main_pic_2);
        mainPic3 = viewGroup.findViewById(R.id.main_pic_3);
        mainPic4 = viewGroup.findViewById(R.id.main_pic_4);

        icon1 = viewGroup.findViewById(R.id.icon_1);
        icon2 = viewGroup.findViewById(R.id.icon_2);
        icon3 = viewGroup.findViewById(R.id.icon_3);
        icon4 = viewGroup.findViewById(R.id.icon_4);

    }

    public void bindData(int plugInterval, List<LiveBannerComponentData.LiveInfo> list) {
        if (list == null) {
            return;
        }

        // Zero or a negative value keeps the previous interval.
        if (plugInterval > 0) {
            INTERVAL_TIME = plugInterval;
        }
        this.list = list;
        // For example, a list of 6 gives amount 4 and items 4 and 5 are never shown; a list of 2
        // gives amount 2.
        this.amount = Math.min(list.size(), 4);

        // The icons are bound even when the list is empty, although every area is then hidden.
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.bindImage(icon1, ICON_URL);
        imageService.bindImage(icon2, ICON_URL);
        imageService.bindImage(icon3, ICON_URL);
        imageService.bindImage(icon4, ICON_URL);

        if (list.size() > 0) {
            area1.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic1, list.get(0).coverImg);
            // When sellerInfo is null, the title keeps whatever text an earlier bind left in it.
            if (list.get(0).sellerInfo != null) {
                title1.setText(list.get(0).sellerInfo.companyName);
            }
        } else {
            // Areas without an item are hidden here and made visible again when a later list
            // covers them.
            area1.setVisibility(View.GONE);
        }

        if (list.size() > 1) {
            area2.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic2, list.get(1).coverImg);
            if (list.get(1).sellerInfo != null) {
                title2.setText(list.get(1).sellerInfo.companyName);
            }
        } else {
            area2.setVisibility(View.GONE);
        }


        if (list.size() > 2) {
            area3.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic3, list.get(2).coverImg);
            if (list.get(2).sellerInfo != null) {
                title3.setText(list.get(2).sellerInfo.companyName);
            }
        } else {
            area3.setVisibility(View.GONE);
        }

        if (list.size() > 3) {
            area4.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic4, list.get(3).coverImg);
            if (list.get(3).sellerInfo != null) {
                title4.setText(list.get(3).sellerInfo.companyName);
            }
        } else {
            area4.setVisibility(View.GONE);
        }

        // currentIndex may be left over from a longer list. For example, if it was 3 and the new
        // list has 2 items, no callback is made here, and the next tick computes (3 + 1) % 2 = 0.
        if (channelChangeListener != null && currentIndex < list.size()) {
            channelChangeListener.onChannelChanged(currentIndex, list.get(currentIndex));
        }
        // Pending rotation messages are not removed first. An extra message posted this way is
        // cleared by the removeMessages call in handleMessage after the next tick.
        start();
    }

    public void start() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        // The first rotation happens one full interval after the call, not immediately.
        mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, INTERVAL_TIME);
    }

    /**
     * Removes the pending rotation so the cycle stops; calling start later resumes it from
     * currentIndex.
     */
    public void pause() {
        if (mHandler != null) {
            mHandler.removeMessages(CHANGE_CHANNEL);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CHANGE_CHANNEL:
                // nothing to rotate through
                if (amount <= 0) {
                    return;
                }
                // Advances cyclically over the bound items, e.g. amount 3 goes 0, 1, 2, 0. amount
                // is capped at four, so every index matches one of the branches below.
                currentIndex = (currentIndex + 1) % amount;

                if (currentIndex == 0) {
                    startExpandAnim(area1);
                    startShrinkAnim(area2);
                    startShrinkAnim(area3);
                    startShrinkAnim(area4);
                } else if (currentIndex == 1) {
                    startExpandAnim(area2);
                    startShrinkAnim(area1);
                    startShrinkAnim(area3);
                    startShrinkAnim(area4);
                } else if (currentIndex == 2) {
                    startExpandAnim(area3);
                    startShrinkAnim(area1);
                    startShrinkAnim(area2);
                    startShrinkAnim(area4);
                } else if (currentIndex == 3) {
                    startExpandAnim(area4);
                    startShrinkAnim(area1);
                    startShrinkAnim(area2);
                    startShrinkAnim(area3);
                }

                // currentIndex is below amount, which never exceeds the list size, so this lookup
                // stays in range.
                if (channelChangeListener != null) {
                    channelChangeListener.onChannelChanged(currentIndex, list.get(currentIndex));
                }
                // Clearing all pending rotation messages before reposting collapses any duplicates
                // from repeated start calls into a single timer.
                mHandler.removeMessages(CHANGE_CHANNEL);
                mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, INTERVAL_TIME);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch checks the list size, so a tile whose item does not exist opens nothing.
        if (id == R.id.area_1) {
            if (list != null && list.size() > 0) {
                Nav.from(null).to(Uri.parse(list.get(0).linkUrl));
            }
        } else if (id == R.id.area_2) {
            if (list != null && list.size() > 1) {
                Nav.from(null).to(Uri.parse(list.get(1).linkUrl));
            }
        } else if (id == R.id.area_3) {
            if (list != null && list.size() > 2) {
                Nav.from(null).to(Uri.parse(list.get(2).linkUrl));
            }
        } else if (id == R.id.area_4) {
            if (list != null && list.size() > 3) {
                Nav.from(null).to(Uri.parse(list.get(3).linkUrl));
            }
        }
    }

    /**
     * Stops only the timer; running margin animators are left to finish.
     */
    public void destory() {
        if (mHandler != null) {
            mHandler.removeMessages(CHANGE_CHANNEL);
        }
    }

    /**
     * Slides the tile to a zero left margin starting from its current margin. If the tile already
     * sits at zero, the animation runs from 0 to 0 with no visible change. Views whose params are
     * not LinearLayout params are left untouched.
     */
    private void startExpandAnim(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            int left = linearParams.leftMargin;
            int right = 0;
            ValueAnimator animator = createAnimator(view, left, right);
            animator.start();
        }
    }

    private void startShrinkAnim(View view) {
        if (view == null) {
            return;
        }
        // The target margin is recomputed in pixels on each call.
        int left = ScreenTool.getPx(mContext, "20ap", 0);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            // The animation starts from the tile's current margin. A tile that is already shrunk
            // therefore animates from the target value to itself, so nothing moves.
            int right = linearParams.leftMargin;
            ValueAnimator animator = createAnimator(view, right, left);
            animator.start();
        }
    }

    /**
     * Animates an int from start to end with ValueAnimator's default duration. Each frame writes
     * the value into the view's left margin.
     */
    private ValueAnimator createAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                    linearParams.leftMargin = value;
                }
                // Only reassigning the params makes the view lay out again; changing leftMargin
                // alone would not move the tile.
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}

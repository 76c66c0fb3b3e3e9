/*
 * Compound view showing a follow-state heart icon plus a top-right badge that holds either a count
 * text or a price text. The constructor inflates the layout into this LinearLayout and initViews
 * binds the three child views, so every other method relies on the constructor having run.
 * setFollowStatus stores the follow flag that toggleIvStatus and setRightTop later read, so it
 * should be called before them. The unfollowed icon can also depend on an outer view supplied
 * through setOuterTopView.
 */
package com.alibaba.wireless.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.shop.component.impl.ComponentFlags;

public class NumberImageView extends LinearLayout {
    /**
     * Hook checked at the start of each method. A supported key diverts the call to
     * surgeon$dispatch and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    public ImageView img;
    private TextView numberView;
    private TextView tvPrice;
    private boolean isFollow;
    /**
     * Optional external view whose alpha picks the colour of the unfollowed icon when
     * ComponentFlags.enabled is set. It may stay null.
     */
    private View mOuterTopView;

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached as children of this view, so findViewById in initViews can find
        // img, tv and tv_price.
        inflate(context, R.layout.layout_number_imageview, this);
        initViews();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        img = (ImageView) findViewById(R.id.img);
        numberView = (TextView) findViewById(R.id.tv);
        tvPrice = (TextView) findViewById(R.id.tv_price);
    }

    private boolean isOuterTopViewVisible(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Only alpha is tested, not getVisibility. A null view counts as not visible, which leads
        // to the white unfollowed icon.
        return mOuterTopView != null && mOuterTopView.getAlpha() > 0;
    }

    public void setOuterTopView(View view){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
            return;
        }
        this.mOuterTopView = view;
    }

    public void setFollowStatus(boolean isFollow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, isFollow});
            return;
        }
        this.isFollow = isFollow;
        // With the flag on, an unfollowed icon follows the outer top view: dark when it shows
        // (alpha above 0), white when it is hidden or unset. A followed state is always the red
        // heart.
        if (ComponentFlags.enabled) {
            if (isFollow) {
                img.setImageResource(R.drawable.icon_followed_red_heart);
            } else {
                if (isOuterTopViewVisible()) {
                    img.setImageResource(R.drawable.icon_unfollowed);
                }else {
                    img.setImageResource(R.drawable.icon_unfollowed_white);
                }
            }
        } else {
            if (isFollow) {
                img.setImageResource(R.drawable.icon_followed_red_heart);
            } else {
                img.setImageResource(R.drawable.icon_unfollowed);
            }
        }

        // #DE000000 is black at alpha 0xDE (222 of 255, about 87% opaque). The badge styling is
        // the same whatever the follow state.
        numberView.setBackgroundResource(R.drawable.bg_follow_number_superfactory);
        numberView.setTextColor(Color.parseColor("#DE000000"));
        this.isFollow = isFollow;
    }

    /**
     * Unlike setFollowStatus, the caller picks white or dark directly, but the stored follow flag
     * still forces the red heart.
     */
    public void toggleIvStatus(boolean isWhiteStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isWhiteStyle});
            return;
        }
        if (isFollow) {
            img.setImageResource(R.drawable.icon_followed_red_heart);
        } else {
            if (isWhiteStyle) {
                img.setImageResource(R.drawable.icon_unfollowed_white);
            }else {
                img.setImageResource(R.drawable.icon_unfollowed);
            }
        }
    }

    public Boolean getFollow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return isFollow;
    }

    public void setNumber(String number) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, number});
            return;
        }
        // A null or empty number hides the count and leaves tvPrice as it was.
        if ((TextUtils.isEmpty(number))) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(number);

            tvPrice.setVisibility(View.GONE);
        }
    }

    public void setNumberVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The count reappears only if it already holds text, while the price is hidden either way.
        if (!TextUtils.isEmpty(numberView.getText())) {
            numberView.setVisibility(View.VISIBLE);
        }

        tvPrice.setVisibility(View.GONE);
    }

    public void setRightTop(String number, String price, boolean hasGoods) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, number, price, hasGoods});
            return;
        }
        // The price wins only when not followed, hasGoods is true and price is non-empty. For
        // example, isFollow false, hasGoods true and price "9.9" shows the price and hides the
        // count. The same call after setFollowStatus(true) falls through to setNumber(number).
        if (isFollow || !hasGoods || TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);
            setNumber(number);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.GONE);

            tvPrice.setText(price);
        }
    }
}

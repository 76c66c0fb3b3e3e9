/*
 * Frame layout that puts a "more" icon in the bottom-end corner of an offer card and, when asked,
 * a full-size pop-up panel built by BSRViewCreator. Tapping the icon creates the panel lazily.
 * When the component context is reachable it posts an OfferMoreClickEvent carrying the panel on
 * the page event bus, then shows the panel and reports a hasMore click. Tapping the panel hides
 * it. setOfferParam stores the component and offer and rebinds an existing panel, so one layout
 * can be reused for different offers.
 */
package com.alibaba.wireless.guess.view2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.event.OfferMoreClickEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.DisplayUtil;

public class BSRGestureLayout extends FrameLayout {
    private BSRViewCreator bsrViewCreator;
    /**
     * Null until the panel is first needed. Both the icon click and handlerBSRView create it on
     * demand.
     */
    private View bsrView;
    private RecBaseOfferItem offerPOJO;
    private RocUIComponent mUIComponent;

    public BSRGestureLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BSRGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BSRGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Padding values are in dp and are converted to pixels. They enlarge the icon's touch area: 10
     * left, 20 top, 9 right, 20 bottom.
     */
    private void init() {
        bsrViewCreator = new BSRViewCreator();

        ImageView likeView = new ImageView(getContext());
        likeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        likeView.setScaleType(ImageView.ScaleType.CENTER);
        int left = DisplayUtil.dipToPixel(10);
        int top = DisplayUtil.dipToPixel(20);
        int right = DisplayUtil.dipToPixel(9);
        int bottom = DisplayUtil.dipToPixel(20);
        likeView.setPadding(left, top, right, bottom);
        int morIconId = R.drawable.more_icon;
        likeView.setImageResource(morIconId);

        addView(likeView);

        // This cast works only after addView, which turns the LinearLayout params into FrameLayout
        // params. Doing it before addView would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) likeView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        likeView.setLayoutParams(layoutParams);

        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only when the whole component chain is non-null. The panel
                // is still shown below either way.
                if (mUIComponent != null && mUIComponent.mRocComponent != null && mUIComponent.mRocComponent.getComponentContext() != null) {
                    // The panel is created before posting so the event carries a non-null view.
                    if (bsrView == null) {
                        createBSRView();
                    }
                    mUIComponent.mRocComponent.getComponentContext().getPageContext().getEventBus().post(new OfferMoreClickEvent(bsrView));
                }
                // This does nothing until setOfferParam has stored an offer.
                handlerBSRView(true);
                if(offerPOJO != null && offerPOJO.trackInfo != null){
                    ClickHelper.clickComponent("hasMore", offerPOJO.trackInfo);
                }
            }
        });

    }

    /**
     * A null offer is replaced by an empty item so the panel can read its fields. The panel is
     * rebound only if it exists, since createBSRView binds it when it is made.
     */
    public void setOfferParam(RocUIComponent uiComponent, RecBaseOfferItem offerPOJO){
        if(offerPOJO == null){
            this.offerPOJO = new RecBaseOfferItem();
        } else {
            this.offerPOJO = offerPOJO;
        }
        this.mUIComponent = uiComponent;

        if(null != bsrView && null != bsrViewCreator) {
            bsrViewCreator.bindData(mUIComponent, this.offerPOJO);
        }
    }

    public void handlerBSRView(boolean isVisible) {
        if(offerPOJO == null) {
            return;
        }
        if (bsrView == null) {
            createBSRView();
        }
        if(isVisible){
            bsrView.setVisibility(VISIBLE);
        } else {
            bsrView.setVisibility(GONE);
        }
    }
    /**
     * onCreateView must run before bindData, which looks up buttons in the new view. bindData
     * leaves the panel GONE, so it starts hidden. It is added last, so it draws over the icon and
     * the card.
     */
    private void createBSRView() {
        bsrView = bsrViewCreator.onCreateView(this);
        bsrViewCreator.bindData(mUIComponent, offerPOJO);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bsrView.setLayoutParams(layoutParams);

        addView(bsrView);
        // This replaces the hide listener set in bindData, but a later rebind through
        // setOfferParam replaces it again. Both listeners hide the panel.
        bsrView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerBSRView(false);
            }
        });
    }
}

/*
 * Shows a hot view at the bottom-end corner. Tapping it or swiping left over the layout opens a
 * side panel; swiping right closes it. On first open, createBSRView builds the panel off to the
 * right, and loadBSRData fetches index data for the offer's loginId. The callback binds that data
 * through BSRViewCreator and slides the panel in by animating translationX from offerWidth to 0.
 * Whether the panel is shown is read back from that translation. While shown, the layout listens
 * on EventBus and posts a BSRHideEvent so other listening instances close their panels.
 * setOfferParam must run before the first tap, because the click handler, the layout choice and
 * the fetch all read what it stores.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.event.BSRHideEvent;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRDataRequest;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRResponese;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRResponseData;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.android.dinamic.property.ScreenTool;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class BSRGestureLayout extends FrameLayout {

    /**
     * In every method, when InstrumentAPI.support reports the method's key, the arguments go to
     * surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TYPE_LIST = "list";

    private OfferPOJO offerPOJO;
    private BSRViewCreator bsrViewCreator;

    private View bsrView;
    private String layoutType;
    /**
     * Pixel size of the panel, computed once in createBSRView. offerWidth is also the translation
     * of the hidden panel, which isBSRShow compares against.
     */
    private int offerWidth, offerHeight;
    /**
     * Values passed to setOfferParam, converted to pixels by ScreenTool.getPx when the panel is
     * created.
     */
    private int dinamicOfferWidth, dinamicOfferHeight;

    private boolean isDataLoaded;
    private TrackInfoDo trackInfo;

    /**
     * A single listener shared by every fetch this layout starts, so each response rebinds the
     * same panel.
     */
    private V5RequestListener<BSRResponseData> callBack = new V5RequestListener<BSRResponseData>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, o, s, i, i1});
                return;
            }
        }

        @Override
        public void onUIDataArrive(Object o, BSRResponseData bsrResponseData) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o, bsrResponseData});
                return;
            }
            // A null response leaves isDataLoaded false, so the next opening tap or swipe fetches
            // again.
            if (bsrResponseData == null) {
                return;
            }
            // Written onto the shared offerPOJO, which bindData reads alongside the offer's other
            // fields.
            offerPOJO.detailPOJOs = bsrResponseData.getSingleUserBsrIndexs();
            if (bsrView != null) {
                bsrViewCreator.bindData(offerPOJO);
            }
            // Set before showAnimation so later handlerBSRView calls are allowed to toggle the
            // panel. While this is false, later opening taps and swipes request the data again.
            isDataLoaded = true;
            showAnimation(true);
        }
    };

    public BSRGestureLayout(Context context) {
        super(context);
        init();
    }

    public BSRGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BSRGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        bsrViewCreator = new BSRViewCreator();
        // Inflating with this layout as root, but not attached, gives the view
        // FrameLayout.LayoutParams, which makes the cast below valid before the gravity is
        // changed.
        final View hotView = LayoutInflater.from(getContext()).inflate(R.layout.v8_search_offer_bsr_hot_view, this, false);
        addView(hotView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hotView.getLayoutParams();
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        hotView.setLayoutParams(lp);

        hotView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // Reads offerPOJO, so setOfferParam must have been called before this view can be
                // tapped.
                ClickHelper.clickComponent("more", offerPOJO.trackInfo);
                handlerBSRView(true);
            }
        });
    }

    /**
     * Leaves dinamicOfferHeight at whatever it held before; use the five-argument overload to set
     * it.
     */
    public void setOfferParam(OfferPOJO offerPOJO, String layoutType, int dinamicOfferWidth, TrackInfoDo trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerPOJO, layoutType, dinamicOfferWidth, trackInfo});
            return;
        }
        // A null offer is replaced with a new OfferPOJO, so the trackInfo write below always has a
        // target.
        if (offerPOJO == null) {
            offerPOJO = new OfferPOJO();
        }
        this.offerPOJO = offerPOJO;
        this.offerPOJO.trackInfo = trackInfo;
        this.layoutType = layoutType;
        this.dinamicOfferWidth = dinamicOfferWidth;
    }

    public void setOfferParam(OfferPOJO offerPOJO, String layoutType, int dinamicOfferWidth,
            int dinamicOfferHeight, TrackInfoDo trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, offerPOJO, layoutType, dinamicOfferWidth, dinamicOfferHeight, trackInfo});
            return;
        }
        if (offerPOJO == null) {
            offerPOJO = new OfferPOJO();
        }
        this.offerPOJO = offerPOJO;
        this.offerPOJO.trackInfo = trackInfo;
        this.layoutType = layoutType;
        this.dinamicOfferWidth = dinamicOfferWidth;
        this.dinamicOfferHeight = dinamicOfferHeight;
    }


    private void loadBSRData() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Without a loginId no request is sent and isDataLoaded stays false, so the panel is
        // created but never slides in.
        if (offerPOJO == null || TextUtils.isEmpty(offerPOJO.loginId)) {
            return;
        }
        // Each call builds a new request and proxy; the result comes back through callBack.
        BSRDataRequest request = new BSRDataRequest();
        request.setLoginId(offerPOJO.loginId);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, BSRResponese.class, callBack);
    }

    /**
     * The first call creates the panel and starts the fetch, and the show flag is ignored. The
     * panel only opens later, from the callback. After that, calls toggle the panel once data has
     * loaded; until then an opening call requests the data again.
     */
    public void handlerBSRView(boolean show) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, show});
            return;
        }

        if (bsrView == null) {
            createBSRView();
            loadBSRData();
        } else {
            if (isDataLoaded) {
                showAnimation(show);
            } else if (show) {
                loadBSRData();
            }
        }
    }

    private void createBSRView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The sizes are fixed here, on first open, using the layout's measured size at that
        // moment; later size changes are not picked up.
        offerWidth = ScreenTool.getPx(getContext(), dinamicOfferWidth, getMeasuredWidth());
        offerHeight = ScreenTool.getPx(getContext(), dinamicOfferHeight, getMeasuredHeight());

        final boolean isList = TYPE_LIST.equals(layoutType);
        int resource = isList ? R.layout.v8_search_offer_bsr_list_layout : R.layout.v8_search_offer_bsr_grid_layout;
        bsrView = bsrViewCreator.onCreateView(resource, BSRGestureLayout.this);

        // The list layout fills this view; the grid layout wraps its content and sits at the
        // bottom.
        LayoutParams bsrParams = new LayoutParams(LayoutParams.MATCH_PARENT, isList ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        if (!isList) {
            bsrParams.gravity = Gravity.BOTTOM;
        }
        // Both converted sizes must be nonzero to override the match or wrap sizes above.
        if (offerWidth != 0 && offerHeight != 0) {
            bsrParams.width = offerWidth;
            bsrParams.height = offerHeight;
        }
        bsrView.setLayoutParams(bsrParams);
        addView(bsrView);
        // Starts shifted right by offerWidth, which is exactly the state isBSRShow treats as
        // hidden.
        bsrView.setTranslationX(offerWidth);

        // Setting a listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the hot view beneath.
        bsrView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
            }
        });
    }

    private void showAnimation(boolean show) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, show});
            return;
        }
        // Already in the requested state: no animation, registration change or event. For example,
        // a second show does not post a second hide event.
        if (isBSRShow() == show) {
            return;
        }
        final float startX, endX;

        // With offerWidth 300, showing animates 300 to 0 and hiding animates 0 to 300, each over
        // 200 ms. These start and end values are locals, separate from the touch field startX.
        if (show) {
            startX = offerWidth;
            endX = 0;
        } else {
            startX = 0;
            endX = offerWidth;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(bsrView, "translationX", startX, endX);
        animator.setDuration(200);
        animator.start();
        boolean isRegisted = EventBus.getDefault().isRegistered(this);
        if (show) {
            if (!isRegisted) {
                // Registers while shown so this instance can be told to close. Because this
                // happens before the post below, it also receives its own event, which onEvent
                // ignores by tag.
                EventBus.getDefault().register(this);
            }
        } else {
            if (isRegisted) {
                EventBus.getDefault().unregister(this);
            }
        }
        if (show) {
            BSRHideEvent event = new BSRHideEvent();
            // Tagged with this instance's toString so the sender can recognise and skip its own
            // event.
            event.tag = toString();
            EventBus.getDefault().post(event);
        }
    }

    private boolean isBSRShow() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Any translation below offerWidth counts as shown, including frames partway through
        // either animation.
        return bsrView != null && bsrView.getTranslationX() < offerWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the subscription when a still-open panel is reattached, since detaching removed
        // it.
        if (isBSRShow() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(BSRHideEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, event});
            return;
        }
        if (bsrView == null) {
            return;
        }

        // The event came from this instance opening its own panel.
        if(toString().equals(event.tag)){
            return;
        }
        showAnimation(false);
    }


    /**
     * Raw X of the last ACTION_DOWN, recorded in onInterceptTouchEvent, which sees the down before
     * this view's onTouchEvent does.
     */
    private float startX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, event})).booleanValue();
        }
        int action = event.getAction();
        // ACTION_DOWN falls through to return true, so this view receives the rest of the gesture.
        // On ACTION_UP the horizontal raw distance decides: down at 400 and up at 320 gives -80,
        // which opens; up at 480 gives 80, which closes; anything within 50 pixels either way
        // counts as a click. The threshold is in raw pixels and is not scaled for density.
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getRawX() - startX;
                if (-distance > 50) {
                    handlerBSRView(true);
                    return true;
                }
                if (distance > 50) {
                    handlerBSRView(false);
                    return true;
                } else {
                    performClick();
                    return false;
                }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Becomes true once a move drifts horizontally past the touch slop. Intercepting takes the
     * rest of the gesture away from the children, so the swipe reaches onTouchEvent.
     */
    private boolean intercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, ev})).booleanValue();
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on every move, but once true the framework stops calling this method
                // for the rest of the gesture.
                intercept = Math.abs(startX - ev.getRawX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }
}

/*
 * A draggable card showing one offer's image, buyer line, buyer count and popularity, stacked with
 * other cards by a z-order level. Its first layout bounds become the rest position. A drag moves
 * it from there by 0.6 of the finger's travel, and on release it either calls the change-order
 * listener, if moved past set limits, or snaps back. bringToFront and bringToBack undo any left or
 * right animation, set the new level and rebind the data only for a different offer. A single tap,
 * found by the gesture detector, opens the offer's detail page and logs the click.
 */
package com.alibaba.wireless.v5.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.mtop.model.TalentBuyerOffer;

public class TalentOfferLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    /**
     * Share of finger travel applied to the card: a 100 px drag moves it 60 px.
     */
    private float ration = 0.6f;
    private TalentBuyerOffer mTalentBuyerOffer;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * Set by the first onLayout, so normal is written only once per view.
     */
    private boolean mIsInit;
    /**
     * normal holds the rest bounds from the first layout; current holds every later layout,
     * including the ones a drag causes through layout().
     */
    private Rect normal = new Rect();
    private Rect current = new Rect();
    private DisplayBUModel mDisplayBUModel;
    //动画
    private Animation mAnimationLeft;
    private Animation mAnimationRight;
    private Animation mAnimationLeftReverse;
    private Animation mAnimationRightReverse;

    private int mCurrentZOrder;//当前图层数

    /**
     * Called when a drag is released out of bounds; the listener decides the new stacking.
     */
    public interface OnChangeOrderListener {
        void changeOrder();
    }

    private OnChangeOrderListener changeOrderListener;

    /**
     * Every constructor creates the gesture detector and animations;
     * onTouchEvent and the z-order methods need both.
     */
    public TalentOfferLayout(Context context) {
        super(context, null, 0);
        mGestureDetector = new GestureDetector(context, this);
        initAnimation();
    }

    public TalentOfferLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mGestureDetector = new GestureDetector(context, this);
        initAnimation();
    }

    public TalentOfferLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
        initAnimation();
    }

    public void setmDisplayBUModel(DisplayBUModel mDisplayBUModel) {
        this.mDisplayBUModel = mDisplayBUModel;
    }

    public void setChangeOrderListener(OnChangeOrderListener changeOrderListener) {
        this.changeOrderListener = changeOrderListener;
    }

    private void initAnimation() {
        mAnimationLeft = AnimationUtils.loadAnimation(getContext(), R.anim
                .talent_rotate_left);
        // setFillAfter keeps each animation's end transform after it finishes, so the card stays
        // transformed until the reverse animation plays.
        mAnimationLeft.setFillAfter(true);
        mAnimationLeftReverse = AnimationUtils.loadAnimation(getContext(), R.anim
                .talent_rotate_left_reverse);
        mAnimationLeftReverse.setFillAfter(true);
        mAnimationRight = AnimationUtils.loadAnimation(getContext(), R.anim
                .talent_rotate_right);
        mAnimationRight.setFillAfter(true);
        mAnimationRightReverse = AnimationUtils.loadAnimation(getContext(), R.anim
                .talent_rotate_right_reverse);
        mAnimationRightReverse.setFillAfter(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mIsInit) {
            normal.left = l;
            normal.top = t;
            normal.right = r;
            normal.bottom = b;
            mIsInit = true;
        } else {
            current.left = l;
            current.top = t;
            current.right = r;
            current.bottom = b;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works only once an offer is bound; until then a press just shows an error
        // toast.
        if (mTalentBuyerOffer != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parent views from intercepting, so a scrolling parent cannot take over
                    // the drag.
                    requestDisallowInterceptTouchEvent(true);
                    // Raw screen coordinates are used because layout() moves this view, and
                    // view-relative coordinates would shift with it.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDis = event.getRawX() - mDownX;
                    float yDis = event.getRawY() - mDownY;
                    // Moves under 5 px on both axes are ignored, so jitter during a tap does not
                    // shift the card.
                    if (Math.abs(xDis) > 5.0f || Math.abs(yDis) > 5.0f) {
                        updateViewPosition(ration * xDis, ration * yDis);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Tests the last dragged bounds: off the screen's left or right edge, top more
                    // than 42 dp above the parent's top, or bottom more than 50 dp below the rest
                    // bottom hands off to the listener; otherwise the card snaps back to its rest
                    // bounds.
                    if (current.left < 0 || current.right > DisplayUtil.getScreenWidth() ||
                            current.top < -DisplayUtil.dipToPixel(42) || current.bottom > normal.bottom + DisplayUtil.dipToPixel
                            (50)) {
                        // changeOrderListener must be set before a drag can end out of bounds.
                        changeOrderListener.changeOrder();
                    } else {
                        layout(normal.left, normal.top, normal.right, normal.bottom);
                    }
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Toast.makeText(getContext(),"服务器数据异常",Toast.LENGTH_LONG).show();
        }
        // Every event also goes to the gesture detector; onDown returning true keeps the gesture
        // stream coming, so onSingleTapUp can fire.
        return mGestureDetector.onTouchEvent(event);
    }

    private void updateViewPosition(float xDis, float yDis) {
        // Offsets apply to the rest bounds, not the last position, so the card follows total
        // travel since the press. Example: rest left 20 and a 100 px drag scaled to 60 give left
        // 80.
        layout(normal.left + (int) xDis, normal.top + (int) yDis, normal.right +
                (int) xDis, normal.bottom + (int)
                yDis);
    }

    public void setmCurrentZOrder(int mCurrentZOrder) {
        this.mCurrentZOrder = mCurrentZOrder;
    }

    public void bringToFront(TalentBuyerOffer talentBuyerOffer, ImageLoadedListener
            loadedListener) {
        // Plays the reverse of the current level's animation before the card comes forward to
        // level 0.
        if (mCurrentZOrder == 1) {
            startAnimation(mAnimationLeftReverse);
        } else if (mCurrentZOrder == 2) {
            startAnimation(mAnimationRightReverse);
        }
        mCurrentZOrder = 0;
        // Rebinds only for a different offer object, compared by reference, so the image is not
        // bound again each time the same card returns.
        if (mTalentBuyerOffer == null || mTalentBuyerOffer != talentBuyerOffer) {
            mTalentBuyerOffer = talentBuyerOffer;
            updateTalentBuyerInfo(loadedListener);
        }
        // The info block shows only on the front card; bringToBack hides it.
        findViewById(R.id.layout_talent_buyer_info).setVisibility(VISIBLE);
        super.bringToFront();
    }

    /**
     * Levels 1 and 2 play the left or right animation after the reverse; any other value is stored
     * and plays nothing.
     */
    public void bringToBack(int desZOrder, TalentBuyerOffer talentBuyerOffer) {
        if (mCurrentZOrder == 1) {
            startAnimation(mAnimationLeftReverse);
        } else if (mCurrentZOrder == 2) {
            startAnimation(mAnimationRightReverse);
        }
        mCurrentZOrder = desZOrder;
        if (mTalentBuyerOffer == null || mTalentBuyerOffer != talentBuyerOffer) {
            mTalentBuyerOffer = talentBuyerOffer;
            // Back cards bind their image with no load listener.
            updateTalentBuyerInfo(null);
        }

        findViewById(R.id.layout_talent_buyer_info).setVisibility(GONE);

        if (desZOrder == 1) {
            startAnimation(mAnimationLeft);

        } else if (desZOrder == 2) {
            startAnimation(mAnimationRight);
        }
    }

    private void updateTalentBuyerInfo(ImageLoadedListener loadedListener) {
        if (mTalentBuyerOffer != null) {
            //update layout
            TextView tv = (TextView) findViewById(R.id.tv_talent_buyer);
            String buyer = mTalentBuyerOffer.getBuyer();
            // An empty buyer name gives empty text rather than the suffix alone.
            tv.setText((!TextUtils.isEmpty(buyer) ? buyer + "已入手" : ""));
            TextView tv1 = (TextView) findViewById(R.id.tv_talent_buyer_count);
            tv1.setText(mTalentBuyerOffer.getTalentCnt() + "位达人已购买");
            TextView tv2 = (TextView) findViewById(R.id.tv_talent_buyer_popularity);
            tv2.setText(String.valueOf(mTalentBuyerOffer.getPopularity()));
            ImageView img = (ImageView) findViewById(R.id.talentbuyeroffer_img);
            String imgUrl = mTalentBuyerOffer.getImgUrl();
            // With an empty URL no image is bound, and the ImageView keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(imgUrl)) {

                // The image request is sized 275 by 295 dp, converted to pixels.
                imageService.bindImage(img, imgUrl, DisplayUtil.dipToPixel(275), DisplayUtil
                        .dipToPixel(295), loadedListener);
            }

        }
    }

    /**
     * Opens the offer's detail page by its id and logs the tap with the current tab id, so
     * mDisplayBUModel must be set through setmDisplayBUModel first.
     */
    private void onClick() {
        if (mTalentBuyerOffer != null) {
            Long id = mTalentBuyerOffer.getOfferId();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m" +
                    ".shop.example/page/index.html?offerId=%s", id)));

            String ut =
                    "scene_id=54,recom_area_id=1221,interface_id=1221,cms_object_type=offer,cms_object_id=" +
                            id + ",110706";
            UTLog.pageButtonClickExt("DaRenGou_btn_offer_item_click",
                    "offer_id=" + id,
                    "tab_id=" + mDisplayBUModel.getId(),
                    ut);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here is what lets the detector follow the rest of the gesture and report
        // single taps.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returns false because dragging is handled directly in onTouchEvent.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not handled; a release is judged only by the card's position.
        return false;
    }
}

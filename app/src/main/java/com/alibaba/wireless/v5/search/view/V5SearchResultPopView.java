/*
 * A popup that lists a tapped parent item's children as selectable buttons in a wrapping grid,
 * over a backdrop whose tap closes it. showFeaturePop rebuilds the grid for a new parent, or
 * closes the pop when called again for the parent already shown. hide fades the pop out over 250
 * ms, and only when that animation ends marks it gone and forgets the current parent.
 * mHideAnimation links the two, so a show during the fade cancels the pending close.
 * setFeaturePopClickListener and setOnItemClickListener must both be called first, since hide and
 * the click handlers call them without null checks.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.taobao.uikit.component.GridLayout;

import java.util.List;

public class V5SearchResultPopView extends AlibabaAnimationViewStub {
    private LinearLayout mRootViewParent;
    private LinearLayout mAnimationLayout;
    private GridLayout mFeatureGridLayout;
    /**
     * Parent whose children fill the grid; it is cleared once a hide finishes, so the next show
     * rebuilds.
     */
    private TreeLikeListViewItemData mCurrentData;
    private CustomScrollView mFeatureCustomScrollView;
    private FeaturePopClickListener mFeaturePopClickListener;
    private RelativeLayout mFeatureItemsLayout;
    private ImageView mShadowTop;
    private ImageView mShadowBottom;
    /**
     * Scroll view margins read at inflation and later handed to the grid as extra margins.
     */
    private int mOriginLeftMargin;
    private int mOriginRightMargin;
    /**
     * True from the entry animation until a hide ends or is cancelled.
     */
    private boolean mIsShowing;
    /**
     * The hide animation in flight, or null; onAnimationEnd acts only while it is still this one.
     */
    private Animation mHideAnimation;
    private OnItemClickListener listener;

    /**
     * 父View被点击时的回调接口
     */
    public interface OnItemClickListener {
        void onClick();
    }

    public V5SearchResultPopView(Activity context) {
        super(context);
        setAnimation(0,R.anim.alpha_out);
    }

    public V5SearchResultPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(0,R.anim.alpha_out);
    }
    @Override
    protected int onCreateView() {
        return R.layout.v5_search_result_pop_category_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mShadowTop = (ImageView) findViewByID(R.id.scrollview_shadow_top);
        mShadowBottom = (ImageView) findViewByID(R.id.scrollview_shadow_bottom);
        mFeatureItemsLayout = (RelativeLayout) findViewByID(R.id.v5_search_result_category_items_main);
        mRootViewParent = (LinearLayout) findViewByID(R.id.v5_search_result_category_view_main);
        mAnimationLayout = (LinearLayout) findViewByID(R.id.v5_search_result_category_items_animation_layout);
        mFeatureCustomScrollView = (CustomScrollView) findViewByID(R.id.v5_search_result_category_items_scrollview);
        // The shadows show while the scroll view is touched and disappear when the touch lifts.
        mFeatureCustomScrollView.setOnTouchCustomScrollViewListener(new CustomScrollView.OnTouchCustomScrollViewListner() {
			@Override
			public void OnTouchCustomScrollView(boolean isTouchUp) {
				mShadowTop.setVisibility(isTouchUp?View.GONE:View.VISIBLE);
				mShadowBottom.setVisibility(isTouchUp?View.GONE:View.VISIBLE);
			}
		});
        mFeatureGridLayout = (GridLayout) findViewByID(R.id.v5_search_result_category_items_gridlayout);
        mFeatureGridLayout.setWrapFlag();
        mFeatureGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10f));
        mFeatureGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(15f));
        mFeatureGridLayout.setStandard(false);
        mOriginLeftMargin = ((ViewGroup.MarginLayoutParams) mFeatureCustomScrollView.getLayoutParams()).leftMargin;
        mOriginRightMargin = ((ViewGroup.MarginLayoutParams) mFeatureCustomScrollView.getLayoutParams()).rightMargin;

        // Tapping the backdrop closes the pop and then notifies the item listener.
        mRootViewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onClick();
            }
        });

    }

    public  void  hide(){
        if(getVisibility() != View.GONE) {
            // The dismiss callback fires when the fade starts, not when it ends; a pop that is
            // already GONE is left alone.
            mFeaturePopClickListener.onFeaturePopDismiss();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A hide that showFeaturePop cancelled leaves the reopened pop as it is.
                    if (animation != mHideAnimation) {
                        return;
                    }
                    mHideAnimation = null;
                    V5SearchResultPopView.this.setVisibility(View.GONE);
                    mIsShowing = false;
                    mCurrentData = null;
                }
            });
            mHideAnimation = animation;
            mRootViewParent.startAnimation(animation);
        }
    }

    public void showFeaturePop(View viewItem,final TextView tv,final TreeLikeListViewItemData data,int scrollX, String featureValues, View arrowView) {
        // A hide still fading out ends here, so its end cannot close the pop filled below.
        if (mHideAnimation != null) {
            mHideAnimation = null;
            mIsShowing = false;
            mCurrentData = null;
        }
        // Stops any animation still running on the root before the pop is shown again.
        mRootViewParent.clearAnimation();
        setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        // A different parent rebuilds the grid. So does the same parent after a hide has finished
        // or been cancelled, because that clears mCurrentData.
        if (mCurrentData != data) {
            mFeatureGridLayout.removeAllViewsInLayout();
            mFeatureGridLayout.setExtraMarginArray(new int[] { mOriginLeftMargin, mOriginRightMargin });
            mFeatureGridLayout.setExtraPaddingArray(new int[] { mFeatureCustomScrollView.getPaddingLeft(), mFeatureCustomScrollView.getPaddingRight() });
            mCurrentData = data;
            List<TreeLikeListViewItemData> datas = (List<TreeLikeListViewItemData>)data.getData();
            for (final TreeLikeListViewItemData item : datas) {
                Button btn = (Button) mInflater.inflate(R.layout.v5_search_result_pop_category_item, null);
                btn.setText(item.getName());
                btn.setTag(item.getName());

                // A child starts selected when featureValues, with its commas removed, equals the
                // child's data as text; for example "12,34" becomes "1234".
                boolean isSelected = featureValues != null ? featureValues.toString().replace(",", "").equals(item
                                .getData().toString()):false;
                btn.setSelected(isSelected);

                btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Deselects every other button, matched by name tag, then closes the pop
                        // and reports the chosen child with its parent.
                        for (int i=0;i<mFeatureGridLayout.getChildCount();i++) {
                            View childView = mFeatureGridLayout.getChildAt(i);
                            if(childView instanceof  Button) {
                                Object tag = childView.getTag();
                                if (tag == null || (tag!= null && !tag.equals(v.getTag()))) {
                                    childView.setSelected(false);
                                }
                            }

                        }
                        hide();
						mFeaturePopClickListener.onFeatureClick(v, tv, data, item);
                        listener.onClick();
					}
				});
                mFeatureGridLayout.addView(btn);
            }

            // Entry animations run only when the pop was closed, so switching parents while it is
            // open swaps the grid without animating.
            if (!mIsShowing) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.features_pop_in);
                Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
                animation1.setDuration(250);
                mRootViewParent.startAnimation(animation1);
                mAnimationLayout.startAnimation(animation);
                mIsShowing = true;
            }
        } else {
            // A second call for the parent already shown acts as a toggle: the pop fades out and
            // the arrow hides.
            hide();
            arrowView.setVisibility(View.GONE);
        }
    }

    public interface FeaturePopClickListener {
        void onFeatureClick(View v,TextView tv,TreeLikeListViewItemData parentData,TreeLikeListViewItemData childData);
        void onFeaturePopDismiss();
    }

    public void setFeaturePopClickListener(FeaturePopClickListener callback) {
        mFeaturePopClickListener = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

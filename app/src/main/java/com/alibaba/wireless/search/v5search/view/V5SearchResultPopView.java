/*
 * Popup showing one tree item's child categories as a wrapping grid of buttons over a background
 * that closes the popup when tapped. showFeaturePop fills the grid and fades it in for a new item,
 * or closes the popup if that item is already shown. hide fades the background out and, only when
 * the fade ends, sets the view GONE and forgets the current item. mHideAnimation links the two, so
 * reopening during the fade cancels the pending close. Both listeners are called without null
 * checks, so they must be set before any hide or button tap.
 */
package com.alibaba.wireless.search.v5search.view;

import com.alibaba.wireless.v5.search.view.CustomScrollView;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;

import java.util.List;

public class V5SearchResultPopView extends AlibabaAnimationViewStub
{
	/** 控制动画展示的layout */
	private LinearLayout mAnimationLayout;
	/** 子类目容器 */
	private RelativeLayout mFeatureItemsLayout;
	private CustomScrollView mFeatureCustomScrollView;
	/** 子类目流布局 */
	private GridLayout mFeatureGridLayout;
	
	/**
	 * Item whose children are shown. It is compared by reference to choose between refilling and
	 * closing, and is cleared when a hide finishes or is cut short.
	 */
	private TreeLikeListViewItemData mCurrentData;
	
	private LinearLayout mRootViewParent;
	
	/** 滚动条的上部阴影 */
	private ImageView mShadowTop;
	
	/** 滚动条的下部阴影 */
	private ImageView mShadowBottom;
	
	/**
	 * The scroll view's side margins as inflated, given to the grid on every refill.
	 */
	private int mOriginLeftMargin;
	
	private int mOriginRightMargin;
	
	static {
		ReportUtil.addClassCallTime(-715418247);
	}
	
	public V5SearchResultPopView(Activity context)
	{
		super(context);
		this.setAnimation(0, R.anim.alpha_out);
	}
	
	public V5SearchResultPopView(Context context, AttributeSet attribute)
	{
		super(context, attribute);
		this.setAnimation(0, R.anim.alpha_out);
	}
	
	protected int onCreateView()
	{
		return R.layout.v5_search_result_pop_category_view;
	}
	
	protected void onCreateInflateView()
	{
		super.onCreateInflateView();
		mShadowTop = (ImageView)findViewByID(R.id.scrollview_shadow_top);
		mShadowBottom = (ImageView)findViewByID(R.id.scrollview_shadow_bottom);
		mFeatureItemsLayout = (RelativeLayout) findViewByID(R.id.v5_search_result_category_items_main);
		mRootViewParent = (LinearLayout) findViewByID(R.id.v5_search_result_category_view_main);
		mAnimationLayout = (LinearLayout) findViewByID(R.id.v5_search_result_category_items_animation_layout);
		mFeatureCustomScrollView = (CustomScrollView) findViewByID(R.id.v5_search_result_category_items_scrollview);
		mFeatureCustomScrollView.setOnTouchCustomScrollViewListener(new CustomScrollView.OnTouchCustomScrollViewListner() {
			
			public void OnTouchCustomScrollView(boolean isAtTop) {
				// Both shadows hide when the scroll view is at its top and show otherwise.
				mShadowTop.setVisibility(isAtTop ? View.GONE : View.VISIBLE);
				mShadowBottom.setVisibility(isAtTop ? View.GONE : View.VISIBLE);
			}
		});
		mFeatureGridLayout = (GridLayout) findViewByID(R.id.v5_search_result_category_items_gridlayout);
		mFeatureGridLayout.setWrapFlag();
		mFeatureGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
		mFeatureGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(15));
		mFeatureGridLayout.setStandard(false);
		
		// Read once, right after inflation.
		mOriginLeftMargin = ((ViewGroup.MarginLayoutParams)mFeatureCustomScrollView.getLayoutParams()).leftMargin;
		mOriginRightMargin = ((ViewGroup.MarginLayoutParams)mFeatureCustomScrollView.getLayoutParams()).rightMargin;
		
		// A tap on the background outside the buttons closes the popup and then notifies the item
		// listener.
		mRootViewParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
				listener.onClick();
			}
		});
	}
	
	
	/**
	 * True from the fade-in until a hide finishes. It keeps a refill from replaying the entrance
	 * animations while the popup is open.
	 */
	private boolean mIsShowing;
	
	/**
	 * The fade-out still pending, or null. Only the animation stored here may finish a hide.
	 */
	private Animation mHideAnimation;
	
	public void hide()
	{
		// Calling hide again during a fade starts a new fade and reports dismiss again. It also
		// replaces mHideAnimation, so only the newest fade closes the popup.
		if(getVisibility() != View.GONE)
		{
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
					// A hide that showFeaturePop cancelled leaves the reopened popup as it is.
					if(animation != mHideAnimation)
					{
						return;
					}
					mHideAnimation = null;
					setVisibility(View.GONE);
					mIsShowing = false;
					mCurrentData = null;
				}
			});
			// Stored before the fade starts so onAnimationEnd can check it.
			mHideAnimation = animation;
			mRootViewParent.startAnimation(animation);
		}
	}
	
	public void showFeaturePop(View v, final TextView lableView, final TreeLikeListViewItemData data, int index, String lable, final View closeView)
	{
		// A hide still fading out ends here, so its end cannot close the popup filled below.
		if(mHideAnimation != null)
		{
			mHideAnimation = null;
			mIsShowing = false;
			mCurrentData = null;
		}
		// Stops any running fade on the background so it shows at full opacity at once.
		mRootViewParent.clearAnimation();
		setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);
		
		// A different item, or any item after a hide has cleared mCurrentData, refills the grid.
		// The item already shown closes the popup instead, so tapping the same item again toggles
		// it.
		if(mCurrentData != data)
		{
			mFeatureGridLayout.removeAllViewsInLayout();
			mFeatureGridLayout.setExtraMarginArray(new int[]{mOriginLeftMargin, mOriginRightMargin});
			mFeatureGridLayout.setExtraPaddingArray(new int[]{mFeatureCustomScrollView.getPaddingLeft(), mFeatureCustomScrollView.getPaddingRight()});
			
			mCurrentData = data;
			// The item's data must be a list of child items; each child becomes one button tagged
			// with its name.
			List<TreeLikeListViewItemData> children = (List<TreeLikeListViewItemData>) data.getData();
			for(final TreeLikeListViewItemData item : children)
			{
				Button btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.v5_search_result_pop_category_item, null);
				btn.setText(item.getName());
				btn.setTag(item.getName());
				boolean isSelected = false;
				if(lable != null)
				{
					// Selected when lable with its commas removed equals the child's data as text;
					// for example "1,2" matches data "12".
					isSelected = lable.toString().replace(",", "").equals(item.getData().toString());
				}
				btn.setSelected(isSelected);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//reset the selected state
						for(int pos = 0; pos < mFeatureGridLayout.getChildCount(); pos++)
						{
							View view = mFeatureGridLayout.getChildAt(pos);
							if(view instanceof Button)
							{
								Object btag = view.getTag();
								// Every other button, matched by name tag, is deselected; the
								// tapped button's own state is left as it was.
								if(btag == null || (btag != null && !btag.equals(v.getTag())))
								{
									view.setSelected(false);
								}
							}
						}
						// Order: the fade-out starts, the feature listener gets the parent and the
						// chosen child, then the item listener runs.
						hide();
						mFeaturePopClickListener.onFeatureClick(v, lableView, data, item);
						listener.onClick();
					}
				});
				
				mFeatureGridLayout.addView(btn);
			}
			
			// A refill while already open swaps the buttons without replaying the entrance
			// animations.
			if(!mIsShowing)
			{
				Animation popAnimation = AnimationUtils.loadAnimation(mContext, R.anim.features_pop_in);
				Animation bgAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
				bgAnimation.setDuration(250);
				mRootViewParent.startAnimation(bgAnimation);
				mAnimationLayout.startAnimation(popAnimation);
				mIsShowing = true;
			}
		}
		else
		{
			// Same item as shown: closes the popup and hides the close view that was just made
			// visible above.
			hide();
			closeView.setVisibility(View.GONE);
		}
	}
	
	private FeaturePopClickListener mFeaturePopClickListener;
	
	public void setFeaturePopClickListener(FeaturePopClickListener featurePopClickListener)
	{
		this.mFeaturePopClickListener = featurePopClickListener;
	}
	
	public interface FeaturePopClickListener{
		public void onFeatureClick(View view, TextView lableView, TreeLikeListViewItemData parent, TreeLikeListViewItemData featureData);
		/**
		 * Called when a hide starts, not when the popup is finally gone.
		 */
		public void onFeaturePopDismiss();
	}
	
	private OnItemClickListener listener;
	
	public void  setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public static interface OnItemClickListener {
		
		void onClick();
	}
	
}

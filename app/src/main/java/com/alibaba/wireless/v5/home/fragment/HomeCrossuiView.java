/*
 * Drives the home screen. A pull-to-refresh scroll view holds server-assembled content, a title
 * bar's background fades in as the page scrolls, a floating search bar takes over from the one in
 * the banner, and a four-image loading header plays during refresh. Create it with the Activity
 * constructor, call initHomeLayout to inflate the layout and wire the listeners, then call
 * layout(View) to install content and find the banner and search bar. A header pull past a
 * threshold sets isRefreshing, plays the flip animation and posts a refresh event.
 * refreshHead(true) ends the refresh. A footer pull reveals the guess-you-prefer view, whose
 * animation callbacks swap the title bars.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.home.V5HomeSeachTextView;
import com.alibaba.wireless.v5.home.V6GuessPreferView;
import com.alibaba.wireless.v5.home.widget.FooterLoadingLayout;
import com.alibaba.wireless.v5.ma.AlibabaMaActivity;
import com.alibaba.wireless.v5.util.SmoothScrollUtil;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.layout.NoScrollGridView;
import com.alibaba.wireless.widget.loadinglayout.DrawableUtil;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import de.greenrobot.event.EventBus;

/**
 * The class uses property animators (ObjectAnimator, AnimatorSet), which exist from API 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeCrossuiView extends FrameLayout {

	private WeAppBannerViewPager     mBannerViewPager; // Banner轮播图
	private V5HomeSeachTextView      mFloatSearchBar; // 搜索框
	private RelativeLayout     mAlibabaTitleBarView; // 标题栏
	private View               mV6TitleBarAnimView; // 标题栏动画视图
	/**
	 * Shown when the footer is pulled far enough; its in and out callbacks hide or restore the
	 * scroll view and the home title bar.
	 */
	protected V6GuessPreferView  mV6GuessPreferView;

	/**
	 * Holds the four loading images; its top margin moves up as the search bar floats, in step
	 * with the scroll.
	 */
	private LinearLayout mLoading1688Container;
	/**
	 * The two "8" images are always given the same bitmap, so they look identical during a pull.
	 */
	private ImageView    mImage_1;
	private ImageView    mImage_6;
	private ImageView    mImage_8_1;
	private ImageView    mImage_8_2;

	private boolean            mIsSearchbarFloating; // 搜索框是否浮动中
	private FrameLayout        mSearchBar; // Banner轮播图之上的搜索框
	/**
	 * Last scroll offset from the scroll callback, replayed when a refresh ends so the search bar
	 * and title bar match the current position.
	 */
	private int                mScrollY;
	/**
	 * Cached lazily by getSearchBarWidth; 0 means not yet measured.
	 */
	private int                mSearchBarWidth;
	private CommonAssembleView rootView;
	private AnimatorSet        animatorSet;
	/**
	 * Each _n/_p pair feeds one DrawableUtil; _n is shown at rest, and the intrinsic height of
	 * mDrawable_1_p is the pull distance that arms a refresh.
	 */
	private Drawable           mDrawable_1_n;
	private Drawable           mDrawable_1_p;
	private Drawable           mDrawable_6_n;
	private Drawable           mDrawable_6_p;
	private Drawable 		   mDrawable_8_n;
	private Drawable 		   mDrawable_8_p;
	private DrawableUtil       mDrawableUtil1;
	private DrawableUtil       mDrawableUtil6;
	private DrawableUtil       mDrawableUtil8;
	/**
	 * Set on every header scroll by comparing pull height with the threshold, then read once when
	 * the finger lifts.
	 */
	private boolean            mShouldDoRefresh;
	/**
	 * While true, header scroll and finger-up events are ignored, so a second pull cannot restart
	 * the refresh.
	 */
	private boolean            isRefreshing     = false;
	/**
	 * Length of every animator, and also the step between the staggered start delays of the front
	 * flips.
	 */
	private static final int   DURATION         = 300;
	/**
	 * Set only when layout() finds the nav grid; once true, the loading, no-data and no-net
	 * overlays are no longer shown.
	 */
	private boolean            isLayouted       = false;
	/**
	 * Set only by the Activity constructor; the click handlers cast it to V5HomeActivity.
	 */
	private Activity           mContext;
	private SafeHandler        mSafeHandler;
	/**
	 * Latch that lets the footer reveal the guess view only once per gesture; the footer's
	 * finger-up clears it.
	 */
	public boolean isReadyEnterGuessPreferPage = false;
	protected PullToRefreshBase mPullToRefreshBase;
	protected ViewGroup mHomeLayout;

	/**
	 * Use this constructor with initHomeLayout; it sets the context and handler that inflation,
	 * clicks and refresh messages rely on.
	 */
	public HomeCrossuiView(Activity context, SafeHandler safeHandler) {
		super(context);
		mContext = context;
		mSafeHandler = safeHandler;
	}

	/**
	 * 用于XML布局的构造函数
	 */
	public HomeCrossuiView(Context context, AttributeSet attrs) {
		// Leaves mContext and mSafeHandler unset, so methods that use them need the other
		// constructor.
		super(context, attrs);
	}

	/**
	 * 初始化首页布局
	 */
	public void initHomeLayout() {

		// 整体布局
		LayoutInflater.from(mContext).inflate(R.layout.v5_crossui_layout, this);
		// Finds the title bar, floating search bar and loading images, and loads the drawables
		// that the header listener below reads.
		initTitleView();

		mPullToRefreshBase = (PullToRefreshScrollView) findViewById(R.id.v5_crossui_pull_refresh);
		mHomeLayout = (ScrollView) mPullToRefreshBase.getRefreshableView();
		// Over-scroll glow is turned off, and focus is kept on the scroll view itself so focusable
		// children cannot take focus and scroll the page.
		mHomeLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mHomeLayout.setFocusable(true);
		mHomeLayout.setFocusableInTouchMode(true);
		mHomeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		rootView = (CommonAssembleView) findViewById(R.id.commonview);
		mV6GuessPreferView = (V6GuessPreferView) findViewById(R.id.v6_guess_you_prefer);
		// One footer serves two roles: it is the guess view's close caller and the pull view's
		// footer layout.
		FooterLoadingLayout footView = new FooterLoadingLayout(getContext(),mV6GuessPreferView);
		mV6GuessPreferView.setCloseCaller(footView);
		mV6GuessPreferView.setOnAnimationListener(new V6GuessPreferView.OnAnimationListener() {
			@Override
			public void onAnimationIn() {
				// The transition view slides in from the bottom; when it ends, the pull view and
				// home title bar are hidden and the guess view shows its own title bar.
				mV6TitleBarAnimView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom_100ms);
				mV6TitleBarAnimView.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mV6TitleBarAnimView.setVisibility(View.GONE);
						mPullToRefreshBase.setVisibility(View.GONE);
						mV6GuessPreferView.setTitleBarVisibility(VISIBLE);
						mAlibabaTitleBarView.setVisibility(View.GONE);
						mFloatSearchBar.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}

			@Override
			public void onAnimationOut() {
				// Reverse of onAnimationIn: after the slide, the pull view, home title bar and
				// floating search bar come back and the guess view is hidden.
				mV6TitleBarAnimView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.out_from_top_200ms);
				mV6TitleBarAnimView.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mV6TitleBarAnimView.setVisibility(View.GONE);
						mPullToRefreshBase.setVisibility(View.VISIBLE);
						mV6GuessPreferView.setVisibility(View.GONE);
						mAlibabaTitleBarView.setVisibility(View.VISIBLE);
						mFloatSearchBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});
		mPullToRefreshBase.setFooterLayout(footView);
		mPullToRefreshBase.setOnHeadScrollListener(new PullToRefreshBase.OnHeadScrollListener() {
			@Override
			public void onHeadScroll(int scrollY) {
				if (!isRefreshing) {
					// Pull height is a third of the header offset, e.g. scrollY -300 gives 100;
					// the refresh is armed once this reaches the drawable height.
					int headHeight = Math.abs(scrollY / 3);
					if (headHeight > 0) {
						if (headHeight >= mDrawable_1_p.getIntrinsicHeight()) {
							mShouldDoRefresh = true;
						} else {
							mShouldDoRefresh = false;
						}
						// The banner stretches by the raw pull distance only below 120dp; beyond
						// that it keeps its last height. E.g. headHeight 30 stretches it by 90 px
						// if 90 is under 120dp.
						if ((headHeight * 3) < DisplayUtil.dipToPixel(120)) {
							bannerAnimateWithFingerMove(headHeight * 3);
						}
						// Each image shows the bitmap its DrawableUtil produces for the current
						// pull height.
						mImage_1.setImageBitmap(mDrawableUtil1.getLoadingBitmap(headHeight));
						mImage_6.setImageBitmap(mDrawableUtil6.getLoadingBitmap(headHeight));
						Bitmap bitmap8 = mDrawableUtil8.getLoadingBitmap(headHeight);
						mImage_8_1.setImageBitmap(bitmap8);
						mImage_8_2.setImageBitmap(bitmap8);
					} else {
						// A zero pull puts the images back to rest and the banner back to 215dp.
						reset1688Loading();
						bannerAnimateWithFingerMove(0);
					}
				}
			}
			@Override
			public void onFingerUp() {
				if (!isRefreshing) {
					// The two checks are exclusive, since nothing changes mShouldDoRefresh between
					// them: a short pull snaps back, an armed pull starts the animation and posts
					// the refresh event.
					if (!mShouldDoRefresh ) {
						reset1688Loading();
						bannerAnimateWithFingerMove(0);
					}
					if (mShouldDoRefresh) {
						isRefreshing = true;
						doActionRefreshingAnimation();
						refreshPage();
					}
				}
			}
		});
		mPullToRefreshBase.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {
			@Override
			public void onFootScroll(int scrollY) {
				// At 33dp of footer pull, the guess view is shown once and onRefreshComplete
				// retracts the footer.
				if (!isReadyEnterGuessPreferPage && scrollY >= DisplayUtil.dipToPixel(33)) {
					isReadyEnterGuessPreferPage = true;
					mV6GuessPreferView.setVisibility(View.VISIBLE);
					mPullToRefreshBase.onRefreshComplete();
				}

			}

			@Override
			public void onFingerUp() {
				isReadyEnterGuessPreferPage = false;
			}
		});
		((PullToRefreshScrollView)mPullToRefreshBase).setScrollEventCallbacks(new PullToRefreshScrollView.ScrollEventCallbacks() {
			@Override
			public void onScrollChanged(int scrollY) {
				// The offset is stored before the search bar update so that a later end of refresh
				// can replay it.
				mScrollY = scrollY;
				searchbarAnimationWithFingerMove(mScrollY);
			}

			@Override
			public void onDownMotionEvent() {

			}

			@Override
			public void onUpOrCancelMotionEvent() {

			}
		});
	}

	/**
	 * Wires the category and scan buttons, the floating search bar's click handler and the loading
	 * images, and builds one DrawableUtil per image pair.
	 */
	private void initTitleView() {
		mAlibabaTitleBarView = (RelativeLayout) findViewById(R.id.v6_home_title);
		mV6TitleBarAnimView = findViewById(R.id.v6_title_bar_anim_can);
		mAlibabaTitleBarView.findViewById(R.id.v6_btn_category).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UTLog.pageButtonClick("shouye_category");
						((V5HomeActivity)mContext).onClickCategory(v);
					}
				}
		);
		mAlibabaTitleBarView.findViewById(R.id.v6_btn_message).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UTLog.pageButtonClick("shouye_saoma");
						onClickScan();
					}
				}
		);

		// The background starts fully transparent; mutate gives this view its own drawable state,
		// so the alpha change does not reach other users of the same resource.
		mAlibabaTitleBarView.getBackground().mutate().setAlpha(0);

		mFloatSearchBar = (V5HomeSeachTextView) findViewById(R.id.float_searchbar);
		mFloatSearchBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((V5HomeActivity)mContext).onClickSearchBar(mFloatSearchBar.getText().toString());
			}
		});


		// These views and drawables back the pull header; reset1688Loading and the header listener
		// both depend on them.
		mLoading1688Container = (LinearLayout) findViewById(R.id.loading1688_contianer);
		mImage_1 = (ImageView) findViewById(R.id.loading1688_1);
		mImage_6 = (ImageView) findViewById(R.id.loading1688_6);
		mImage_8_1 = (ImageView) findViewById(R.id.loading1688_8_1);
		mImage_8_2 = (ImageView) findViewById(R.id.loading1688_8_2);

		mDrawable_1_n = getResources().getDrawable(R.drawable.loading1688_1_n);
		mDrawable_1_p = getResources().getDrawable(R.drawable.loading1688_1_p);

		mDrawable_6_n = getResources().getDrawable(R.drawable.loading1688_6_n);
		mDrawable_6_p = getResources().getDrawable(R.drawable.loading1688_6_p);

		mDrawable_8_n = getResources().getDrawable(R.drawable.loading1688_8_n);
		mDrawable_8_p = getResources().getDrawable(R.drawable.loading1688_8_p);

		mDrawableUtil1 = new DrawableUtil(mDrawable_1_n, mDrawable_1_p);
		mDrawableUtil6 = new DrawableUtil(mDrawable_6_n, mDrawable_6_p);
		mDrawableUtil8 = new DrawableUtil(mDrawable_8_n, mDrawable_8_p);
	}

	/**
	 * Sets the banner height to 215dp plus offset, and 215dp when offset is 0. The null check
	 * makes this a no-op until layout() has found the banner.
	 */
	private void bannerAnimateWithFingerMove(int offset) {
		if (mBannerViewPager != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
			if (offset != 0) {
				params.height = DisplayUtil.dipToPixel(215) + offset;
			} else {
				params.height = DisplayUtil.dipToPixel(215);
			}
			mBannerViewPager.setLayoutParams(params);
		}

	}

	/**
	 * Clears any view animation and puts each image back on its rest drawable.
	 */
	private void reset1688Loading() {
		mImage_1.clearAnimation();
		mImage_1.setImageDrawable(mDrawable_1_n);
		mImage_6.clearAnimation();
		mImage_6.setImageDrawable(mDrawable_6_n);
		mImage_8_1.clearAnimation();
		mImage_8_1.setImageDrawable(mDrawable_8_n);
		mImage_8_2.clearAnimation();
		mImage_8_2.setImageDrawable(mDrawable_8_n);
	}

	/**
	 * 扫一扫界面
	 */
	public void onClickScan(){
		// The scan button's listener logs its own event first, so a tap there records two events
		// before the scan screen opens.
		UTLog.pageButtonClick("qrcode");
		Intent intent = new Intent();
		intent.setClass(mContext, AlibabaMaActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 设置Layout相关控件
	 */
	public void layout(View controlView) {
		// Replaces the scroll view's content with controlView, then finds the banner and search
		// bar again inside the new content.
		if(mHomeLayout != null && controlView != null) {
			mHomeLayout.removeAllViewsInLayout();
			mHomeLayout.addView(controlView);
			initBanner();

			NoScrollGridView mNavGridView = (NoScrollGridView)mHomeLayout.findViewById(R.id.trade_grid);
			if(mNavGridView != null) {
				mNavGridView.setFoldStateChangeListener(new NoScrollGridView.FoldStateChangeListener() {
					@Override
					public void onFoldStateChanged(boolean isFolded) {
						// measure(0,0) uses unspecified size specs, so dy is the content's full
						// natural height after the fold change. After 100 ms it is passed, with
						// the current scroll, to SmoothScrollUtil.
						final ScrollView scrollView = (ScrollView) mPullToRefreshBase.getRefreshableView();
						mHomeLayout.measure(0,0);
						final int dy = mHomeLayout.getMeasuredHeight();
						mSafeHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								SmoothScrollUtil.newInstance(scrollView).smoothScroll(scrollView.getScrollY(), dy);
							}
						},100);
					}
				});
				// Only content that has the nav grid marks the view as laid out.
				isLayouted = true;
			}
		}
	}

	private void initBanner() {
		// Either view may be null if the content lacks it; the banner stays null and mSearchBar
		// stays null, and both animations check for that.
		mBannerViewPager = (WeAppBannerViewPager) mHomeLayout.findViewById(R.id.banner_viewpager);
		mSearchBar = (FrameLayout) mHomeLayout.findViewById(R.id.v6_home_top_searchbar);
		if (mSearchBar != null) {
			final V5HomeSeachTextView seachTextView = (V5HomeSeachTextView) mHomeLayout.findViewById(R.id.searchTextView);
			// The link tag is read once, at layout time. A click navigates to it when it is a
			// non-empty String; otherwise it opens search with the bar's text.
			final Object searchLink = seachTextView.getTag(R.id.searchTextView);
			mSearchBar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("searchLinksearchLink","="+searchLink);
					if(searchLink == null || !(searchLink instanceof String) || TextUtils.isEmpty(searchLink.toString())) {
						((V5HomeActivity)mContext).onClickSearchBar(seachTextView.getText().toString());
					} else {
						Nav.from(null).to(Uri.parse(searchLink.toString()));
					}
				}
			});
			// Copies the in-banner search text to the floating bar on every change, so both bars
			// show the same hint.
			seachTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s != null) {
						mFloatSearchBar.setText(s.toString());
					}
				}
			});
			// Initial copy, since the watcher only sees later changes.
			mFloatSearchBar.setText(seachTextView.getText());
		}

	}

	/**
	 * done=true ends the refresh; done=false restarts animatorSet, which
	 * doActionRefreshingAnimation creates, so a pull refresh must have run first.
	 */
	public void refreshHead(boolean done) {
		isRefreshing = !done;
		if (!isRefreshing) {
			doActionEndRefreshingAnimation();
		} else {
			animatorSet.start();
		}
	}

	public void dismiss() {
		if (rootView != null) {
			rootView.dismiss();
		}
	}

	/**
	 * Overlays are only shown while no content has been laid out.
	 */
	public void loading() {
		if (rootView != null && !isLayouted) {
			rootView.show(CommonViewContexts.LOADING);
		}
	}

	public void noDataUI() {
		if (rootView != null && !isLayouted) {
			rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
					refreshPage();
				}
			});
		}
	}

	public void noNetUI() {
		if (rootView != null && !isLayouted) {
			rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
					refreshPage();
				}
			});
		}
	}

	/**
	 * Subscribers of the default EventBus do the actual reload; this view only posts the event.
	 */
	private void refreshPage() {
		EventBus.getDefault().post(new HomeRefreshRocEvent(true, true));
	}

	private int getSearchBarWidth() {
		// A zero measured width is not cached, so the next call measures again. Without a search
		// bar, the fallback is screen width minus 20dp.
		if (mSearchBarWidth == 0) {
			if (mSearchBar != null) {
				mSearchBarWidth = mSearchBar.getMeasuredWidth();
			} else {
				mSearchBarWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(20);
			}
		}
		return mSearchBarWidth;
	}

	private void doActionRefreshingAnimation() {
		// Built once and reused. Front flips turn each image 0→360 while fading 1→0.3, starting at
		// 0, 300, 600 and 900 ms. Back flips run in reverse order (8_2, 8_1, 6, 1) at 1300 to 2200
		// ms, so the set lasts 2500 ms.
		if (animatorSet == null) {
			animatorSet = new AnimatorSet();
			ObjectAnimator rotateYAnimator1F = createAnimator(mImage_1, "rotationY", 0 * DURATION, false);
			ObjectAnimator rotateYAnimator6F = createAnimator(mImage_6, "rotationY", 1 * DURATION, false);
			ObjectAnimator rotateYAnimator8_1F = createAnimator(mImage_8_1, "rotationY", 2 * DURATION, false);
			ObjectAnimator rotateYAnimator8_2F = createAnimator(mImage_8_2, "rotationY", 3 * DURATION, false);
			ObjectAnimator alphaAnimator1F = createAnimator(mImage_1, "alpha", 0 * DURATION, false);
			ObjectAnimator alphaAnimator6F = createAnimator(mImage_6, "alpha", 1 * DURATION, false);
			ObjectAnimator alphaAnimator8_1F = createAnimator(mImage_8_1, "alpha", 2 * DURATION, false);
			ObjectAnimator alphaAnimator8_2F = createAnimator(mImage_8_2, "alpha", 3 * DURATION, false);
			ObjectAnimator rotateYAnimator8_2B= createAnimator(mImage_8_2, "rotationY", 1300, true);
			ObjectAnimator rotateYAnimator8_1B = createAnimator(mImage_8_1, "rotationY", 1600, true);
			ObjectAnimator rotateYAnimator6B = createAnimator(mImage_6, "rotationY", 1900, true);
			ObjectAnimator rotateYAnimator1B = createAnimator(mImage_1, "rotationY", 2200, true);
			ObjectAnimator alphaAnimator8_2B = createAnimator(mImage_8_2, "alpha", 1300, true);
			ObjectAnimator alphaAnimator8_1B = createAnimator(mImage_8_1, "alpha", 1600, true);
			ObjectAnimator alphaAnimator6B = createAnimator(mImage_6, "alpha", 1900, true);
			ObjectAnimator alphaAnimator1B = createAnimator(mImage_1, "alpha", 2200, true);
			animatorSet.playTogether(rotateYAnimator1F,alphaAnimator1F, rotateYAnimator6F,alphaAnimator6F,  rotateYAnimator8_1F,alphaAnimator8_1F, rotateYAnimator8_2F,alphaAnimator8_2F,
					rotateYAnimator8_2B,alphaAnimator8_2B, rotateYAnimator8_1B,alphaAnimator8_1B, rotateYAnimator6B,alphaAnimator6B, rotateYAnimator1B,alphaAnimator1B);
			// The interpolator applies to each child animator.
			animatorSet.setInterpolator(new AccelerateInterpolator(0.5f));
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// 通知刷新列表的消息
					mSafeHandler.sendEmptyMessageDelayed(196608, 100);
				}
			});
		}
		animatorSet.start();
	}

	private void doActionEndRefreshingAnimation() {
		if (animatorSet != null) {
			// end() jumps every animator to its end value; the back flips leave each image at
			// rotation 0 and alpha 1.
			animatorSet.end();
			mSafeHandler.removeMessages(196608);
		}
		reset1688Loading();
		bannerAnimateWithFingerMove(0);
		// Replays the stored scroll so the search bar and title alpha match where the page now is.
		searchbarAnimationWithFingerMove(mScrollY);
		if (mPullToRefreshBase != null) {
			mPullToRefreshBase.onRefreshComplete();
			// The flag is cleared only when the pull view exists.
			isRefreshing = false;
		}
	}

	/**
	 * 动画效果
	 */
	private ObjectAnimator createAnimator(View item, String propertyName, int dur, boolean isReverse) {
		ObjectAnimator objectAnimator = null;
		if (propertyName.equals("rotationY")) {
			objectAnimator = ObjectAnimator
						.ofFloat(item, propertyName, isReverse ? 360f : 0f, isReverse? 0f : 360f);
		} else if (propertyName.equals("alpha")) {
			objectAnimator = ObjectAnimator
					.ofFloat(item, propertyName, isReverse ? 0.3f : 1f, isReverse? 1f : 0.3f);
		}
		objectAnimator.setDuration(DURATION);
		objectAnimator.setStartDelay(dur);
		return objectAnimator;
	}

	/*
	 * 根据滚动位置切换浮动搜索框和标题栏透明度
	 */
	private void searchbarAnimationWithFingerMove(int scrollY) {
		if (mSearchBar != null) {
			int searchBarWidth = getSearchBarWidth();
			LayoutParams lParams = (LayoutParams)mBannerViewPager.getLayoutParams();
			int searchBarBegin = DisplayUtil.dipToPixel(115);
			int searchBarEnd   = DisplayUtil.dipToPixel(165);
			// Only a positive banner height moves the band, e.g. a 215dp banner gives 115dp to
			// 165dp. Layout-param constants such as MATCH_PARENT are negative and keep the
			// defaults.
			if (lParams.height > 0) {
				searchBarBegin = lParams.height - Tools.dip2px(100);
				searchBarEnd = lParams.height - Tools.dip2px(50);
			}
			RelativeLayout.LayoutParams lParamsFloating2 = (RelativeLayout.LayoutParams) mFloatSearchBar.getLayoutParams();
			RelativeLayout.LayoutParams lParams1688 = (RelativeLayout.LayoutParams) mLoading1688Container.getLayoutParams();
			if (scrollY >= searchBarBegin) {
				mIsSearchbarFloating = true;
				handleVisibility(mFloatSearchBar,VISIBLE);
				handleVisibility(mSearchBar,GONE);
				if (scrollY <= searchBarEnd) {
					// Width shrinks 1.8 px per scrolled pixel, and side margins keep it centred.
					// E.g. begin 300, scrollY 350, width 900 gives 810 wide with 57dp-50px top
					// margin.
					lParamsFloating2.width = searchBarWidth - Math.round(1.8f * (scrollY - searchBarBegin));
					lParamsFloating2.setMargins(
							(DisplayUtil.getScreenWidth() - lParamsFloating2.width) / 2,
							DisplayUtil.dipToPixel(57) - (scrollY - searchBarBegin),
							(DisplayUtil.getScreenWidth() - lParamsFloating2.width) / 2, lParamsFloating2.bottomMargin);
					mFloatSearchBar.setLayoutParams(lParamsFloating2);
					// The loading container moves up by the same distance the page has scrolled
					// past the band start.
					lParams1688.setMargins(lParams1688.leftMargin, searchBarBegin - scrollY,
							lParams1688.rightMargin, 0);
					mLoading1688Container.setLayoutParams(lParams1688);
					// 设置alpha
					int transitionY = Math.round(((float) (scrollY - searchBarBegin)) / DisplayUtil.dipToPixel(50) * 255);
					String hexStr = Integer.toHexString(transitionY);
					String rgbHexStr = "#" + (hexStr.length() == 1 ? "0":"") +hexStr + "FF7300";
					Log.d("HomeCrossuiView", "scrollY <= searchBarBottom alpha = " + transitionY);
					mAlibabaTitleBarView.getBackground().mutate().setAlpha(transitionY);
				} else {
					// Past the band, the final width, margins and full alpha are applied only
					// once, detected by the container's top margin already being at its final
					// value.
					if (lParams1688.topMargin != searchBarBegin - searchBarEnd) {
						lParams1688.setMargins(lParams1688.leftMargin, searchBarBegin - searchBarEnd,
								lParams1688.rightMargin, 0);
						mLoading1688Container.setLayoutParams(lParams1688);
						lParamsFloating2.width = searchBarWidth - Math.round(1.8f * (searchBarEnd - searchBarBegin));
						lParamsFloating2.setMargins(
								(DisplayUtil.getScreenWidth() - lParamsFloating2.width) / 2,
								DisplayUtil.dipToPixel(7),
								(DisplayUtil.getScreenWidth() - lParamsFloating2.width) / 2, lParamsFloating2.bottomMargin);
						mFloatSearchBar.setLayoutParams(lParamsFloating2);
						Log.d("HomeCrossuiView", "scrollY <= searchBarBottom else");
						mAlibabaTitleBarView.getBackground().mutate().setAlpha(255);
					}
				}

			} else {
				// Restoring happens only on the first scroll back above the band, so further
				// scrolls there do no layout work.
				if (mIsSearchbarFloating) {
					handleVisibility(mFloatSearchBar,GONE);
					handleVisibility(mSearchBar,VISIBLE);
					lParams1688.setMargins(lParams1688.leftMargin, 0, lParams1688.rightMargin, 0);
					mLoading1688Container.setLayoutParams(lParams1688);
					mAlibabaTitleBarView.getBackground().mutate().setAlpha(0);
					mIsSearchbarFloating = false;
					Log.d("HomeCrossuiView", "scrollY >= searchBarTop else");
				}
			}
		}
	}

	/**
	 * Skips setVisibility when the view already has that visibility, since this runs on every
	 * scroll event.
	 */
	private void handleVisibility(View v,int visibility) {
		if (v.getVisibility() != visibility) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * True once layout() has installed content that contains the nav grid.
	 */
	public boolean isLayouted() {
		return isLayouted;
	}
}

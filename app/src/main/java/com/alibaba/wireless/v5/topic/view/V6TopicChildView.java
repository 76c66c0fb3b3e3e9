/*
 * Builds a topic page: a header with banner, title, description and two counts, above a tabbed
 * pager of list fragments, all inside a draggable top layout. When the stub inflates its layout,
 * initViews looks up the widgets and wires the drag relay. initDatas then fills the header from
 * the activity's intent extras and calls doGetTopicChildData with the topicGroupId extra. That
 * method sends two requests: the navigation-tab reply sets the goods count and builds one fragment
 * and tab per tag node, and the browse-count reply shows or hides the view count. Each fragment's
 * list scrolling feeds the drag layout, and the layout's own scroll distance is forwarded to
 * whatever listener setOutViewScrollListener stored.
 */
package com.alibaba.wireless.v5.topic.view;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.library.widget.draglayout.AttachUtil;
import com.alibaba.wireless.library.widget.draglayout.DragTopLayout;
import com.alibaba.wireless.library.widget.draglayout.ModelPagerAdapter;
import com.alibaba.wireless.library.widget.draglayout.PagerModelManager;
import com.alibaba.wireless.library.widget.draglayout.PagerSlidingTabStrip;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestNoLoginListener;
import com.alibaba.wireless.v5.search.view.SearchOfferListView;
import com.alibaba.wireless.v5.topic.fragment.V6TopicOffersFragment;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes;
import com.alibaba.wireless.v5.topic.mtop.MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.List;

public class V6TopicChildView extends CommonViewStub implements View.OnClickListener, SearchOfferListView.FeatureWordClickListener  {

	private DragTopLayout dragLayout;

	private TextView headText;

	private TextView descriptionText;

	private TextView goodsNumText;

	private TextView scanNumText;

	private View headlineView;

	private RelativeLayout headerRelativeLayout;

	private ImageView headImage;

	private LinearLayout goodsLinearLayout;

	private LinearLayout scanLinearLayout;

	private String topicGroupId;

	private ViewPager viewPager;

	private PagerSlidingTabStrip pagerSlidingTabStrip;

	private ModelPagerAdapter adapter;

	/**
	 * An optional outside receiver of drag scroll distances; it may be null, and it is read afresh
	 * on every event.
	 */
	private DragTopLayout.OutViewScrollListener outViewScrollListener;

	public V6TopicChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		// This layout is inflated by the stub, and its ids must match the lookups in initViews.
		return R.layout.v6_topic_child_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		// The widgets must exist before initDatas writes into them and starts the requests.
		initViews();
		initDatas();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewByID(R.id.view_pager);
		dragLayout = (DragTopLayout) findViewByID(R.id.drag_layout);
		// Sets the collapse offset to 48 dp, converted to pixels for the device's density.
		dragLayout.setCollapseOffset(DisplayUtil.dipToPixel(48.0F));
		// Installs a fixed relay that reads the field at each event, so a listener set later still
		// receives distances.
		dragLayout.setOutViewScrollListener(new DragTopLayout.OutViewScrollListener() {
			@Override
			public void onOutViewScroll(float distance) {
				if (outViewScrollListener != null) {
					outViewScrollListener.onOutViewScroll(distance);
				}
			}
		});
		headImage = (ImageView) findViewByID(R.id.v6_topic_offer_head_img);
		headText = (TextView) findViewByID(R.id.v6_topic_offer_head_title);
		descriptionText = (TextView) findViewByID(R.id.v6_topic_offer_head_info);
		goodsNumText = (TextView) findViewByID(R.id.v6_topic_offer_head_goods_num);
		headlineView = findViewByID(R.id.v6_topic_head_line);
		scanNumText = (TextView) findViewByID(R.id.v6_topic_offer_head_scan_num);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewByID(R.id.tabs);
		headerRelativeLayout = (RelativeLayout) findViewByID(R.id.headView);
		goodsLinearLayout = (LinearLayout) findViewByID(R.id.v6_topic_head_goods);
		scanLinearLayout = (LinearLayout) findViewByID(R.id.v6_topic_head_scan);
	}

	private void initDatas() {
		// Header content comes from the intent extras headUrl, title, topicDescription and
		// topicGroupId; a missing extra yields null.
		String headUrl = mActivity.getIntent().getStringExtra("headUrl");
		String title = mActivity.getIntent().getStringExtra("title");
		ViewGroup.LayoutParams params = headImage.getLayoutParams();
		params.width = DisplayUtil.getScreenWidth();
		// The banner fills the screen width at a 356:196 aspect. For example, a 1080-pixel-wide
		// screen gives 1080 * 196 / 356 = 594 pixels, because integer division truncates.
		params.height = DisplayUtil.getScreenWidth() * 196 / 356;
		headImage.setLayoutParams(params);
		headImage.requestLayout();
		// A null or empty URL binds no image.
		if (!TextUtils.isEmpty(headUrl)) {
			ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
			imageService.bindImage(headImage, headUrl);
		}
		headText.setText(title);
		TextPaint paint = headText.getPaint();
		// Fake bold draws the title, goods count and browse count heavier without needing a bold
		// typeface.
		paint.setFakeBoldText(true);
		goodsNumText.getPaint().setFakeBoldText(true);
		scanNumText.getPaint().setFakeBoldText(true);
		String description = mActivity.getIntent()
				.getStringExtra("topicDescription");
		descriptionText.setText(description);
		topicGroupId = mActivity.getIntent().getStringExtra("topicGroupId");
		// The id is passed on even when null, and both retry paths reuse it.
		doGetTopicChildData(topicGroupId);
		headerRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void doGetTopicChildData(final String topicGroupId) {
		// With no network, neither request is sent, and the no-network view's retry calls this
		// method again with the same id.
		if (PhoneInfo.checkNetWork(mContext)) {
			// Both requests are started back to back, so their replies can arrive in either order.
			// Each reply handler touches only its own widgets.
			V5RequestApi.requestNavigationTab(topicGroupId,
					new V5RequestNoLoginListener<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult>() {

						@Override
						public void onUIProgress(Object apicontext,
								String desc, int size, int total) {

						}

						@Override
						public void onUIDataArrive(
								Object apicontext,
								Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResult res) {
							// A null reply leaves the goods count, the tabs and the pager
							// unchanged.
							if (res != null) {
								String productsNumber = res
										.getProductsNumber();
								// A null or non-integer count is treated as zero, hiding the
								// goods block.
								int proNumber;
								try {
									proNumber = Integer
											.parseInt(productsNumber);
								} catch (NumberFormatException e) {
									proNumber = 0;
								}
								// counts of ten thousand and more are shown in units of ten thousand
								if (proNumber >= 10000) {
									// Integer division drops the remainder, so 25800 becomes 2 and
									// shows as "2W+".
									proNumber = proNumber / 10000;
									goodsNumText.setText(proNumber + "W+");
								} else if (proNumber > 1000) {
									goodsNumText.setText(String.valueOf(proNumber));
								} else {
									// INVISIBLE keeps the block's space in the header row, unlike
									// the GONE used for the browse count.
									goodsLinearLayout
											.setVisibility(View.INVISIBLE);
								}

								List<Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes> tagList = res
										.getTagNodes();

								// With no tags there are no pages. The no-data view's retry
								// repeats both requests, but only when the id is non-null.
								if (tagList == null || tagList.size() == 0) {
									show(CommonViewContexts.NO_DATA)
											.handler(new AlibabaNoView.OnNoViewCallBack() {
												@Override
												public void tryAgainHandler() {
													if (topicGroupId != null) {
														doGetTopicChildData(topicGroupId);
													}
												}
											});
								} else {
									List<String> titleList = new ArrayList<String>();
									List<Fragment> fragmentList = new ArrayList<Fragment>();
									// Title i and fragment i are added in step, so the adapter
									// pairs them by index, and each fragment's position equals its
									// tab index.
									for (int i = 0; i < tagList.size(); i++) {
										Mtop1688TopicMarketsServiceGetNavigationTabResponseDataWapTopicNavigationTabResultTagNodes tag = tagList
												.get(i);
										titleList.add(tag.getText());
										final V6TopicOffersFragment fragment = new V6TopicOffersFragment();
										fragment.setTagId(tag.getId());
										fragment.setTagTitle(tag.getText());
										fragment.setPosition(i);
										fragment.setListViewOnScrollListener(new AbsListView.OnScrollListener() {
											// Per-fragment state that is true during a finger drag
											// or fling and false once the list is idle.
											boolean isTouchScroll;
											@Override
											public void onScrollStateChanged(
													AbsListView view,
													int scrollState) {
												isTouchScroll = scrollState == SCROLL_STATE_TOUCH_SCROLL
														|| scrollState == SCROLL_STATE_FLING;
												Log.v("onScrollStateChanged",
														(scrollState == SCROLL_STATE_TOUCH_SCROLL)
																+ "");
											}

											@Override
											public void onScroll(
													AbsListView view,
													int firstVisibleItem,
													int visibleItemCount,
													int totalItemCount) {
												// Every fragment's list reports its first item's
												// top. Touch mode, however, is set only from the
												// page the pager currently shows, and only during a
												// user drag or fling, so background or programmatic
												// scrolls cannot change it.
												dragLayout
														.setContentListFirstViewTop(AttachUtil
																.getFirstItemViewTop(view));
												if (viewPager
														.getCurrentItem() == fragment
														.getPosition()) {
													if (isTouchScroll) {
														dragLayout
																.setTouchMode(AttachUtil
																		.isAdapterViewAttach(view));
													}
												}
											}
										});

										fragmentList.add(fragment);
									}
									PagerModelManager factory = new PagerModelManager();
									factory.addCommonFragment(fragmentList,
											titleList);
									// The cast requires mActivity to be a FragmentActivity;
									// otherwise it throws ClassCastException. The fragments are
									// then managed by that activity's support fragment manager.
									adapter = new ModelPagerAdapter(
											((FragmentActivity) mActivity)
													.getSupportFragmentManager(),
											factory);
									viewPager.setAdapter(adapter);
									dragLayout.setOverDrag(false);
									// The tab strip is bound only after the pager has its adapter,
									// so it sees the new pages.
									pagerSlidingTabStrip.setViewPager(viewPager);
								}
							}
						}
					});

			V5RequestApi.requestTopicBrowseCount(topicGroupId,
					new V5RequestNoLoginListener<MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData>() {
						@Override
						public void onUIProgress(Object apicontext,
								String desc, int size, int total) {
						}

						@Override
						public void onUIDataArrive(
								Object apicontext,
								MtopAlibabaSubscribeInfoServiceGetBrowseCountResponseData res) {
							if (res != null) {
								// The count arrives as a string. A null reply or a null result
								// hides both the count and its separator line.
								String scanNum = res.getResult();
								if (scanNum != null) {
									int num = Integer.parseInt(scanNum);
									// Uses the same thresholds as the goods count: 12345 shows as
									// "1W+", and a value from 1001 to 9999 is shown as the
									// received string.
									if (num >= 10000) {
										scanNumText.setText((num / 10000)
												+ "W+");
									} else if (num > 1000) {
										scanNumText.setText(scanNum);
									} else {
										// GONE removes the separator and the count from layout
										// entirely, where the goods block stays as an invisible
										// gap.
										headlineView.setVisibility(View.GONE);
										scanLinearLayout
												.setVisibility(View.GONE);
									}
								} else {
									headlineView.setVisibility(View.GONE);
									scanLinearLayout.setVisibility(View.GONE);
								}
							} else {
								headlineView.setVisibility(View.GONE);
								scanLinearLayout.setVisibility(View.GONE);
							}
						}
					});
		} else {
			// The retry handler calls this method again with the same id, re-checking the network
			// first.
			show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
					doGetTopicChildData(topicGroupId);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFeatureWordClick(String name, String value) {

	}

	/**
	 * Can be called before or after inflation, because the drag layout's relay looks the listener
	 * up on each scroll.
	 */
	public void setOutViewScrollListener(
			DragTopLayout.OutViewScrollListener outViewScrollListener) {
		this.outViewScrollListener = outViewScrollListener;
	}
}

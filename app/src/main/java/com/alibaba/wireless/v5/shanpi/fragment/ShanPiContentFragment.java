/*
 * Shows one category's offers for a timed sale plan as a paged pull-to-refresh list, with a
 * countdown header above it. onActivityCreated reads the plan, title, category index and category
 * id from the fragment arguments. It then builds the list and the timer and starts the first load.
 * loadData sends ShanPiBO.queryPlanContent and, in its callbacks, appends each non-empty page to
 * mPlanContent, which the adapter shares. Pulling down on the first category reloads page 1, and
 * on any other category moves to the previous one. Pulling up loads the next page, or moves to the
 * next category once hasMoreData is false. The mLoading flag keeps at most one request in flight,
 * and the timer runs between onResume and onPause.
 */
package com.alibaba.wireless.v5.shanpi.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.huopin.crazyfeast.TimeCountDown;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.shanpi.adapter.ShanPiContentAdapter;
import com.alibaba.wireless.v5.shanpi.adapter.ShanPiPlanAdapter;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanContentItemModel;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanModel;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiBO;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiPlanContentResponseData;
import com.alibaba.wireless.v5.shanpi.widget.ShanPiPullListView;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;
import java.util.List;

public class ShanPiContentFragment extends BaseShanPiFragment {
    private static final String TAG = ShanPiContentFragment.class.getSimpleName();

    private View mHeaderView;
    private ShanPiPullListView mPullToRefreshListView;
    private TextView mCountDownTips;
    private TextView mCountDownHours;
    private TextView mCountDownMinutes;
    private TextView mCountDownSeconds;
    private TextView mLeftTitle;
    private TimeCountDown mTimer;
    /**
     * Holds the array from the first timer tick, so later ticks can skip redrawing hours and
     * minutes that did not change; onDestroyView resets it to null so the first tick after
     * recreation draws all three fields.
     */
    private long[] mLastTime;
    /**
     * Set just before a query and cleared in each response callback; while true, loadData returns
     * early and the first-category pull-down ends its spinner at once.
     */
    private boolean mLoading = false;
    private ShanPiPlanModel mPlanModel;
    /**
     * One-based page number sent with each query; reset to 1 for fresh loads and incremented only
     * after a non-empty page is appended, so an empty or failed page is requested again on the
     * next load.
     */
    private long mPageId = 1;
    private long mPageSize = 20;
    private long categoryId;
    private PullToRefreshBase.OnRefreshListener2 mPullToRefreshListener;
    private BaseAdapter mAdapter;
    private String mShanPiTitle;
    /**
     * Taken from the last response; onPullUpToRefresh uses it to choose between loading another
     * page and moving to the next category.
     */
    private boolean hasMoreData = true;
    /**
     * Passed by reference to ShanPiContentAdapter, so clearing it or adding to it followed by
     * notifyDataSetChanged is how the list updates.
     */
    private List<ShanPiPlanContentItemModel> mPlanContent = new ArrayList<>();
    /**
     * True when the plan had not started when the view was set up; the first onEndCountDown after
     * that clears it and refreshes the tips, the activity indicator and the adapter once.
     */
    private boolean mNeedRefreshPage = false;
    /**
     * Given by setParentAdapter and possibly null; its getCount() - 1 marks the last category, and
     * it creates the page animator.
     */
    private ShanPiPlanAdapter mParentAdapter;
    private ViewPagerAnimator mAnimator;

    private int categoryIndex;
    private CommonAssembleView rootView;
    private View root;
    private ListView mListView;

    /**
     * Packs the arguments under the keys "model", "title", "categoryIndex" and "categoryId", which
     * onActivityCreated reads back under the same keys; the model must be Serializable to go into
     * the Bundle.
     */
    public static ShanPiContentFragment newInstance(ShanPiPlanModel model, String title, int categoryIndex,
        long categoryId) {
        ShanPiContentFragment fragment = new ShanPiContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("title", title);
        bundle.putInt("categoryIndex", categoryIndex);
        bundle.putLong("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The header is inflated with the list as parent but not attached, so it gets the list's
     * layout params and is added later in onActivityCreated; scrolling up hides the activity title
     * and scrolling down shows it.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.v6_shan_dian_pi_content, container, false);
        mPullToRefreshListView = (ShanPiPullListView) root.findViewById(R.id.shanpi_content_listView);
        mPullToRefreshListView.setOnScrollChangeListener(new ShanPiPullListView.OnScrollChangeListener() {
            @Override public void onscrollUp(AbsListView absListView, float headerYPos) {
                mActCtx.hideTitle();
            }

            @Override public void onscrollDown(AbsListView absListView, float headerYPos) {
                mActCtx.showTitle();
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mHeaderView = inflater.inflate(R.layout.v6_shan_dian_pi_list_header, mListView, false);
        mLeftTitle = (TextView) mHeaderView.findViewById(R.id.left_title);
        mCountDownTips = (TextView) mHeaderView.findViewById(R.id.message);
        mCountDownHours = (TextView) mHeaderView.findViewById(R.id.time_count_down_hour);
        mCountDownMinutes = (TextView) mHeaderView.findViewById(R.id.time_count_down_minute);
        mCountDownSeconds = (TextView) mHeaderView.findViewById(R.id.time_count_down_second);
        rootView = (CommonAssembleView) root.findViewById(R.id.commonview);

        return root;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only while mPlanModel is null, which is true on first creation and
        // again after onDestroyView nulls it; at those times a categoryId passed to setCategoryId
        // earlier is replaced by the one in the arguments.
        if (mPlanModel == null) {
            mPlanModel = (ShanPiPlanModel) getArguments().getSerializable("model");
            mShanPiTitle = getArguments().getString("title");
            categoryIndex = getArguments().getInt("categoryIndex");
            categoryId = getArguments().getLong("categoryId");
        }
        Log.e(TAG, "onActivityCreated " + mPlanModel.planId);

        mListView.setFastScrollEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(initPullToRefreshListener());
        // Any category after the first labels the pull-down as moving to the previous category,
        // which matches what onPullDownToRefresh does for that index.
        if (categoryIndex != 0) {
            mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉进入前一个类目");
            mPullToRefreshListView.getHeaderLayout().setReleaseLabel("松开进入前一个类目");
        } else {
            mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新");
            mPullToRefreshListView.getHeaderLayout().setReleaseLabel("松开刷新");
        }

        mPullToRefreshListView.setRefreshingLabel("亲~正在加载...", 2);
        mPullToRefreshListView.getFooterLayout().reset();

        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new ShanPiContentAdapter(mPlanModel, mPlanContent);
        mListView.setAdapter(mAdapter);
        mLeftTitle.setText(mShanPiTitle);

        // Example: with server time 1000 and startTime 5000 this is true, so the end-of-countdown
        // callback later redraws the page once.
        mNeedRefreshPage = TimeStampManager.getServerTime() < mPlanModel.startTime;

        mTimer = new TimeCountDown();
        mTimer.setOnCountDownListener(new TimeCountDown.OnCountDownListener() {
            @Override public void onStartCountDown(long[] timeArr) {
                updateTimerBar(timeArr);
            }

            @Override public void onEndCountDown(long[] timeArr) {
                updateTimerBar(timeArr);
                if (mNeedRefreshPage) {
                    mNeedRefreshPage = false;
                    updateTimerMessage();
                    mActCtx.updateIndicator();
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Once the server time passes endTime, the whole activity is asked to refresh rather
            // than just this list.
            @Override public void onFinishCountDown() {
                Log.e(TAG, "onFinishCountDown");
                long now = TimeStampManager.getServerTime();
                if (now > mPlanModel.endTime) {
                    mActCtx.refresh();
                }
            }
        });
        // The timer only gets its bounds here; counting begins in onResume, which the lifecycle
        // runs after this method.
        mTimer.updateTime(mPlanModel.startTime, mPlanModel.endTime);
        updateTimerMessage();

        loadData(true);
    }

    /**
     * The listener is built once and cached, so repeated calls return the same instance.
     */
    private PullToRefreshBase.OnRefreshListener2 initPullToRefreshListener() {
        if (mPullToRefreshListener == null) {
            mPullToRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
                @Override public void onPullDownToRefresh() {
                    // Only the first category really refreshes. mPlanContent is cleared when the
                    // page-1 response arrives, so the old items stay visible while the reload
                    // runs.
                    if (categoryIndex == 0) {
                        if (mLoading) {
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }
                        mPageId = 1;
                        loadData(false);
                    } else {
                        // The spinner is ended first. The category switch then runs after the
                        // animator moves to the previous page, or at once when no animator can be
                        // created.
                        mPullToRefreshListView.onRefreshComplete();
                        if (mAnimator == null && mParentAdapter != null) {
                            mAnimator = mParentAdapter.createViewPagerAnimator(categoryIndex);
                        }
                        if (mAnimator != null) {
                            mAnimator.autoGoLast(new ViewPagerAnimator.goLastCallBack() {
                                @Override public void onGoLastFinish() {
                                    mActCtx.goLastCategory();
                                }
                            });
                        } else {
                            mActCtx.goLastCategory();
                        }
                    }
                }

                @Override public void onPullUpToRefresh() {
                    // mPageId already points past the last page loaded, so this asks for the next
                    // page with no loading overlay.
                    if (hasMoreData) {
                        loadData(false);
                    } else {
                        mPullToRefreshListView.onRefreshComplete();
                        // On the last category there is nowhere further to go, so the user only
                        // sees a toast.
                        if (mParentAdapter != null && categoryIndex == mParentAdapter.getCount() - 1) {
                            ToastUtil.showToast("没有更多了");
                        } else {
                            if (mAnimator == null && mParentAdapter != null) {
                                mAnimator = mParentAdapter.createViewPagerAnimator(categoryIndex);
                            }
                            if (mAnimator != null) {
                                mAnimator.autoGoNext(new ViewPagerAnimator.goNextCallBack() {
                                    @Override public void onGoNextFinish() {
                                        mActCtx.goNextCategory();
                                    }
                                });
                            } else {
                                mActCtx.goNextCategory();
                            }
                        }
                    }
                }
            };

        }
        return mPullToRefreshListener;
    }

    /**
     * Keeps mPageId, so a retry from the no-data or no-network view asks again for the page that
     * last failed, this time with the loading overlay shown.
     */
    @Override public void reload() {
        loadData(true);
    }

    /**
     * Reloads from page 1 only when nothing has been shown yet (no model or an empty list);
     * otherwise it just hides any overlay.
     */
    @Override public void refresh() {
        if (isNeedRefresh()) {
            mPageId = 1;
            loadData(true);
        } else {
            dismiss();
        }
    }

    private boolean isNeedRefresh() {
        return mPlanModel == null || mPlanContent.size() == 0;
    }

    /**
     * Returns early with no model bound or with a request already in flight. Otherwise it logs a
     * listQuery tracking event and sends the query with a page size of 20.
     */
    private void loadData(boolean showLoading) {
        if (mPlanModel == null) {
            Log.e(TAG, "loadData PlanModel not bind");
            return;
        }

        if (mLoading) {
            Log.e(TAG, "loading task already running");
            return;
        }
        if (showLoading) {
            loading();
        }
        mLoading = true;

        UTLog.pageButtonClickExt("listQuery", "planId=" + mPlanModel.planId + ","
            + "deviceId=" + DeviceIDManager.getInstance().getDeviceID(mAppCtx) + ",pageNumber=" + mPageId + ",categoryId="
            + categoryId);

        ShanPiBO.getInstance().queryPlanContent(mPlanModel.planId, mPlanModel.bizType, mPlanModel.topOfferIds, mPageId,
            mPageSize, categoryId, new V5RequestListener2<ShanPiPlanContentResponseData>() {
                @Override public void onUINoData() {
                    mLoading = false;
                    Log.e(TAG, "onUINoData");
                    mPullToRefreshListView.onRefreshComplete();
                    // The response can arrive after onDestroyView has nulled mPlanModel, and the
                    // callback then stops here.
                    if (mPlanModel == null) {
                        return;
                    }
                    // The no-data overlay appears only for the first page and only when this plan
                    // is the activity's current item, so fragments in the background keep their
                    // view.
                    if (mPageId == 1 && mPlanModel.planId == mActCtx.getCurrentItemId()) {
                        noDataUI();
                    }
                }

                @Override public void onUINoNet() {
                    mLoading = false;
                    Log.e(TAG, "onUINoNet");
                    mPullToRefreshListView.onRefreshComplete();
                    noNetUI();
                }

                // The footer labels depend on the response. With more data, pull-up loads more; on
                // the last category, a toast shows for pages after the first. Any other category's
                // footer labels the pull-up as moving to the next category.
                @Override public void onUIDataArrive(Object apicontext, ShanPiPlanContentResponseData res) {
                    mLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    if (mPlanModel == null) {
                        return;
                    }
                    if (res == null) {
                        Log.e(TAG, "Error : onUIDataArrive get null ResponseData");
                        if (mPageId == 1 && mPlanModel.planId == mActCtx.getCurrentItemId()) {
                            noDataUI();
                        }
                    } else {
                        hasMoreData = res.hasMoreData;
                        if (hasMoreData) {
                            mPullToRefreshListView.getFooterLayout().setReleaseLabel("松开加载更多");
                            mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
                        } else if (mParentAdapter != null && categoryIndex == mParentAdapter.getCount() - 1) {
                            if (mPageId != 1) {
                                ToastUtil.showToast("没有更多了");
                            }
                        } else {
                            mPullToRefreshListView.getFooterLayout().setReleaseLabel("松开进入后一个类目");
                            mPullToRefreshListView.getFooterLayout().setPullLabel("上拉进入后一个类目");
                        }

                        // Page 1 replaces the list, which is emptied before the emptiness check,
                        // so an empty first page leaves mPlanContent empty.
                        if (mPageId == 1) {
                            mPlanContent.clear();
                        }
                        if (res.offerList == null || res.offerList.size() == 0) {
                            Log.e(TAG, "Error : onUIDataArrive get empty offerList");
                            if (mPageId == 1 && mPlanModel.planId == mActCtx.getCurrentItemId()) {
                                noDataUI();
                            }
                        } else {
                            // Example: page 1 arrives with 20 offers, mPageId goes from 1 to 2,
                            // and the next pull-up asks for page 2.
                            mPageId++;
                            if (mPlanModel.planId == mActCtx.getCurrentItemId()) {
                                dismiss();
                            }
                            mPlanContent.addAll(res.offerList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override public void onUIProgress(Object apicontext, String pogress, int now, int total) {

                }
            });
    }

    /**
     * The timer runs only while the fragment is resumed; onPause stops it.
     */
    @Override public void onResume() {
        super.onResume();
        if (mTimer != null) {
            mTimer.startCountDown();
        }
    }

    /**
     * Picks the header tip: between start and end it counts toward the end, and before start it
     * counts toward the start. A time exactly equal to startTime or endTime falls to the empty
     * text.
     */
    private void updateTimerMessage() {
        if (mTimer != null) {
            long now = TimeStampManager.getServerTime();
            if (now > mPlanModel.startTime && now < mPlanModel.endTime) {
                mCountDownTips.setText("距离结束还有");
            } else if (now < mPlanModel.startTime) {
                mCountDownTips.setText("距离开始还有");
            } else {
                mCountDownTips.setText("");
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.stopCountDown();
        }
    }

    /**
     * Writes the three entries into the hour, minute and second views, padding single digits (7
     * becomes "07", 12 stays "12"). After the first tick, hours and minutes are rewritten only
     * when they change, and seconds on every tick.
     */
    private void updateTimerBar(long[] timeArr) {
        if (mLastTime == null) {
            mLastTime = timeArr;
            mCountDownHours.setText(timeArr[0] < 10 ? "0" + timeArr[0] : ("" + timeArr[0]));
            mCountDownMinutes.setText(timeArr[1] < 10 ? "0" + timeArr[1] : ("" + timeArr[1]));
            mCountDownSeconds.setText(timeArr[2] < 10 ? "0" + timeArr[2] : ("" + timeArr[2]));
        } else {
            if (mLastTime[0] != timeArr[0]) {
                mLastTime[0] = timeArr[0];
                mCountDownHours.setText(timeArr[0] < 10 ? "0" + timeArr[0] : ("" + timeArr[0]));
            }

            if (mLastTime[1] != timeArr[1]) {
                mLastTime[1] = timeArr[1];
                mCountDownMinutes.setText(timeArr[1] < 10 ? "0" + timeArr[1] : ("" + timeArr[1]));
            }
            mCountDownSeconds.setText(timeArr[2] < 10 ? "0" + timeArr[2] : ("" + timeArr[2]));
        }
    }

    /**
     * Stops the timer and drops the plan, parent adapter and animator. Pending responses then
     * return early, and the next onActivityCreated reads the arguments again.
     */
    @Override public void onDestroyView() {

        if (mTimer != null) {
            mTimer.stopCountDown();
        }
        mParentAdapter = null;
        mAnimator = null;
        mPlanModel = null;
        mLastTime = null;
        super.onDestroyView();
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the inflated root layout, not the pull list inside it; it is null before
     * onCreateView.
     */
    public View getPullToRefreshBase() {
        return root;
    }

    public void setParentAdapter(ShanPiPlanAdapter parentAdapter) {
        mParentAdapter = parentAdapter;
    }

    /**
     * Each overlay helper checks rootView, so calls before onCreateView do nothing.
     */
    public void dismiss() {
        if (rootView != null) {
            rootView.dismiss();
        }
    }

    public void loading() {
        if (rootView != null) {
            // The loading overlay is chosen by the class name string passed to
            // CommonAssembleView.show.
            rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    /**
     * Its retry handler calls reload, so the same page is requested again with the loading
     * overlay.
     */
    public void noDataUI() {
        if (rootView != null) {
            rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override public void tryAgainHandler() {
                    reload();
                }
            });
        }

    }

    /**
     * Shown for every page on a network failure, unlike the no-data overlay; retry reloads the
     * same page.
     */
    public void noNetUI() {
        if (rootView != null) {
            rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }
}

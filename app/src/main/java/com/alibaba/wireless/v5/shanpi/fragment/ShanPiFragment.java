/*
 * Drives a flash-sale style screen inside a host activity, binding that activity's ViewPager,
 * pager indicator, tab bar and title bar to a list of timed plans fetched from the server. The
 * constructor only looks up views, and onCreate must run next: it builds the adapter, registers a
 * login listener, then posts work that attaches the pager and calls loadData. loadData drops ended
 * plans, picks a start page, and feeds the adapter, indicator and tabs. mData is the shared state
 * most public methods branch on, and mTargetPlanId/mTargetTopOfferIds hold a jump request that
 * arrives before data. onDestroy must be called to remove the login listener again.
 */
package com.alibaba.wireless.v5.shanpi.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.shanpi.activity.ShanDianPiActivity;
import com.alibaba.wireless.v5.shanpi.adapter.ShanPiPlanAdapter;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanModel;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiBO;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiPlanListResponseData;
import com.alibaba.wireless.v5.shanpi.widget.ShanPiPagerIndicator;
import com.alibaba.wireless.wangwang.ui2.widget.tablayout.TabLayoutWithRedDot;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ShanPiFragment {

    private static final String TAG = ShanPiFragment.class.getSimpleName();

    /**
     * Turns epoch milliseconds into a 12-digit year-month-day-hour-minute string in the device's
     * default time zone; used only by formatLogTime.
     */
    private static SimpleDateFormat YYYY_MM_DD_HH_MM_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Set when a plan-list query starts and cleared in the no-data, no-net and data-arrived
     * callbacks, so a second loadData call while one is in flight is dropped.
     */
    private boolean mLoading = false;

    private ShanDianPiActivity mActCtx;
    private ViewPager mViewPager;
    private ShanPiPagerIndicator mIndicator;
    private TabLayoutWithRedDot mTabBar;

    /**
     * Stays null until a response passes every check in onUIDataArrive; reload, jumpToPlan and
     * getCurrentItemId all behave differently while it is null.
     */
    private ShanPiPlanListResponseData mData;

    private ShanPiPlanAdapter mAdapter;

    /**
     * Assigned only in onPageSelected, so it is null until the user or code changes page at least
     * once.
     */
    private BaseShanPiFragment mCurrentFragment;

    private AlibabaTitleBarView titleBar;

    private AliMemberService mMemberService;
    /**
     * Pending jump request from jumpToPlan made before data arrived; a value of 0 means none,
     * because loadData tests it with > 0.
     */
    private long mTargetPlanId;
    private String mTargetTopOfferIds;

    /**
     * After a successful login or a forced logout, the current plan is re-selected so its page can
     * reload for the new account; failure and cancel are ignored.
     */
    private LoginListener mLoginListener = new LoginListener() {

        @Override
        public void failured() {
        }

        @Override
        public void success() {
            refresh();
        }

        @Override
        public void cancel() {

        }

        @Override
        public void weedout() {
            refresh();
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    };

    /**
     * findViewById returns null if the activity has not set its content view yet, so this must be
     * constructed after the layout is inflated.
     */
    public ShanPiFragment(ShanDianPiActivity context) {
        this.mActCtx = context;
        mViewPager = (ViewPager) context.findViewById(R.id.pager);
        mIndicator = (ShanPiPagerIndicator) context.findViewById(R.id.indicator);
        mTabBar = (TabLayoutWithRedDot)context.findViewById(R.id.shanpi_image_tab);
        titleBar = (AlibabaTitleBarView)context.findViewById(R.id.v5_myali_actionbar);
    }

    public void onCreate() {
        // Keeps two pages on each side of the current one alive, so switching to a neighbouring
        // plan does not recreate its fragment.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new ShanPiPlanAdapter(mActCtx.getSupportFragmentManager());

        // Tapping a tab in the indicator selects the plan in the adapter and logs a click tagged
        // with that plan's start time; the bounds check skips logging for positions outside
        // planList.
        mIndicator.setOnPageChangeListener(new ShanPiPagerIndicator.OnSelectListener() {
            @Override
            public void selectPage(int position) {
                mAdapter.selectPlan(position);
                if (mData != null && mData.planList != null
                        && position >= 0 && position < mData.planList.size()) {
                    ShanPiPlanModel m = mData.planList.get(position);
                    if (m != null) {
                        UTLog.pageButtonClickExt(formatLogTime(m.startTime) + "_time");
                    }
                }
            }
        });

        mMemberService = AliMemberHelper.getService();

        // Needs mMemberService from the line above; if the service is null, no listener is added
        // and login changes are not observed.
        registeListener();

        // 延时设置适配器并加载数据
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // Runs on a later message of the handler, and the adapter must be set before the
                // indicator and tab bar are wired to the pager, since both read it.
                mViewPager.setAdapter(mAdapter);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The adapter looks up the live fragment by container id and position;
                        // each selection makes that page refresh, and the start-time click log is
                        // written only when a fragment was found.
                        mCurrentFragment = (BaseShanPiFragment) mAdapter.getCurrentFragment(
                                mViewPager.getId(), position);
                        if (mCurrentFragment != null) {
                            mCurrentFragment.refresh();

                            if (mData != null && mData.planList != null
                                    && position >= 0 && position < mData.planList.size()) {
                                ShanPiPlanModel m = mData.planList.get(position);
                                if (m != null) {
                                    UTLog.pageButtonClickExt(formatLogTime(m.startTime) + "_time");
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // Starts the indicator on page 0; loadData later moves it to the chosen plan.
                mIndicator.setViewPager(mViewPager, 0);
                mTabBar.setupWithViewPager(mViewPager);
                loadData();
            }
        });

    }

    /**
     * 重新拉取数据
     */
    public void reload() {
        // Without data a full load runs; otherwise only the visible page reloads, and nothing
        // happens if no page has been selected yet.
        if (mData == null) {
            loadData();
        } else {
            if (mCurrentFragment != null) {
                mCurrentFragment.reload();
            }
        }
    }

    /**
     * 登录，退出时调用
     */
    public void refresh() {
        // Requires onCreate to have created mAdapter; re-selects whatever plan the indicator
        // currently shows.
        mAdapter.selectPlan(mIndicator.getCurrentItemPosition());
    }

    /**
     * 切换到上个类目
     */
    public void goLastCategory() {
        // Clamps at the first page instead of wrapping, unlike goNextCategory.
        int pre = Math.max(mViewPager.getCurrentItem() - 1, 0);
        mViewPager.setCurrentItem(pre, false);
    }

    /**
     * 切换到下个类目
     */
    public void goNextCategory() {
        // Wraps to the first page past the end: with 3 pages and current item 2, 3 >= 3 gives 0.
        // Both moves skip the smooth-scroll animation.
        int last = mViewPager.getCurrentItem() + 1;
        if (last >= mAdapter.getCount()) {
            last = 0;
        }
        mViewPager.setCurrentItem(last, false);
    }

    /**
     * 更新指示器标签
     */
    public void updateIndicator() {
        // Must only run once mData is set, since planList is read without a null check.
        mIndicator.setTabModels(toTabModels(mData.planList));
    }

    /**
     * Records the target state as soon as an animation starts, so repeated show or hide calls
     * while sliding do not start another animation.
     */
    private boolean isVisible = true;

    public void showBtn() {
        if (!isVisible) {
            // Slides the title bar down from one bar-height above into place, making it visible as
            // the slide begins so the movement can be seen.
            ObjectAnimator y = ObjectAnimator.ofFloat(titleBar, "Y", -titleBar.getHeight(), 0);
            y.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBar.setVisibility(View.VISIBLE);
                }
            });
            y.setDuration(200).start();
            isVisible = true;
        }
    }

    public void hideBtn() {
        if (isVisible) {
            // Slides the bar up by its own height and sets it GONE only once the slide finishes.
            ObjectAnimator y = ObjectAnimator.ofFloat(titleBar, "Y", 0, -titleBar.getHeight());
            y.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBar.setVisibility(View.GONE);
                }
            });
            y.setDuration(200).start();
            isVisible = false;
        }
    }

    /**
     * 跳转到指定的位置
     */
    public void jumpToPlan(long planId, String topOfferIds) {
        // With data loaded, the offer ids are stored on the matching plan and the indicator moves
        // to it; an unknown id leaves both the data and the page as they are.
        if (mData != null) {
            // 如果已经有数据，直接切换到对应位置
            ShanPiPlanModel plan = findPlanById(mData.planList, planId);
            if (plan != null) {
                plan.topOfferIds = topOfferIds;
            }
            setCurrentItemById(planId);
        } else {
            // 如果数据还没加载，延迟处理
            mTargetPlanId = planId;
            mTargetTopOfferIds = topOfferIds;
        }
    }

    public long getCurrentItemId() {
        // Returns the planId of the indicator's current position, or -1 when there is no data or
        // the position is out of range.
        if (mIndicator != null && mData != null
                && mData.planList != null && mData.planList.size() > 0) {
            int index = mIndicator.getCurrentItemPosition();
            if (index >= 0 && index < mData.planList.size()) {
                return mData.planList.get(index).planId;
            }
        }
        return -1;
    }

    private void setCurrentItemById(long planId) {
        // mData must be non-null here. Moving goes through the indicator's own page-selected
        // handler, and a -1 index (plan not found) changes nothing.
        int index = findPlanIndexById(mData.planList, planId);
        if (index >= 0) {
            mIndicator.onPageSelected(index);
        }
    }

    private void loadData() {
        if (mLoading) {
            Log.e(TAG, "loading task already running");
            return;
        }
        // Starts timing the network phase; onUIDataArrive ends it before it starts timing the
        // render phase.
        AppMonitor.Stat.begin(ShanDianPiActivity.TAG, "EnterTime", "onDataResponseTime");
        mLoading = true;
        mActCtx.showLoading();
        ShanPiBO shanPiBO = ShanPiBO.getInstance();

        shanPiBO.queryPlanList(new V5RequestListener2<ShanPiPlanListResponseData>() {
            @Override
            public void onUINoData() {
                mLoading = false;
                Log.e(TAG, "onUINoData");
                mActCtx.showNoData();
            }

            @Override
            public void onUINoNet() {
                mLoading = false;
                Log.e(TAG, "onUINoNet");
                mActCtx.showNoNet();
            }

            @Override
            public void onUIDataArrive(Object apiContext, ShanPiPlanListResponseData res) {
                AppMonitor.Stat.end(ShanDianPiActivity.TAG, "EnterTime", "onDataResponseTime");
                mLoading = false;
                // A null response, an empty plan list or an empty category list all show the
                // no-data state and leave any earlier mData untouched.
                if (res == null) {
                    Log.e(TAG, "onUIDataArrive get null response data");
                    mActCtx.showNoData();
                    return;
                }
                if (res.planList == null || res.planList.size() == 0) {
                    Log.e(TAG, "onUIDataArrive get empty planList response data");
                    mActCtx.showNoData();
                    return;
                }
                if (res.categoryList == null || res.categoryList.size() == 0) {
                    Log.e(TAG, "onUIDataArrive get empty categoryList response data");
                    mActCtx.showNoData();
                    return;
                }
                AppMonitor.Stat.begin(ShanDianPiActivity.TAG, "EnterTime", "onDataRenderTime");
                Log.e(TAG, "onUIDataArrive " + res.planList.size());
                mActCtx.dismissCommon();
                mData = res;
                // Prunes ended plans in place after assignment, which can leave planList empty;
                // the bounds check before setCurrentItem covers that.
                checkData();
                int currentPos = -1;

                // A pending jump wins over the default; if its plan is not in the list, the
                // request is kept and the page falls back to 0.
                if (mTargetPlanId > 0) {
                    ShanPiPlanModel plan = findPlanById(mData.planList, mTargetPlanId);
                    if (plan != null) {
                        // 如果跳转指定的位置
                        plan.topOfferIds = mTargetTopOfferIds;
                        currentPos = mData.planList.indexOf(plan);
                        mTargetPlanId = 0;
                    }
                } else {
                    // Otherwise the running plan that started most recently is chosen, and the
                    // stored offer ids, possibly null, are put on it.
                    int index = getLatestPlanIndex(res.planList);
                    if (index >= 0 && index < res.planList.size()) {
                        // 默认跳转到当前时间的活动
                        ShanPiPlanModel plan = res.planList.get(index);
                        plan.topOfferIds = mTargetTopOfferIds;
                        currentPos = index;
                    }
                }

                // No match from either branch falls back to the first page.
                if(currentPos < 0) {
                    currentPos = 0;
                }

                // The adapter receives the data and start position before the indicator's tabs are
                // rebuilt from the same list.
                mAdapter.setShaPiPlanListData(mData, currentPos);
                updateIndicator();

                if (currentPos >= 0 && currentPos < mData.planList.size()) {
                    mIndicator.setCurrentItem(currentPos);
                }
                mTabBar.setTabsFromPagerAdapter(mAdapter);
                // The tab bar is rebuilt from the adapter and its first tab selected.
                mTabBar.setSelectedTabView(0);
                AppMonitor.Stat.end(ShanDianPiActivity.TAG, "EnterTime", "onDataRenderTime");
                AppMonitor.Stat.end(ShanDianPiActivity.TAG, "EnterTime", "totalTime");
            }

            @Override
            public void onUIProgress(Object apiContext, String desc, int size, int total) {
            }
        });
    }

    /**
     * 删除已结束的
     */
    private void checkData() {
        // Removes every plan whose endTime is at or before server time, so a plan ending exactly
        // now counts as ended; the iterator's remove avoids a ConcurrentModificationException
        // while looping.
        if(mData != null && mData.planList != null && mData.planList.size() != 0) {
            long now = TimeStampManager.getServerTime();

            Iterator<ShanPiPlanModel> it = mData.planList.iterator();
            while (it.hasNext()) {
                ShanPiPlanModel m = it.next();
                if(now >= m.endTime) {
                    it.remove();
                }
            }
        }
    }

    private void registeListener() {
        if (mMemberService != null) {
            mMemberService.addLoginListener(mLoginListener);
        }
    }

    private void unregisteListener() {
        if (mMemberService != null) {
            mMemberService.removeLoginListener(mLoginListener);
        }
    }

    public void onDestroy() {
        unregisteListener();
    }

    /**
     * 获取当前应该处于的位置
     */
    private static int getLatestPlanIndex(List<ShanPiPlanModel> list) {
        // Picks among plans strictly running (start < now < end) the one with the latest start.
        // With now=100 and plans (10,200), (60,150), (90,95), the third has ended and the second
        // wins with 40 < 90, giving 1. Ties keep the earlier index because the test is strict, and
        // -1 means none is running.
        if (list == null) {
            return -1;
        }
        int index = -1;
        long mininum = Long.MAX_VALUE;
        long currTime = TimeStampManager.getServerTime();
        for (int i = 0; i < list.size(); i++) {
            ShanPiPlanModel plan = list.get(i);
            if (currTime < plan.endTime && currTime > plan.startTime) {
                if (currTime - plan.startTime < mininum) {
                    mininum = currTime - plan.startTime;
                    index = i;
                }
            }
        }
        return index;
    }

    private static ShanPiPlanModel findPlanById(List<ShanPiPlanModel> list, long planId) {
        // Returns the first plan with that id, or null when none matches or the list is null.
        if (list != null) {
            for (ShanPiPlanModel m : list) {
                if (m.planId == planId) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Index form of findPlanById: the first matching position, or -1 for no match or a null list.
     */
    private static int findPlanIndexById(List<ShanPiPlanModel> list, long planId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ShanPiPlanModel plan = list.get(i);
                if (plan.planId == planId) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 转换到tab对象
     */
    private static List<ShanPiPagerIndicator.TabModel> toTabModels(List<ShanPiPlanModel> list) {
        // Only the tab at the latest running plan's index is marked current; a null list yields
        // null tabs.
        if (list == null) {
            return null;
        } else {
            int currIndex = getLatestPlanIndex(list);
            List<ShanPiPagerIndicator.TabModel> res = new ArrayList<ShanPiPagerIndicator.TabModel>();
            for (int i = 0; i < list.size(); i++) {
                ShanPiPlanModel m = list.get(i);
                ShanPiPagerIndicator.TabModel tab = toTabModel(m, i == currIndex);
                res.add(tab);
            }
            return res;
        }
    }

    private static ShanPiPagerIndicator.TabModel toTabModel(ShanPiPlanModel m, boolean isCurr) {

        // The first title is the start time as hours and minutes. The second title is the
        // not-yet-started label before the start, the in-progress label for the current tab, and
        // otherwise the already-started label, which also covers running plans that are not
        // current.
        if (m == null) {
            return null;
        } else {
            ShanPiPagerIndicator.TabModel res = new ShanPiPagerIndicator.TabModel();
            res.firstTitle = DateUtil.format_HH_MM(new Date(m.startTime));
            long currTime = TimeStampManager.getServerTime();
            if (currTime < m.startTime) {
                res.secondTitle = "未开抢";
            } else {
                if (isCurr) {
                    res.secondTitle = "抢批中";
                } else {
                    res.secondTitle = "已开抢";
                }
            }
            return res;
        }
    }

    /**
     * Used to tag click logs with a plan's start time plus a "_time" suffix.
     */
    public static String formatLogTime(long t) {
        return YYYY_MM_DD_HH_MM_FORMAT.format(new Date(t));
    }

}

/*
 * Hosts a two-phase sale screen: a countdown fragment shown before and after the sale window, and
 * a paged offer list shown while the window is open. getData asks HuopinBO for one page. Each
 * response carries the window's start and end times, which are passed to a TimeCountDown whenever
 * they change. The timer then calls back once a second, and each callback chooses the visible
 * fragment through switchContent and pushes the remaining hours, minutes and seconds into it.
 * onResume and onPause start and stop that ticking, and the list fragment calls getData back for
 * refreshes and further pages.
 */
package com.alibaba.wireless.v5.huopin.crazyfeast;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.huopin.activity.HuopinBaseActivity;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryCrazyFeastPageResponseData;

public class HuoPinCrazyFeastActivity extends HuopinBaseActivity {
	private HuoPinCrazyFeastCountDownFragment countDownFragment;
	private HuoPinCrazyFeastListFragment listFragment;
	private TimeCountDown timer;
	/**
	 * Zero until the first response arrives; onResume treats zero in either field as no known
	 * window and does not start the timer.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private FragmentManager fm = getSupportFragmentManager();
	private String orderBy = "MOBILE_DEFAULT";
	/**
	 * Fragment currently visible in the container; null until the first switchContent call adds
	 * one.
	 */
	private Fragment mContent;

	@Override
	protected String getCommonTitle() {
		return "疯狂夜惠";
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huopin_crazy_feast);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        countDownFragment = new HuoPinCrazyFeastCountDownFragment();
        listFragment = new HuoPinCrazyFeastListFragment();
        timer = new TimeCountDown();
        // These callbacks run on the main looper once per tick, so switchContent is called every
        // second; it does nothing when the target is already the visible fragment.
        timer.setOnCountDownListener(new TimeCountDown.OnCountDownListener() {
            @Override
            public void onStartCountDown(long[] time) {
                switchContent(countDownFragment);
                countDownFragment.onCountDown(time, startTime, endTime);
            }

            @Override
            public void onEndCountDown(long[] time) {
                switchContent(listFragment);
                listFragment.onCountDown(time);
            }

            @Override
            public void onFinishCountDown() {
                switchContent(countDownFragment);
                countDownFragment.onFinish();
            }
        });
        // Shows the countdown screen at once so the container is not empty while the first page
        // loads.
        switchContent(countDownFragment);
        getData(1);
    }

    /**
     * The first call adds the fragment. Later calls hide the current fragment and then add or show
     * the target, so each fragment keeps its views and state instead of being replaced.
     * commitAllowingStateLoss lets timer and network callbacks switch fragments even after the
     * state has been saved.
     */
    public void switchContent(Fragment to) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.huopin_crazy_feast, to).commitAllowingStateLoss();
        } else if (mContent != to) {
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.huopin_crazy_feast, to).commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
            mContent = to;
        }
    }

    public void getData(long page) {
        // Set before the request so the list's scroll handler does not start another page load
        // meanwhile; every callback below clears it again.
        listFragment.mDataLoading = true;
        HuopinBO.instance().queryCrazyFeastPageData(orderBy, page, new V5RequestListener2<HuopinQueryCrazyFeastPageResponseData>() {
            @Override
            public void onUINoData() {
                listFragment.mDataLoading = false;
            }

            @Override
            public void onUINoNet() {
                listFragment.mDataLoading = false;
            }

            @Override
            public void onUIDataArrive(Object apicontext, HuopinQueryCrazyFeastPageResponseData res) {
                if (res != null) {
                    long nowTime = TimeStampManager.getServerTime();
                    // The timer is restarted only when the window actually changes, so loading
                    // further pages does not reset the ticking.
                    if (startTime != res.activity.startTime || endTime != res.activity.endTime) {
                        startTime = res.activity.startTime;
                        endTime = res.activity.endTime;
                        timer.updateTime(startTime, endTime);
                    }
                    // Offers are delivered only while the window is still open and the page is
                    // non-empty, so a late or empty response leaves the current list unchanged.
                    if (nowTime < endTime) {
                        if (res.mobileOfferList.size() > 0) {
                            listFragment.onUIDateArrive(res);
                        }
                    }
                }
                listFragment.mDataLoading = false;
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first response both times are zero, and the timer would treat such a window
        // as already finished.
        if (timer != null && startTime != 0 && endTime != 0) {
            timer.startCountDown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Removing the pending ticks stops the per-second UI updates while the screen is not
            // visible.
            timer.stopCountDown();
        }
    }

	@Override
	public void settingActivityClickable() {
		setUseParentClick(false);
	}
}

/*
 * Shows the announcement page: a tab strip of navigation categories over one pager, and a second
 * pager of dates with up to three date buttons. getAnnouncePageData asks HuopinBO for data about
 * mCurNavId and a date. Its callback refreshes the tabs and then either binds the date list or,
 * when showTab(long, String) left a jump pending, resolves that jump first. The views are built in
 * onCreateView, and the first request is sent from onActivityCreated, so the callback always finds
 * them. The current nav id, the selected date index, the pending target and two flags are shared
 * by the callbacks, the click handlers and showTab.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.activity.HuopinNavSettingActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryAnnouncePageDataResponseData;
import com.alibaba.wireless.v5.huopin.view.HuopinAnnounceDateFragmentPagerAdapter;
import com.alibaba.wireless.v5.huopin.view.HuopinNavFragmentPagerAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.banner.TabPageIndicator;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AnnounceFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the nav settings screen; it is started through the host activity's
     * startActivityForResult, so the result reaches the activity, not this fragment.
     */
    public static final int REQUEST_ANNOUNCE = 10003;

    private ViewPager mTabViewPager;
    private Button mBtnTime1;
    private Button mBtnTime2;
    private Button mBtnTime3;
    private TabPageIndicator mTabPageIndicator;
    private HuopinNavFragmentPagerAdapter mPagerAdapter;
    private HuopinBannerMixModel mModel;
    /**
     * Selected date page; the date buttons cover 0..2, and it is reset to 0 whenever the nav
     * category changes.
     */
    private int curCheckIndex = 0;

    /**
     * Built from the activity in onCreate and used by onCreateView instead of the inflater that is
     * passed in.
     */
    private LayoutInflater mLayoutInflater;
    private ViewPager mAnnounceViewPager;

    private HuopinAnnounceDateFragmentPagerAdapter mAnnouncePagerAdapter;

    private RelativeLayout mTimeLayout;
    /**
     * Nav id sent with every query; it keeps 196 until a tab click or showTab replaces it.
     */
    private long mCurNavId = 196L;

    private View mEmptyView;


    /**
     * desNavId and desDate hold the target given to showTab(long, String); -1 means no target yet.
     */
    private long desNavId = -1;
    private String desDate;
    /**
     * False while a nav jump waits for data; the next response then calls showTab(desNavId,
     * desDate) instead of binding dates.
     */
    private boolean handleOverNavId = true;

    /**
     * False while desDate should pick the selected date page in the next showAnnnounceDate call.
     */
    private boolean handleOverDate = true;


    public static AnnounceFragment newInstance() {
        return new AnnounceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Last response, kept even when null; only the page monitor reads it.
     */
    private HuopinQueryAnnouncePageDataResponseData responseData;



    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), getClass().getSimpleName());
        // A new monitor is registered on each resume; outputDesc reads the fields when it is
        // called, so it reports the state at that moment.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return getActivity();
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> list = new ArrayList<>();
                if (responseData != null) {
                    String responseDataStr = JSON.toJSONString(responseData);
                    list.add(new IMonitor.OutputItem("responseData", responseDataStr));
                }else{
                    list.add(new IMonitor.OutputItem("responseData", "null"));                }
                list.add(new IMonitor.OutputItem("当前类目ID", String.valueOf(mCurNavId)));
                list.add(new IMonitor.OutputItem("当前选中Index", String.valueOf(curCheckIndex)));
                list.add(new IMonitor.OutputItem("目标类目ID", String.valueOf(desNavId)));
                list.add(new IMonitor.OutputItem("目标日期", desDate));
                return list;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            UTLog.pageLeave(getActivity());
        } else {
            UTLog.pageEnter(getActivity(), getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load uses an empty date and shows the loading overlay.
        getAnnouncePageData("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mLayoutInflater.inflate(R.layout.v6_huopin_announce, null);
        view.findViewById(R.id.btn_nav_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings only open once nav bars are loaded; the model and the current tab
                // position go along as extras.
                if (mModel != null && mModel.navBars != null && mModel.navBars.size() > 0) {
                    Intent intent = new Intent(getActivity(), HuopinNavSettingActivity.class);
                    intent.putExtra("navs", mModel);
                    intent.putExtra("cur_index", mTabPageIndicator.getCurrentItemPosition());
                    getActivity().startActivityForResult(intent, REQUEST_ANNOUNCE);
                }
            }
        });
        mEmptyView = view.findViewById(R.id.v5_no_data_try_all);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fetches again without the loading overlay.
                getAnnouncePageData("", false);
            }
        });
        mTabViewPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerAdapter = new HuopinNavFragmentPagerAdapter(getChildFragmentManager(), 3);
        mTabViewPager.setAdapter(mPagerAdapter);

        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mTabViewPager);
        // A tab click switches the nav id to that tab's entry in mModel and reloads from the first
        // date; tabs only exist after mModel is set.
        mTabPageIndicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                curCheckIndex = 0;
                mCurNavId = mModel.navBars.get(position).navId;
                getAnnouncePageData("", false);
            }

            @Override
            public void onTabReselected(int position) {

            }
        });


        mAnnounceViewPager = (ViewPager) view.findViewById(R.id.v6_huopin_announce_pager);
        mAnnouncePagerAdapter = new HuopinAnnounceDateFragmentPagerAdapter(getChildFragmentManager(), mAnnounceViewPager);

        mAnnounceViewPager.setAdapter(mAnnouncePagerAdapter);

        mAnnounceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping only moves the button highlight.
                changeDateButtonState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTimeLayout = (RelativeLayout) view.findViewById(R.id.v6_huopin_announce_time_layout);

        mBtnTime1 = (Button) view.findViewById(R.id.v6_huopin_announce_time1);
        mBtnTime1.setOnClickListener(this);
        mBtnTime2 = (Button) view.findViewById(R.id.v6_huopin_announce_time2);
        mBtnTime2.setOnClickListener(this);
        mBtnTime3 = (Button) view.findViewById(R.id.v6_huopin_announce_time3);
        mBtnTime3.setOnClickListener(this);

        return view;
    }


    /**
     * Same as the two-argument form with the loading overlay shown.
     */
    public void getAnnouncePageData(String queryDate) {
        getAnnouncePageData(queryDate, true);
    }


    /**
     * The host activity must be a HuopinMainActivity, since the overlay calls cast to it.
     */
    public void getAnnouncePageData(String queryDate, boolean showLoading) {
        if(showLoading) {
            ((HuopinMainActivity) getActivity()).showCommonView("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }

        HuopinBO.instance().queryAnnouncePageData(mCurNavId, 1L, queryDate, new V5RequestListener2<HuopinQueryAnnouncePageDataResponseData>() {
            @Override
            public void onUIDataArrive(Object apiContext, HuopinQueryAnnouncePageDataResponseData res) {
                // The fragment may be detached by the time the response arrives; the result is
                // then dropped.
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).dismissCommonView();
                responseData = res;
                if (res != null) {
                    if (res.navBanner != null) {
                        mModel = res.navBanner;
                        // Tabs are refreshed only for a non-empty nav list; a null response, a
                        // null banner or an empty list all go to the no-data view.
                        if (mModel.navBars != null && mModel.navBars.size() > 0) {
                            mPagerAdapter.setList(res.navBanner.navBars);
                            mTabPageIndicator.notifyDataSetChanged();

                            if(handleOverNavId) {
                                mAnnouncePagerAdapter.setNavId(mCurNavId);
                                // Normal path: bind the dates for mCurNavId; an empty or null date
                                // list shows the empty view with its retry button.
                                mAnnouncePagerAdapter.setList(res.annouceDateList);
                                showAnnnounceDate(res.annouceDateList);
                                if (res.annouceDateList != null && res.annouceDateList.size() > 0) {
                                    mEmptyView.setVisibility(View.GONE);
                                } else {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Pending path: a showTab call made before any data returned
                                // early, so it runs again now that mModel and the tabs exist, and
                                // may switch tabs and request data again.
                                showTab(desNavId, desDate);
                            }
                        } else {
                            onUINoData();
                        }
                    } else {
                        onUINoData();
                    }
                } else {
                    onUINoData();
                }
            }

            @Override
            public void onUIProgress(Object apiContext, String uploadPath, int position, int total) {

            }

            @Override
            public void onUINoData() {
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_DATA);

            }

            @Override
            public void onUINoNet() {
                if (getActivity() == null) {
                    return;
                }
                ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_NET);
            }
        });
    }

    /**
     * Null and empty lists hide the whole date row.
     */
    private void showAnnnounceDate(List<String> mAnnounceDates) {
        if (mAnnounceDates != null && mAnnounceDates.size() > 0) {
            mTimeLayout.setVisibility(View.VISIBLE);
            // With a pending date, the first equal entry sets curCheckIndex; if none matches, the
            // old index stays.
            if(!handleOverDate && !TextUtils.isEmpty(desDate)){
                for(int i=0; i<mAnnounceDates.size(); i++){
                    if(mAnnounceDates.get(i).equals(desDate)){
                        curCheckIndex = i;
                        break;
                    }
                }
            }

            // A matched index of 2 or more highlights the third button, since
            // changeDateButtonState treats any other value as the third.
            changeDateButtonState(curCheckIndex);
            if(mAnnounceViewPager.getCurrentItem() != curCheckIndex) {
                mAnnounceViewPager.setCurrentItem(curCheckIndex);
            }
            // Only the first three dates get buttons; for a list of two, the third button is
            // hidden and its text is cleared.
            mBtnTime1.setVisibility(View.VISIBLE);
            mBtnTime1.setText(formatDate(mAnnounceDates.get(0)));

            mBtnTime2.setVisibility(mAnnounceDates.size() > 1 ? View.VISIBLE : View.GONE);
            mBtnTime2.setText(mAnnounceDates.size() > 1 ? formatDate(mAnnounceDates.get(1)) : "");

            mBtnTime3.setVisibility(mAnnounceDates.size() > 2 ? View.VISIBLE : View.GONE);
            mBtnTime3.setText(mAnnounceDates.size() > 2 ? formatDate(mAnnounceDates.get(2)) : "");
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }

        // Cleared on every call, so later refreshes do not jump back to desDate.
        handleOverDate = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Each button stores its index, highlights itself and moves the pager to the page with
        // that index.
        if (v.getId() == R.id.v6_huopin_announce_time1) {
            curCheckIndex = 0;
            changeDateButtonState(0);
            mAnnounceViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.v6_huopin_announce_time2) {
            curCheckIndex = 1;
            changeDateButtonState(1);
            mAnnounceViewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.v6_huopin_announce_time3) {
            curCheckIndex = 2;
            changeDateButtonState(2);
            mAnnounceViewPager.setCurrentItem(2);
        }
    }

    /**
     * Every button is cleared first, so one button ends up selected; any p that is not 0 or 1,
     * negative values included, selects the third.
     */
    private void changeDateButtonState(int p) {
        mBtnTime1.setSelected(false);
        mBtnTime2.setSelected(false);
        mBtnTime3.setSelected(false);
        if (p == 0) {
            mBtnTime1.setSelected(true);
        } else if (p == 1) {
            mBtnTime2.setSelected(true);
        } else {
            mBtnTime3.setSelected(true);
        }
    }

    /**
     * Needs mModel loaded and index inside navBars. The data is fetched again only when the tab
     * actually changes, while the indicator is moved every time.
     */
    public void showTab(int index) {
        int pri = mTabPageIndicator.getCurrentItemPosition();
        if (pri != index) {
            curCheckIndex = 0;
            mCurNavId = mModel.navBars.get(index).navId;
            getAnnouncePageData("");
        }
        mTabPageIndicator.setCurrentItem(index);
    }

    /**
     * Reads yyyyMMdd text in GMT+8 and writes it as month and day with Chinese suffixes and no
     * zero padding; on a parse failure it logs and returns the input unchanged.
     */
    private String formatDate(String date) {
        String desDate = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date tDate = sdf.parse(desDate);
            desDate = new SimpleDateFormat("M月d日", Locale.getDefault()).format(tDate);
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), "SimpleDateFormat failed");
        }

        return desDate;
    }

    /**
     * Records the target first: while the model or the tab adapter is missing, the flags stay
     * false and the next response calls back here.
     */
    public void showTab(long navId, String desDate) {

        this.handleOverNavId = false;
        this.handleOverDate = false;
        this.desNavId = navId;
        this.desDate = desDate;

        if (mModel == null || mPagerAdapter == null)
            return;

        int navIndex = findNavIndex();
        if (navIndex >= 0) {
            this.handleOverNavId = true;
            // The date flag stays false only when a date was given, so the next showAnnnounceDate
            // selects that date.
            handleOverDate = TextUtils.isEmpty(this.desDate) ? true : false;
            // When the target tab is already shown, nothing is requested here; a pending date is
            // still applied the next time the date list is shown.
            if (mTabPageIndicator.getCurrentItemPosition() != navIndex) {
                mTabPageIndicator.setCurrentItem(navIndex);
                curCheckIndex = 0;
                mCurNavId = desNavId;
                getAnnouncePageData("", false);
            }
        } else if (navIndex == -1) {
            // An id that is not among the tabs drops the pending target.
            this.handleOverNavId = true;
            handleOverDate = true;
        }
    }

    /**
     * Linear search of the tab adapter's list for desNavId; it returns -2 when the adapter does
     * not exist yet and -1 when the id is absent.
     */
    public int findNavIndex() {
        if (mPagerAdapter == null)
            return -2;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            if (desNavId == mPagerAdapter.getList().get(i).navId) {
                return i;
            }
        }
        return -1;
    }
}

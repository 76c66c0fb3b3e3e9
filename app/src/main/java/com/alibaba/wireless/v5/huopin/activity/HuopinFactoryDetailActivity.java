/*
 * Shows one factory's offer list for a timed buying event, with a header giving the factory's
 * details and a countdown to the event's start or end. onCreate builds the list and header and
 * requests page 1. Each response either replaces the list (page 1, which also fills the header and
 * starts the countdown) or appends to it. Scrolling to the last row loads the next page until the
 * server total is reached. A main-thread Handler ticks the countdown once a second while the
 * activity is resumed, and a floating view shows how far through the offers the user has scrolled.
 */
package com.alibaba.wireless.v5.huopin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.huopin.model.HuopinFactoryDetailTop;
import com.alibaba.wireless.v5.huopin.mtop.HuopinBO;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryFactoryDetailPageDataResponseData;
import com.alibaba.wireless.v5.huopin.util.HPScrollController;
import com.alibaba.wireless.v5.huopin.view.FloatPageView;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HuopinFactoryDetailActivity extends HuopinBaseActivity implements HPScrollController.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {
    private static final int MSG_COUNT_DOWN = 0;

    private FloatPageView mFloatPageView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mOfferListView;
    /**
     * Last finger state reported by the scroll controller; a click on the floating view does
     * nothing while it is true.
     */
    private boolean mFingerOn;
    /**
     * True once the last loaded page covers the server total, which stops further page requests.
     */
    private boolean mLoadOver;
    private HuopinOfferAdapter mOfferAdapter;
    /**
     * Set while a request is in flight so that onScroll does not start a second load for the same
     * page.
     */
    private boolean mDataLoading;
    protected int mScrollY;
    /**
     * Offer total from the latest response; onScroll may later lower it to the count actually
     * scrolled past.
     */
    private long totalCount;
    private String qrcodeUrl;
    private String mFactoryName;
    private long factoryId;
    /**
     * Page number from the latest response, not from the request, so the next request is
     * mPageIndex + 1.
     */
    private int mPageIndex;

    /**
     * Installed only after the last page has loaded: lifting the finger from a foot pull ends the
     * refresh state, since there is nothing left to load.
     */
    private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {


        @Override
        public void onFootScroll(int scrollY) {

        }

        @Override
        public void onFingerUp() {
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    private LinearLayout mDetailTopLayout;
    private TextView mTextTimeDesc;
    private TextView mTextHour;
    private TextView mTextMinute;
    private TextView mTextSecond;

    /**
     * Pads to at least two digits, so 5 prints as "05" and 123 as "123".
     */
    DecimalFormat format = new DecimalFormat("##00");

    private long mStartTime;     // 开始时间
    private long mEndTime;

    private HPScrollController scrollController = new HPScrollController(this);

    /**
     * Each MSG_COUNT_DOWN runs one tick, and doActionCountDown posts the next tick itself one
     * second later. Removing pending messages therefore ends the loop.
     */
    private Handler mCountdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_COUNT_DOWN:
                        doActionCountDown();
                        break;

                    default:
                        break;
                }
            }
        }
    };
    /**
     * Latest response, kept so that the page monitor registered in onResume can dump it.
     */
    private HuopinQueryFactoryDetailPageDataResponseData responseData;

    @Override
    protected String getPageName() {
        return super.getPageName();
    }

    @Override
    protected String getCommonTitle() {
        return mFactoryName;
    }

    /**
     * When the header supplied a QR code URL, it replaces both the share and forward URLs.
     */
    @Override
    protected void showShareWindow(String shareUrl, String forwardUrl) {
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            super.showShareWindow(qrcodeUrl, qrcodeUrl);
        } else {
            super.showShareWindow(shareUrl, forwardUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String factory_id = this.getIntent().getStringExtra("factoryId");
        mFactoryName = this.getIntent().getStringExtra("companyName");
        // The digit check guards parseLong; otherwise factoryId keeps its default 0.
        if (!TextUtils.isEmpty(factory_id) && TextUtils.isDigitsOnly(factory_id)) {
            factoryId = Long.parseLong(factory_id);
        }
        if(TextUtils.isEmpty(mFactoryName)){
            // Two spaces stand in for a missing name so that the title is not empty before the
            // header data arrives.
            mFactoryName ="  ";
        }
        setContentView(createCommonContentView(mInflater.inflate(R.layout.v6_activity_huopin_factory_detail, null)));
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        mFloatPageView = (FloatPageView) this.findViewById(R.id.float_pager_view);
        mFloatPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-attaching the adapter makes the list rebuild from its first row, bringing it
                // back to the top. The adapter is unwrapped first because addHeaderView made the
                // ListView wrap it, and setAdapter wraps it again with the header kept.
                if (!mFingerOn) {
                    ListAdapter listAdapter = mOfferListView.getAdapter();
                    if(listAdapter instanceof HeaderViewListAdapter){
                        mOfferListView.setAdapter(((HeaderViewListAdapter)listAdapter).getWrappedAdapter());
                    }else {
                        mOfferListView.setAdapter(listAdapter);
                    }
                }

            }
        });
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.common_ptr_listview);
        mOfferListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        // The same controller handles scroll and touch. It was built with this activity, which
        // implements its OnScrollListener, so onScroll and onTouchStateChanged below receive its
        // events.
        mOfferListView.setOnScrollListener(scrollController);
        mOfferListView.setOnTouchListener(scrollController);
        mOfferListView.setFastScrollEnabled(true);

        mDetailTopLayout = (LinearLayout) mInflater.inflate(R.layout.v6_huopin_factory_detail_top, null);
        mTextTimeDesc = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_time_desc);
        mTextHour = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_time_h);
        mTextMinute = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_time_m);
        mTextSecond = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_time_s);

        mOfferAdapter = new HuopinOfferAdapter(this);
        // The header is added before setAdapter, as older ListView versions require.
        mOfferListView.addHeaderView(mDetailTopLayout);
        mOfferListView.setAdapter(mOfferAdapter);

        showLoading();
        getFactoryDetailData(1);
    }

    /**
     * Every callback path clears mDataLoading and ends any pull-refresh state. A null payload in
     * onUIDataArrive is routed to onUINoData.
     */
    private void getFactoryDetailData(long page) {
        mDataLoading = true;
        HuopinBO.instance().queryFactoryDetailPageData(factoryId, page, new V5RequestListener2<HuopinQueryFactoryDetailPageDataResponseData>() {

            @Override
            public void onUINoNet() {

                HuopinFactoryDetailActivity.this.showNoNet();
                mPullToRefreshListView.onRefreshComplete();
                mDataLoading = false;
            }

            @Override
            public void onUIProgress(Object apiContext, String accumulated, int progress, int max) {

            }

            @Override
            public void onUINoData() {

                HuopinFactoryDetailActivity.this.showNoData();
                mPullToRefreshListView.onRefreshComplete();
                mDataLoading = false;
            }

            @Override
            public void onUIDataArrive(Object apiContext,
                                       HuopinQueryFactoryDetailPageDataResponseData responseData) {
                // Hides the loading view shown by onCreate or reload before the result is applied.
                dismissCommon();
                HuopinFactoryDetailActivity.this.responseData = responseData;
                if (responseData != null) {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    mPageIndex = responseData.page;
                    totalCount = responseData.total;
                    // Page 1 also rebuilds the header from topFactory and passes its offers to
                    // setList, while later pages pass theirs to echoList.
                    if (mPageIndex == 1) {
                        validateDetailTop(responseData.topFactory);
                        mOfferAdapter.setList(responseData.mobileOfferList);
                    } else {
                        mOfferAdapter.echoList(responseData.mobileOfferList);
                    }
                    // Treats each page as 20 offers. Example: total 45 after page 2 gives 45 > 40,
                    // so more remain; after page 3, 45 > 60 fails and loading stops.
                    if (responseData.total > responseData.page * 20) {
                        mLoadOver = false;
                        // While pages remain, the foot pull stays enabled with no finger-up
                        // handler. After the last page it is disabled, and onFootScrollListener
                        // ends any pull still showing.
                        mPullToRefreshListView.setOnFootScrollListener(null);
                        mPullToRefreshListView.setFootScrollEnable(true);
                    } else {
                        mLoadOver = true;
                        mPullToRefreshListView.setOnFootScrollListener(onFootScrollListener);
                        mPullToRefreshListView.setFootScrollEnable(false);
                    }
                    }else{
                    onUINoData();
                }
                mDataLoading = false;
            }
        });
    }


    /**
     * Fills the header views and title from the first page's factory data and, when both shelf
     * times are present, restarts the countdown. Nothing changes when topFactory is null.
     */
    private void validateDetailTop(HuopinFactoryDetailTop topFactory) {
        if (null != topFactory) {
            mFactoryName = topFactory.title;
            qrcodeUrl = topFactory.qrcode;
            refreshTitle();

            ImageView flag = (ImageView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_flag);
            flag.setVisibility(topFactory.oV ? View.VISIBLE : View.GONE);

            TextView chandi = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_chandi);
            chandi.setText(topFactory.province);

            TextView offersize = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_offersize);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String templateText = String.format("共%d款", topFactory.offerSize);
            builder.append(templateText);
            // Colours only the number between the first and last characters. For example,
            // offerSize 25 gives "共25款", length 4, and the span 1..3 covers "25".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 1, templateText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offersize.setText(builder);

            TextView supportMixInfo = (TextView) mDetailTopLayout.findViewById(R.id.v6_huopin_factory_detail_info);
            supportMixInfo.setVisibility(topFactory.supportMix ? View.VISIBLE : View.GONE);
            if (topFactory.supportMix) {
                builder.clear();
                templateText = String.format("本商家的伙拼产品满%d元或%d件可混批采购", topFactory.mixAmount, topFactory.mixNumber);
                builder.append(templateText);
                // The fixed prefix before the amount is nine characters, so the first span starts
                // at 9 and runs up to "元". The second span covers the count between "或" and "件".
                // Example: amount 500 and count 10 colour indices 9..12 and 14..16.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1687d9")), 9, templateText.indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1687d9")), templateText.indexOf("或") + 1, templateText.indexOf("件"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                supportMixInfo.setText(builder);
            }

            if (!TextUtils.isEmpty(topFactory.gmtOffShelf) && !TextUtils.isEmpty(topFactory.gmtOnShelf)) {
                // The on-shelf time becomes the start and the off-shelf time the end; each is -1
                // if it fails to parse.
                mStartTime = convert2long(topFactory.gmtOnShelf);
                mEndTime = convert2long(topFactory.gmtOffShelf);

                startCountDown();
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {

        getFactoryDetailData(1);
    }

    @Override
    public void onPullUpToRefresh() {

        // Also called from onScroll when the last row comes into view; nothing is requested once
        // the last page has loaded.
        if (!mLoadOver) {
            getFactoryDetailData(mPageIndex + 1);

        }
    }

    private long convert2long(String strDate) {
        // Server times are read as UTC+8 wall-clock strings. If parsing fails the result is -1,
        // for which startCountDown shows no countdown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long longDate = -1;
        try {
            Date date = simpleDateFormat.parse(strDate);
            longDate = date.getTime();
        } catch (ParseException e) {
            Log.e(this.getSimpleActivityName(), "SimpleDateFormat failed");
        }
        return longDate;
    }

    /**
     * Runs one tick against the server clock. Before the start it counts down to the start and
     * switches the adapter into announce mode. Between start and end it counts down to the end and
     * leaves announce mode. After the end it shows zeros and posts no further tick. The adapter is
     * redrawn only when its mode actually changes.
     */
    public void doActionCountDown() {
        long now = TimeStampManager.getServerTime();

        if (now < mStartTime) {
            setTimeValue(mStartTime, now);
            if (!mOfferAdapter.isAnnounce()) {
                mOfferAdapter.setAnnounce(true);
                mOfferAdapter.notifyDataSetChanged();
            }
            mTextTimeDesc.setText("距活动开始");
            mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
        } else if (now >= mStartTime && now < mEndTime) {
            setTimeValue(mEndTime, now);
            if (mOfferAdapter.isAnnounce()) {
                mOfferAdapter.setAnnounce(false);
                mOfferAdapter.notifyDataSetChanged();
            }

            mTextTimeDesc.setText("距活动结束");
            mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
        } else {
            mTextTimeDesc.setText("距活动结束");
            setTimeValue(0, 0);
        }
    }

    /**
     * Works in whole seconds. Example: a gap of 3725 s gives hour 1; the remainder 125 gives
     * minute 2 and second 5, shown as 01:02:05. Passing (0, 0) shows 00:00:00.
     */
    private void setTimeValue(long from, long now) {
        from /= 1000;
        now /= 1000;

        long countdownValue = from - now;
        long hour = 0;
        long minute = 0;
        if (countdownValue >= 3600) {
            hour = countdownValue / 3600;
        }
        mTextHour.setText(format.format(hour));

        countdownValue = countdownValue % 3600;
        if (countdownValue >= 60) {
            minute = countdownValue / 60;
        }
        mTextMinute.setText(format.format(minute));

        countdownValue = countdownValue % 60;
        mTextSecond.setText(format.format(countdownValue));
    }

    private void startCountDown() {
        // Clears any pending tick first, because both onResume and a page-1 response call this and
        // must not run two tick chains.
        stopCountDown();
        // Either time failed to parse, so the header's time fields are left as they are.
        if (mStartTime == -1 || mEndTime == -1) {
            return;
        }

        long now = TimeStampManager.getServerTime();
        // Holds only when now is at or past both times, i.e. the event is over. Before any data
        // arrives both times are 0, so a resume at that point also shows zeros.
        if (now >= mStartTime && (now < mStartTime || now >= mEndTime)) {
            setTimeValue(0, 0);
            return;
        }

        doActionCountDown();
    }

    private void stopCountDown() {
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountDown();

        // A new monitor is registered on every resume. Its description reports the last response
        // as JSON, the factory id and the current page index.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return HuopinFactoryDetailActivity.this;
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> logList = new ArrayList<>();
                if (null != responseData) {
                    logList.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                } else {
                    logList.add(new IMonitor.OutputItem("responseData", "null"));
                }
                logList.add(new IMonitor.OutputItem("厂商ID", String.valueOf(factoryId)));
                logList.add(new IMonitor.OutputItem("页码", String.valueOf(mPageIndex)));
                return logList;
            }


            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the activity is not in the foreground; onResume restarts the
        // countdown from the current server time.
        stopCountDown();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY, boolean fingerOn) {

        mFingerOn = fingerOn;
        mScrollY = scrollY;

        mFloatPageView.handleScrollChanged(fingerOn, scrollY);

        // More rows than headers means offers are present; the flags stop repeat loads while one
        // is pending or after the last page.
        if (totalItemCount > mOfferListView.getHeaderViewsCount() && mPullToRefreshListView.isLastItemVisible()
                && !mLoadOver && !mDataLoading) {
            onPullUpToRefresh();
        }
        // Doubles the visible rows past the headers and caps the result at the total. Example:
        // first 3, visible 5 and 1 header give (8 - 1) * 2 = 14.
        long passedCount = (firstVisibleItem + visibleItemCount - mOfferListView.getHeaderViewsCount()) * 2;
        if (passedCount > totalCount) {
            passedCount = totalCount;
        }
        // With every page loaded and the last row visible, the total is lowered to the scrolled
        // count so the indicator reads full. The next response resets it.
        if (mLoadOver && firstVisibleItem + visibleItemCount == totalItemCount) {
            totalCount = passedCount;
        }
        mFloatPageView.updateIndicator(passedCount, totalCount);
    }

    @Override
    public void onTouchStateChanged(boolean fingerOn) {
        // Touch changes carry no offset, so the last scroll position stored by onScroll is passed
        // on.
        mFingerOn = fingerOn;
        mFloatPageView.handleScrollChanged(mFingerOn, mScrollY);
    }

    @Override
    protected void reload() {
        showLoading();
        getFactoryDetailData(1);
    }
}

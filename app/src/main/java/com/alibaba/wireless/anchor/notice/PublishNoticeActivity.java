/*
 * Collects and publishes a live-stream notice. A two-column RecyclerView adapter gathers the
 * title, description, tag, audience (feed), channel, start time and chosen offers. The activity
 * owns an OfferRepository that child screens reach through IGetOfferRepository, and onSelectChange
 * pushes the chosen offers into the adapter. Network work runs on EventBus background threads. A
 * "uploadPhoto" string event uploads the cover and refreshes the first row. onClick validates the
 * form on the main thread and posts a CreatePreFeedParam, which onEvent sends through
 * SDK.createPreFeed with extraInfo as JSON.
 */
package com.alibaba.wireless.anchor.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.createlive.CreateBaseActivity;
import com.alibaba.wireless.anchor.mtop.CreatePreFeedResponse;
import com.alibaba.wireless.anchor.publish.ChannelBean;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.anchor.util.TimeUtil;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class PublishNoticeActivity extends CreateBaseActivity implements View.OnClickListener, IGetOfferRepository, IOfferSelectListener {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private PublishNoticeAdapter publishNoticeAdapter;
    private Button createLiveBtn;
    private Button shareBtn;

    /**
     * Written by the background upload handler and read by onClick. While empty, both share and
     * publish stop with a toast.
     */
    private String coverUrl;
    private OfferRepository offerRepository;

    private RecyclerView mRecyclerView;
    public static String GRADE = "grade";
    public static String STREAMER_TYPE = "streamerType";
    public static String DOMAIN_READY = "domain_ready";
    /**
     * Stays -1 when the launching intent has no GRADE extra.
     */
    private int grade = -1;
    private int streamerType;
    private boolean domainSwitchReady;
    /**
     * Holds every query parameter of the launching "URL" extra, plus the onePieceWholeSale flag
     * when enabled, and is sent as JSON with each publish request.
     */
    private JSONObject extraInfo = new JSONObject();

    @Override
    public OfferRepository getOfferRepository() {
        return offerRepository;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public PublishNoticeActivity() {
        // The repository is created in the constructor so it exists before onCreate, ready for any
        // fragment that asks for it.
        offerRepository = OfferRepository.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_publish_notice);
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        grade = intent.getIntExtra(GRADE, grade);
        streamerType = intent.getIntExtra(STREAMER_TYPE, 0);
        domainSwitchReady = intent.getBooleanExtra(DOMAIN_READY, false);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops background events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns, so the first row is full width and every later
                // item takes one column.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);
        publishNoticeAdapter = new PublishNoticeAdapter(this, domainSwitchReady);

        publishNoticeAdapter.setGrade(grade);
        publishNoticeAdapter.setStreamerType(streamerType);

        // The "URL" extra is parsed as a URI. Its startTime parameter fixes the adapter's start
        // time, and all its parameters are also copied into extraInfo. For example,
        // ...?startTime=x&a=b yields extraInfo {startTime:x, a:b}.
        String fixedStartTime = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(fixedStartTime)) {
            Uri uri = Uri.parse(fixedStartTime);
            String startTime = uri.getQueryParameter("startTime");
            if (!TextUtils.isEmpty(startTime)) {
                publishNoticeAdapter.setFixedStartTime(startTime);
            }
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String key : parameterNames) {
                extraInfo.put(key, uri.getQueryParameter(key));
            }
        }

        mRecyclerView.setAdapter(publishNoticeAdapter);
        createLiveBtn = findViewById(R.id.create_live_btn);
        shareBtn = findViewById(R.id.share_btn);
        createLiveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onSelectChange(List<IOffer> listIOffer) {
        if (offerRepository != null) {
            if (publishNoticeAdapter != null) {
                // The adapter's data is replaced wholesale and fully redrawn, not diffed.
                publishNoticeAdapter.setDatalist(listIOffer);
                publishNoticeAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Runs on an EventBus background thread because the upload is a blocking network call; any
     * other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(String key) {
        if ("uploadPhoto".equals(key)) {
            try {
                coverUrl = PhotoUtil.uploadPhoto(PublishNoticeActivity.this, uritempFile, "https://images.shop.example/album/ajax/image_upload_phone.json");
                if (!TextUtils.isEmpty(coverUrl)) {
                    // The adapter must be touched on the main thread, so the refresh of the
                    // full-width first row is posted to the main handler.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (publishNoticeAdapter != null) {
                                publishNoticeAdapter.notifyItemChanged(0);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                // Any Throwable, including runtime errors, ends in the same toast, and the stack
                // trace is printed only in debug builds.
                ToastUtil.showToast("封面上传失败，请重试");
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posted by onClick and handled on a background thread so createPreFeed can block.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(CreatePreFeedParam createPreFeedParam) {
        try {
            if (LiveUtil.isShowOneDeal()) {
                // The flag is added only when LiveUtil.isShowOneDeal() is true. Because extraInfo
                // is a field, the key remains for later publish attempts from this activity.
                extraInfo.put("onePieceWholeSale", SharedPreferencesHelper.getBoolean(this, "key_one_deal_advance"));
            }

            CreatePreFeedResponse.CreatePreFeedData data = SDK.newInstance().createPreFeed(
                    createPreFeedParam.title, createPreFeedParam.desc, createPreFeedParam.coverImg,
                    createPreFeedParam.location, createPreFeedParam.tags,
                    createPreFeedParam.startTime, createPreFeedParam.feedAttribute,
                    createPreFeedParam.preOfferIds, createPreFeedParam.resourceId, extraInfo.toJSONString());

            // Success shows a toast and closes the screen. A failure shows the server's errorMsg
            // if present. A null response or resultModel gives no feedback at all.
            if (data != null && data.resultModel != null) {
                if (data.resultModel.success) {
                    ToastUtil.showToast("预告发布成功，记得准时来哦");
                    finish();
                } else {
                    if (!TextUtils.isEmpty(data.resultModel.errorMsg)) {
                        ToastUtil.showToast(data.resultModel.errorMsg);
                    }
                }
            }

        } catch (MVVMException e) {
            ToastUtil.showToast("网络异常");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtil.showToast("请为直播拍摄封面");
                return;
            }
            LoginStorage loginStorage = LoginStorage.getInstance();
            // The share title prefers the company name, then the login ID, and falls back to an
            // empty string.
            String shareTitle = loginStorage.getLoginId();
            String company = loginStorage.getCompany();
            if (!TextUtils.isEmpty(company)) {
                shareTitle = company;
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = "";
            }
            String shareId = loginStorage.getUserId();
            // Without a user ID the share silently does nothing.
            if (TextUtils.isEmpty(shareId)) {
                return;
            }
            ShareUtil.sharePersonalAnchor(this, shareId, shareTitle, coverUrl, "1");
        } else if (id == R.id.create_live_btn) {
            AnchorAnalytics.pageButtonClick("LiveCreatNoticeClick");
            if (publishNoticeAdapter == null) {
                return;
            }
            CharSequence coverTitle = publishNoticeAdapter.addTitleWordNum;
            CharSequence coverDescription = publishNoticeAdapter.infoWordNum;
            String coverPhoto = coverUrl;
            String tag = publishNoticeAdapter.tag;
            ChannelBean channel = publishNoticeAdapter.channel;
            int feed = publishNoticeAdapter.feed;
            String offers = publishNoticeAdapter.getOfferIds();

            // Checks run in this order, and the first failure shows its toast and stops; cover,
            // title, emoji, audience, description, tag, time and channel are each required.
            if (TextUtils.isEmpty(coverPhoto)) {
                ToastUtil.showToast("请为直播拍摄封面");
                return;
            }
            if (TextUtils.isEmpty(coverTitle)) {
                ToastUtil.showToast("请输入直播标题");
                return;
            }
            if (StringUtil.isContainsEmoji(coverTitle)) {
                ToastUtil.showToast("请填写标题不要含有系统表情");
                return;
            }
            if (publishNoticeAdapter.feed == -1) {
                ToastUtil.showToast("请选择本次直播给谁看?");
                return;
            }
            // The description needs at least 30 characters: 29 is rejected, 30 passes.
            if (TextUtils.isEmpty(coverDescription) || coverDescription.length() < 30) {
                ToastUtil.showToast("直播介绍不能小于30字");
                return;
            }
            if (StringUtil.isContainsEmoji(coverDescription)) {
                ToastUtil.showToast("请填写介绍不要含有系统表情");
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                ToastUtil.showToast("请为直播选择标签");
                return;
            }

            // The time counts as unset only when both mYear and mMonth are 0.
            if (publishNoticeAdapter.mYear == 0 && publishNoticeAdapter.mMonth == 0) {
                ToastUtil.showToast("请选择预告时间");
                return;
            }

            // Audience values 3 and 4 require a checked channel; other values skip this check.
            if ((publishNoticeAdapter.feed == 4 || publishNoticeAdapter.feed == 3)) {

                if (channel == null || !channel.isCheck) {
                    ToastUtil.showToast("频道栏目必须");
                    return;
                }
            }
            long start = TimeFormatUtil.getTimeL(
                    publishNoticeAdapter.mYear, publishNoticeAdapter.mMonth - 1, publishNoticeAdapter.mDay,
                    publishNoticeAdapter.mHour, publishNoticeAdapter.mMin);
            // Both the chosen start and the server time, not the device clock, pass through
            // TimeUtil.resetHHmmss before comparison.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.setTimeInMillis(start);
            TimeUtil.resetHHmmss(c);

            Calendar current = Calendar.getInstance(TimeZone.getDefault());
            current.setTimeInMillis(TimeStampManager.getServerTime());
            TimeUtil.resetHHmmss(current);

            long start1 = c.getTimeInMillis();
            long current1 = current.getTimeInMillis();

            // The limit 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, or two days, applied only to
            // audiences 3 and 4. A one-day gap of 86,400,000 ms is rejected, while exactly
            // 172,800,000 ms passes because the test is strict.
            if ((start1 - current1) < (2 * 24 * 60 * 60 * 1000) && ((feed == 3) || (feed == 4))) {
                ToastUtil.showToast("请选择两天后的时间");
                return;
            }
            CreatePreFeedParam createPreFeedParam = new CreatePreFeedParam();
            createPreFeedParam.title = coverTitle.toString();
            createPreFeedParam.desc = coverDescription.toString();
            createPreFeedParam.coverImg = coverUrl;
            // location is not declared in this class, so it comes from CreateBaseActivity.
            createPreFeedParam.location = location;
            createPreFeedParam.tags = tag;
            // The request carries the untruncated start time, not the start1 value used for the
            // check.
            createPreFeedParam.startTime = start;
            createPreFeedParam.feedAttribute = feed;
            createPreFeedParam.preOfferIds = offers;
            // resourceId is set only for a checked channel and otherwise keeps its default.
            if (channel != null && channel.isCheck) {
                createPreFeedParam.resourceId = channel.resourceId;
            }
            // Posting hands the request to the background onEvent handler, keeping the network
            // call off the main thread.
            EventBus.getDefault().post(createPreFeedParam);
        }
    }
}

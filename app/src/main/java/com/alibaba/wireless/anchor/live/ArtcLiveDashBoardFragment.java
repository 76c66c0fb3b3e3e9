/*
 * Shows a live-stream dashboard: a network-signal badge, four real-time metrics, three
 * viewer-composition rows with relative bars, and the top three clicked and top three liked
 * offers. initView looks up each group of slot views and stores them in parallel lists, so the
 * show methods fill slot i from item i of a response list. requestData, throttled to once every
 * two seconds, starts two independent remote requests through AnchorBusiness, and each success
 * callback posts its view updates to a main-looper Handler. The signal level comes from two
 * sources: the static PushNetListener.sNETWORK_LEVEL, read on each request, and PushNetSignalEvent
 * posts received through EventBus between onCreateView and onDestroyView. Failed requests and
 * exceptions while binding are ignored, so the dashboard keeps whatever it showed before.
 */
package com.alibaba.wireless.anchor.live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.PushNetListener;
import com.alibaba.wireless.anchor.PushNetSignalEvent;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.GetOnlineDataResponse;
import com.alibaba.wireless.anchor.mtop.GetOnlineOfferDataResponse;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 互动面板fragment
 */

public class ArtcLiveDashBoardFragment extends Fragment {

    /**
     * Root of the inflated dashboard layout, replaced each time onCreateView runs.
     */
    private ViewGroup mRoot;

    private TextView updateTimeTv;

    private ImageView signalImage;
    //网络
    private TextView signalTv;
    //实时数据
    private TextView realTimeName1;
    private TextView realTimeNum1;
    private TextView realTimeName2;
    private TextView realTimeNum2;
    private TextView realTimeName3;
    private TextView realTimeNum3;
    private TextView realTimeName4;
    private TextView realTimeNum4;
    /**
     * Parallel lists: index i holds the name view and value view of real-time slot i, added in
     * slot order by initView; the cap of 4 in showRealTimeData depends on these lists having
     * exactly four entries.
     */
    private List<TextView> realTimeNames = new ArrayList<TextView>(4);
    private List<TextView> realTimeNums = new ArrayList<TextView>(4);

    //观众构成
    private TextView viewerCategory1;
    private ProgressBar viewerCategory1Progress;
    private TextView viewerCategory1PercentTv;
    private TextView viewerCategory2;
    private ProgressBar viewerCategory2Progress;
    private TextView viewerCategory2PercentTv;
    private TextView viewerCategory3;
    private ProgressBar viewerCategory3Progress;
    private TextView viewerCategory3PercentTv;
    /**
     * Parallel lists for the viewer-composition rows (label, bar, percentage text); index i is row
     * i, and showIdentityData reads at most three of them.
     */
    private List<TextView> viewerCategorys = new ArrayList<TextView>(3);
    private List<ProgressBar> viewerCategoryProgresss = new ArrayList<ProgressBar>(3);
    private List<TextView> viewerCategoryPercentTvs = new ArrayList<TextView>(3);

    //点击结果
    private View clickResulttitleLay;

    //商品点击栏目
    private View top1Lay;
    private ImageView top1ClickOfferImage;
    private TextView top1ClickOfferNo;
    private TextView top1ClickNumTv;
    private View top2Lay;
    private ImageView top2ClickOfferImage;
    private TextView top2ClickOfferNo;
    private TextView top2ClickNumTv;
    private View top3Lay;
    private ImageView top3ClickOfferImage;
    private TextView top3ClickOfferNo;
    private TextView top3ClickNumTv;
    /**
     * Parallel lists for the top-clicked offers: row container, image, index text and click-count
     * text per slot; the row container's visibility is what showClickofferData toggles.
     */
    private List<View> topLays = new ArrayList<View>(3);
    private List<ImageView> topClickOfferImages = new ArrayList<ImageView>(3);
    private List<TextView> topClickOfferNos = new ArrayList<TextView>(3);
    private List<TextView> topClickNumTvs = new ArrayList<TextView>(3);
    /**
     * Divider that showClickofferData shows and hides together with the click-result title.
     */
    private View line100;

    //看好的商品栏目
    private View optimisticResulttitleLay;
    private View optimistic1Lay;
    private ImageView optimistic1OfferImage;
    private TextView optimistic1OfferNo;
    private TextView optimistic1NumTv;

    private View optimistic2Lay;
    private ImageView optimistic2OfferImage;
    private TextView optimistic2OfferNo;
    private TextView optimistic2NumTv;
    private View optimistic3Lay;
    private ImageView optimistic3OfferImage;
    private TextView optimistic3OfferNo;
    private TextView optimistic3NumTv;
    /**
     * Parallel lists for the liked-offer rows, with the same layout and visibility rules as the
     * clicked-offer lists.
     */
    private List<View> optimisticLays = new ArrayList<View>(3);
    private List<ImageView> optimisticOfferImages = new ArrayList<ImageView>(3);
    private List<TextView> optimisticOfferNos = new ArrayList<TextView>(3);
    private List<TextView> optimisticNumTvs = new ArrayList<TextView>(3);
    /**
     * Divider that showOptimisticofferData shows and hides together with the liked-offer title.
     */
    private View line101;

    /**
     * Handler bound to the main looper, so the runnables posted from requestData and its callbacks
     * update views on the UI thread whichever thread they were posted from.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_anchor_dashboard, container, false);
        initView(mRoot);
        // Pins the "HH:mm" formatter to a fixed UTC+8 offset so the update time ignores the device
        // time zone; for example, a server time of 00:30 UTC is shown as 08:30.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // onCreateView can run again for the same fragment instance when its view is recreated;
        // this check keeps a single registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration follows the view's lifetime, so signal events stop reaching onEvent after
        // the views it updates are destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView(View view) {
        // initView runs on every onCreateView, so the lists are emptied first; without this a
        // recreated view would append a second set, and index 0 would still point at views from
        // the destroyed layout.
        realTimeNames.clear();
        realTimeNums.clear();
        viewerCategorys.clear();
        viewerCategoryProgresss.clear();
        viewerCategoryPercentTvs.clear();
        topLays.clear();
        topClickOfferImages.clear();
        topClickOfferNos.clear();
        topClickNumTvs.clear();
        optimisticLays.clear();
        optimisticOfferImages.clear();
        optimisticOfferNos.clear();
        optimisticNumTvs.clear();

        updateTimeTv = (TextView) view.findViewById(R.id.update_time);
        signalImage = (ImageView) view.findViewById(R.id.signal_image);
        signalTv = (TextView) view.findViewById(R.id.signal_tv);

        realTimeName1 = (TextView) view.findViewById(R.id.real_time_name1);
        realTimeNum1 = (TextView) view.findViewById(R.id.real_time_num1);
        realTimeName2 = (TextView) view.findViewById(R.id.real_time_name2);
        realTimeNum2 = (TextView) view.findViewById(R.id.real_time_num2);
        realTimeName3 = (TextView) view.findViewById(R.id.real_time_name3);
        realTimeNum3 = (TextView) view.findViewById(R.id.real_time_num3);
        realTimeName4 = (TextView) view.findViewById(R.id.real_time_name4);
        realTimeNum4 = (TextView) view.findViewById(R.id.real_time_num4);
        // The order of these add calls defines the mapping from response index to slot: item 0
        // goes to realTimeName1 and realTimeNum1, and so on.
        realTimeNames.add(realTimeName1);
        realTimeNames.add(realTimeName2);
        realTimeNames.add(realTimeName3);
        realTimeNames.add(realTimeName4);
        realTimeNums.add(realTimeNum1);
        realTimeNums.add(realTimeNum2);
        realTimeNums.add(realTimeNum3);
        realTimeNums.add(realTimeNum4);

        viewerCategory1 = (TextView) view.findViewById(R.id.viewer_category1);
        viewerCategory1Progress = (ProgressBar) view.findViewById(R.id.viewer_category1_progress);
        viewerCategory1PercentTv = (TextView) view.findViewById(R.id.viewer_category1_percent_tv);
        viewerCategory2 = (TextView) view.findViewById(R.id.viewer_category2);
        viewerCategory2Progress = (ProgressBar) view.findViewById(R.id.viewer_category2_progress);
        viewerCategory2PercentTv = (TextView) view.findViewById(R.id.viewer_category2_percent_tv);
        viewerCategory3 = (TextView) view.findViewById(R.id.viewer_category3);
        viewerCategory3Progress = (ProgressBar) view.findViewById(R.id.viewer_category3_progress);
        viewerCategory3PercentTv = (TextView) view.findViewById(R.id.viewer_category3_percent_tv);
        viewerCategorys.add(viewerCategory1);
        viewerCategorys.add(viewerCategory2);
        viewerCategorys.add(viewerCategory3);
        viewerCategoryProgresss.add(viewerCategory1Progress);
        viewerCategoryProgresss.add(viewerCategory2Progress);
        viewerCategoryProgresss.add(viewerCategory3Progress);
        viewerCategoryPercentTvs.add(viewerCategory1PercentTv);
        viewerCategoryPercentTvs.add(viewerCategory2PercentTv);
        viewerCategoryPercentTvs.add(viewerCategory3PercentTv);

        // The title row is kept separately from the item rows so the whole section header can be
        // collapsed when there are no offers.
        clickResulttitleLay = view.findViewById(R.id.click_result_title_lay);
        top1Lay = view.findViewById(R.id.top1_lay);
        top1ClickOfferImage = (ImageView) view.findViewById(R.id.top1_click_offer_image);
        top1ClickOfferNo = (TextView) view.findViewById(R.id.top1_click_offer_no);
        top1ClickNumTv = (TextView) view.findViewById(R.id.top1_click_num_tv);
        top2Lay = view.findViewById(R.id.top2_lay);
        top2ClickOfferImage = (ImageView) view.findViewById(R.id.top2_click_offer_image);
        top2ClickOfferNo = (TextView) view.findViewById(R.id.top2_click_offer_no);
        top2ClickNumTv = (TextView) view.findViewById(R.id.top2_click_num_tv);
        top3Lay = view.findViewById(R.id.top3_lay);
        top3ClickOfferImage = (ImageView) view.findViewById(R.id.top3_click_offer_image);
        top3ClickOfferNo = (TextView) view.findViewById(R.id.top3_click_offer_no);
        top3ClickNumTv = (TextView) view.findViewById(R.id.top3_click_num_tv);
        topLays.add(top1Lay);
        topLays.add(top2Lay);
        topLays.add(top3Lay);
        topClickOfferImages.add(top1ClickOfferImage);
        topClickOfferImages.add(top2ClickOfferImage);
        topClickOfferImages.add(top3ClickOfferImage);
        topClickOfferNos.add(top1ClickOfferNo);
        topClickOfferNos.add(top2ClickOfferNo);
        topClickOfferNos.add(top3ClickOfferNo);
        topClickNumTvs.add(top1ClickNumTv);
        topClickNumTvs.add(top2ClickNumTv);
        topClickNumTvs.add(top3ClickNumTv);

        line100 = view.findViewById(R.id.line100);

        optimisticResulttitleLay = view.findViewById(R.id.goods_optimistic_title_lay);
        optimistic1Lay = view.findViewById(R.id.optimistic_top1_lay);
        optimistic1OfferImage = (ImageView) view.findViewById(R.id.top1_optimistic_image);
        optimistic1OfferNo = (TextView) view.findViewById(R.id.top1_optimistic_no);
        optimistic1NumTv = (TextView) view.findViewById(R.id.top1_optimistic_num_tv);
        optimistic2Lay = view.findViewById(R.id.optimistic_top2_lay);
        optimistic2OfferImage = (ImageView) view.findViewById(R.id.top2_optimistic_image);
        optimistic2OfferNo = (TextView) view.findViewById(R.id.top2_optimistic_no);
        optimistic2NumTv = (TextView) view.findViewById(R.id.top2_optimistic_num_tv);
        optimistic3Lay = view.findViewById(R.id.optimistic_top3_lay);
        optimistic3Lay = view.findViewById(R.id.optimistic_top3_lay);
        optimistic3OfferImage = (ImageView) view.findViewById(R.id.top3_optimistic_image);
        optimistic3OfferNo = (TextView) view.findViewById(R.id.top3_optimistic_no);
        optimistic3NumTv = (TextView) view.findViewById(R.id.top3_optimistic_num_tv);
        optimisticLays.add(optimistic1Lay);
        optimisticLays.add(optimistic2Lay);
        optimisticLays.add(optimistic3Lay);
        optimisticOfferImages.add(optimistic1OfferImage);
        optimisticOfferImages.add(optimistic2OfferImage);
        optimisticOfferImages.add(optimistic3OfferImage);
        optimisticOfferNos.add(optimistic1OfferNo);
        optimisticOfferNos.add(optimistic2OfferNo);
        optimisticOfferNos.add(optimistic3OfferNo);
        optimisticNumTvs.add(optimistic1NumTv);
        optimisticNumTvs.add(optimistic2NumTv);
        optimisticNumTvs.add(optimistic3NumTv);

        line101 = view.findViewById(R.id.line101);
    }

    /**
     * Formats the server time for the "updated at" label; its time zone is set in onCreateView,
     * not here.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Elapsed-realtime milliseconds of the last call that got through; starting at 0 lets the
     * first call pass once the device has been up for more than two seconds.
     */
    private long lastUpdateTime = 0;

    /**
     * Refreshes the whole dashboard for a live session. It posts an immediate signal update, then
     * sends the online-data request and the offer-data request; their callbacks can arrive in
     * either order, and each one updates only its own sections.
     */
    public void requestData(String liveId, String firstIndex) {
        // 两秒内的重复调用直接忽略
        long current = SystemClock.elapsedRealtime();
        // Example: a call at 10,000 ms is accepted, one at 11,500 ms (gap 1,500) is dropped and
        // does not move the timestamp, and one at 12,000 ms is accepted. elapsedRealtime is
        // monotonic, so changing the wall clock does not affect the throttle.
        if (current - lastUpdateTime < 2000) {
            return;
        }
        lastUpdateTime = current;

        // Shows the last known signal level right away instead of waiting for a response.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showSignalData(PushNetListener.sNETWORK_LEVEL);
            }
        });

        // The first request fills the real-time metrics, viewer composition, update time and
        // signal badge.
        AnchorBusiness.getOnlineData(liveId, new ILiveNetworkListener<GetOnlineDataResponse.GetOnlineData>() {
            @Override
            public void onSuccess(final GetOnlineDataResponse.GetOnlineData tBResponse) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRealTimeData(tBResponse.onlineDataModel.realTimeDatas);
                        showIdentityData(tBResponse.onlineDataModel.identityDatas);
                        // The label uses the time from TimeStampManager's server time, not the
                        // device clock, formatted as HH:mm in the pinned zone.
                        Date date = new Date(TimeStampManager.getServerTime());
                        if (updateTimeTv != null) {
                            updateTimeTv.setText("更新于" + dateFormat.format(date));
                        }
                        // Refreshes the badge again, because the static level may have changed
                        // while the request was in flight.
                        showSignalData(PushNetListener.sNETWORK_LEVEL);
                    }
                });
            }

            // Nothing happens on failure, so the previous metrics and update time stay on screen.
            @Override
            public void onError(GetOnlineDataResponse.GetOnlineData tBResponse) {

            }
        });

        // The second request, which also carries firstIndex, fills the clicked-offer and
        // liked-offer sections independently of the first.
        AnchorBusiness.getonlineofferdata(liveId, firstIndex, new ILiveNetworkListener<GetOnlineOfferDataResponse.GetOnlineOfferData>() {
            @Override
            public void onSuccess(final GetOnlineOfferDataResponse.GetOnlineOfferData tBResponse) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showClickofferData(tBResponse.offerDatas);
                        showOptimisticofferData(tBResponse.likeOffers);
                    }
                });
            }

            @Override
            public void onError(GetOnlineOfferDataResponse.GetOnlineOfferData tBResponse) {

            }
        });
    }

    /**
     * 实时数据
     */
    private void showRealTimeData(List<GetOnlineDataResponse.RealTimeData> realTimeDatas) {
        // A null list leaves every real-time slot as it was.
        if (realTimeDatas == null) {
            return;
        }
        // All items are iterated, but only the first four are bound and the rest are ignored. With
        // fewer than four items, the higher slots keep their previous text.
        int size = realTimeDatas.size();
        // Any exception aborts binding of the remaining slots without a trace; slots already set
        // stay updated.
        try {
            for (int i = 0; i < size; i++) {
                if (i < 4) {
                    GetOnlineDataResponse.RealTimeData realTimeData = realTimeDatas.get(i);
                    // Empty names and values are shown as blank text so stale labels are not left
                    // behind in a slot that has data.
                    if (TextUtils.isEmpty(realTimeData.dataName)) {
                        realTimeNames.get(i).setText("");
                    } else {
                        realTimeNames.get(i).setText(realTimeData.dataName);
                    }
                    if (TextUtils.isEmpty(realTimeData.dataValue)) {
                        realTimeNums.get(i).setText("");
                    } else {
                        // The empty-string concatenation converts the value to a String for
                        // setText.
                        realTimeNums.get(i).setText("" + realTimeData.dataValue);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 观众构成
     */
    private void showIdentityData(List<GetOnlineDataResponse.IdentityData> identityDatas) {
        // A null list leaves the composition rows unchanged.
        if (identityDatas == null) {
            return;
        }
        int size = identityDatas.size();
        // The first pass finds the largest value among the first three items, so the bars are
        // scaled to the largest category, not to the total. Example: values 30, 60 and 15 give max
        // 60, and the bars are full to 50%, 100% and 25%.
        int max = 0;
        try {
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    GetOnlineDataResponse.IdentityData identityData = identityDatas.get(i);
                    if (identityData.dataValue > max) {
                        max = identityData.dataValue;
                    }
                }
            }
            // The second pass binds label, share text and bar for each of the first three items;
            // rows past the list size keep their old content.
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    GetOnlineDataResponse.IdentityData identityData = identityDatas.get(i);
                    if (TextUtils.isEmpty(identityData.dataName)) {
                        viewerCategorys.get(i).setText("");
                    } else {
                        viewerCategorys.get(i).setText(identityData.dataName);
                    }
                    // dataRatio is inserted as-is after the "share" prefix, so any formatting such
                    // as a percent sign must already be in the value.
                    viewerCategoryPercentTvs.get(i).setText(String.format("占比%s", identityData.dataRatio));
                    // If max is 0 (every value is 0 or less), the bars are left untouched rather
                    // than given a zero maximum.
                    if (max != 0) {
                        viewerCategoryProgresss.get(i).setMax(max);
                        viewerCategoryProgresss.get(i).setProgress(identityData.dataValue);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 点击结果
     */
    private void showClickofferData(List<GetOnlineOfferDataResponse.OfferData> offerDatas) {
        // A null list is treated like an empty one, so the visibility pass below still collapses
        // the section.
        int size = 0;
        if (offerDatas == null) {
            size = 0;
        } else {
            size = offerDatas.size();
        }
        try {
            for (int i = 0; i < size; i++) {
                // Only the first three offers are shown; the image is loaded through the
                // ImageService obtained from ServiceManager.
                if (i < 3) {
                    GetOnlineOfferDataResponse.OfferData offerData = offerDatas.get(i);
                    topLays.get(i).setVisibility(View.VISIBLE);
                    ((ImageService) ServiceManager.get(ImageService.class)).bindImage(topClickOfferImages.get(i), offerData.imageUrl);
                    // The index is blanked when it is empty or is the literal text "null" in any
                    // case.
                    if (!TextUtils.isEmpty(offerData.index) && !"null".equalsIgnoreCase(offerData.index)) {
                        topClickOfferNos.get(i).setText(offerData.index);
                    } else {
                        topClickOfferNos.get(i).setText("");
                    }
                    // The click count is shown as "click N" only when it is present and is not the
                    // text "null".
                    if (!TextUtils.isEmpty(offerData.clickNum) && !"null".equalsIgnoreCase(offerData.clickNum)) {
                        topClickNumTvs.get(i).setText(String.format("点击%s", offerData.clickNum));
                    } else {
                        topClickNumTvs.get(i).setText("");
                    }
                }
            }
            // Visibility pass. Slots with data are VISIBLE. With no data at all, every slot is
            // GONE so the section collapses. Otherwise empty slots are INVISIBLE so the row keeps
            // its spacing. Example: size 2 shows slots 0 and 1 and hides slot 2 but keeps its
            // space.
            for (int i = 0; i < 3; i++) {
                if ((i + 1) <= size) {
                    topLays.get(i).setVisibility(View.VISIBLE);
                } else {
                    if (size == 0) {
                        topLays.get(i).setVisibility(View.GONE);
                    } else {
                        topLays.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The title and divider follow the same empty check, so an empty result removes the
            // whole section.
            if (size == 0) {
                clickResulttitleLay.setVisibility(View.GONE);
                line100.setVisibility(View.GONE);
            } else {
                clickResulttitleLay.setVisibility(View.VISIBLE);
                line100.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like showClickofferData, but uses likeOffers, the liked-offer views and line101, and
     * shows likeNum as "N like it" in place of the click count.
     */
    private void showOptimisticofferData(List<GetOnlineOfferDataResponse.OfferData> likeOffers) {
        int size = 0;
        if (likeOffers == null) {
            size = 0;
        } else {
            size = likeOffers.size();
        }
        try {
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    GetOnlineOfferDataResponse.OfferData offerData = likeOffers.get(i);
                    optimisticLays.get(i).setVisibility(View.VISIBLE);
                    ((ImageService) ServiceManager.get(ImageService.class)).bindImage(optimisticOfferImages.get(i), offerData.imageUrl);
                    // As in the clicked section, an empty or literal "null" index is shown as
                    // blank.
                    if (!TextUtils.isEmpty(offerData.index) && !"null".equalsIgnoreCase(offerData.index)) {
                        optimisticOfferNos.get(i).setText(offerData.index);
                    } else {
                        optimisticOfferNos.get(i).setText("");
                    }
                    if (!TextUtils.isEmpty(offerData.likeNum) && !"null".equalsIgnoreCase(offerData.likeNum)) {
                        optimisticNumTvs.get(i).setText(String.format("%s看好它", offerData.likeNum));
                    } else {
                        optimisticNumTvs.get(i).setText("");
                    }
                }
            }
            // Same three-way visibility rule as the clicked section: VISIBLE with data, all GONE
            // when empty, INVISIBLE for missing slots otherwise.
            for (int i = 0; i < 3; i++) {
                if ((i + 1) <= size) {
                    optimisticLays.get(i).setVisibility(View.VISIBLE);
                } else {
                    if (size == 0) {
                        optimisticLays.get(i).setVisibility(View.GONE);
                    } else {
                        optimisticLays.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Hides the liked-offer title and divider only when the list is empty or null.
            if (size == 0) {
                optimisticResulttitleLay.setVisibility(View.GONE);
                line101.setVisibility(View.GONE);
            } else {
                optimisticResulttitleLay.setVisibility(View.VISIBLE);
                line101.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps level 0, 1 and 2 to an icon, a label ("good", "fair", "poor") and a text style; any
     * other level leaves the badge as it is. It is called from the request path and from onEvent.
     */
    public void showSignalData(int level) {
        // The try absorbs failures such as a call before initView has set signalImage, which would
        // otherwise throw a NullPointerException.
        try {
            if (level == 0) {
                signalImage.setImageResource(R.drawable.anchor_signal3);
                signalTv.setText("好");
                signalTv.setTextColor(Color.parseColor("#999999"));
                signalTv.setBackgroundResource(R.drawable.anchor_signal_tv_bg2);
                signalTv.setVisibility(View.VISIBLE);
                signalImage.setVisibility(View.VISIBLE);
            } else if (level == 1) {
                signalImage.setImageResource(R.drawable.anchor_signal2);
                signalTv.setText("良好");
                signalTv.setTextColor(Color.parseColor("#999999"));
                signalTv.setBackgroundResource(R.drawable.anchor_signal_tv_bg2);
                signalTv.setVisibility(View.VISIBLE);
                signalImage.setVisibility(View.VISIBLE);
            } else if (level == 2) {
                // The poor level is the only one with a different text color and background from
                // the other two.
                signalImage.setImageResource(R.drawable.anchor_signal1);
                signalTv.setText("差");
                signalTv.setTextColor(Color.parseColor("#FFFFFF"));
                signalTv.setBackgroundResource(R.drawable.anchor_signal_tv_bg1);
                signalTv.setVisibility(View.VISIBLE);
                signalImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can update views directly without going
     * through uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PushNetSignalEvent pushNetSignalEvent){
        showSignalData(pushNetSignalEvent.level);
    }
}

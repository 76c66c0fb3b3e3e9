/*
 * Shows an offer's media (an optional leading video followed by images) in a full-screen pager,
 * with price, property and service cards and a bottom trade bar. start either navigates to a web
 * page or launches this activity with the media list, offer id and start index as extras. onCreate
 * reads the extras and looks up cached DXOfferDetailData by offer id. It parses that data's layout
 * protocol JSON into info cards, a bottom-bar model and similar-item links, then builds the pager.
 * Page changes drive the header counter, the download button and video play/pause, while onResume,
 * onStop and onDestroy resume, pause and release the adapter's video view.
 */
package com.alibaba.wireless.mediadetail.avtivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.abtest.blackpagetest.BlackPageABConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.util.ImageDownloadMenu;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.mediadetail.adapter.MediaPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.bean.LinkEntry;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.other.SimpleOnPageChangeListener;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.lightoff.widget.ImageDetailTab;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p/>
 * 图片视频详情页面
 */
public class OfferImageDetailActivity extends AlibabaBaseLibActivity implements OfferImageDetailView,
        TradeOperateProvider, View.OnClickListener, IOfferDetailInfoProvider {
    private static final String TAG = "OfferImageDetailActivity";
    /**
     * Extra keys are shared by start and readIntentData, so renaming one on only one side loses
     * that extra.
     */
    private static final String MEDIA_LIST = "MEDIA_LIST";
    private static final String DEFAULT_INDEX = "DEFAULT_INDEX";
    private static final String OFFER_ID = "OFFER_ID";

    private ViewPager vpMedia;
    private ImageDetailTab vHeaderTab;
    private View vDownLoad;
    private BottomBar llBottomBarLayout;
    private View vTakePhoto;

    /**
     * Items keep pager order; an item with a non-empty mediaId is treated as video and any other
     * as an image.
     */
    private ArrayList<MediaItemBean> mMediaList;
    private MediaPagerAdapter mMediaPagerAdapter;
    /**
     * Holds the keys of mOfferInfos in insertion order, copied once at the end of parseGoodInfo;
     * getInfo cycles through them by media position.
     */
    private ArrayList<String> mInfoTypes = new ArrayList<>();
    private int mDefaultIndex = 0;
    /**
     * Insertion order puts "price" first, then "property" and "service" in the order their
     * components first appear; a later put under the same key keeps the original position.
     */
    private LinkedHashMap<String, JSONObject> mOfferInfos = new LinkedHashMap<>();
    /**
     * Filled from globalData.blackPage.findSimilar, and here used only to decide whether the
     * take-photo button stays visible.
     */
    private ArrayList<LinkEntry> mLinkEntries;
    private DXOfferDetailData mOfferDetailData;
    /**
     * Stays null unless a detail_od_bottom_bar component was parsed.
     */
    private BottomBarModel mBottomBarModel;

    /**
     * Returns without doing anything for a null or empty list. With cached page data and the new
     * experiment bucket, it opens a URL carrying only offerId, the cached SK and defaultIndex, not
     * the list. Otherwise the list travels as a Serializable extra.
     */
    public static void start(Context context, ArrayList<MediaItemBean> list, String offerId, int defaultIndex) {
        if (list == null || list.size() == 0) {
            return;
        }

        DXOfferDetailData dxOfferDetailData = PageDataCache.getInstance().getPageData(offerId);

        if (dxOfferDetailData != null && BlackPageABConfig.isNewBucket()) {
            //走后链路
            StringBuilder url = new StringBuilder();
            url.append("https://");
            // Debug builds prefix the host with "pre-".
            if (Global.isDebug()) {
                url.append("pre-");
            }

            url.append("air.market.example/kapp/cbu-kraken/od-media/home?");
            url.append("wh_weex=true");
            url.append("&weex_mode=dom");
            url.append("&__existtitle__=1");
            url.append("&__removesafearea__=1");
            url.append("&__darkmode__=1");
            url.append("&offerId=");
            url.append(offerId);
            url.append("&sk=");
            url.append(dxOfferDetailData.getSK());
            url.append("&defaultIndex=");
            url.append(defaultIndex);
            Navn.from().to(Uri.parse(url.toString()));

            if (Global.isDebug()) {
                ToastUtil.showToast("命中实验桶");
            }
        } else {
            Intent intent = new Intent(context, OfferImageDetailActivity.class);
            intent.putExtra(MEDIA_LIST, list);
            intent.putExtra(OFFER_ID, offerId);
            intent.putExtra(DEFAULT_INDEX, defaultIndex);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_image_detail);
        // Must run before initView, which reads every field this fills.
        readIntentData();
        initView();
    }

    private void readIntentData() {
        String offerId = getIntent().getStringExtra(OFFER_ID);
        mOfferDetailData = PageDataCache.getInstance().getPageData(offerId);

        // Without cached data nothing else is read, so mMediaList stays null and initView finishes
        // the activity.
        if (mOfferDetailData == null) {
            return;
        }

        mMediaList = (ArrayList<MediaItemBean>) getIntent().getSerializableExtra(MEDIA_LIST);
        mDefaultIndex = getIntent().getIntExtra(DEFAULT_INDEX, 0);
        parseGoodInfo(mOfferDetailData);
        mLinkEntries = safeLinkEntries(mOfferDetailData);
    }

    private void initView() {
        // Close and download clicks go to mOnClickListener; the take-photo button uses the
        // activity's own onClick.
        int[] clickIds = new int[]{R.id.iv_close_page, R.id.iv_download};
        bindEvent(clickIds);

        vpMedia = (ViewPager) findViewById(R.id.vp_media);
        vHeaderTab = (ImageDetailTab) findViewById(R.id.v_selector);
        vDownLoad = findViewById(R.id.iv_download);
        llBottomBarLayout = (BottomBar) findViewById(R.id.ll_bottom);
        vTakePhoto = findViewById(R.id.v_take_photo);

        // Runs before the empty-list check, and mBottomBarModel may still be null here.
        llBottomBarLayout.fillChildren(mOfferDetailData, mBottomBarModel);
        if (null == mMediaList || mMediaList.isEmpty()) {
            finish();
            return;
        }

        mMediaPagerAdapter = new MediaPagerAdapter(mMediaList, this) {
            @Override
            protected JSONObject getInfo(int mediaPosition) {
                // The empty check prevents a modulo by zero, since mInfoTypes has exactly the keys
                // of mOfferInfos. Example: types [price, property, service] and mediaPosition 4
                // give 4 % 3 = 1, the property card.
                if (mOfferInfos.isEmpty()) {
                    return null;
                }

                int position = mediaPosition % mInfoTypes.size();
                String type = mInfoTypes.get(position);
                return mOfferInfos.get(type);
            }
        };

        mMediaPagerAdapter.setImageScaleListener(new MediaPagerAdapter.OnImageScaleListener() {
            @Override
            public void onScale(float scale) {
                // Hides the bottom bar once the image is zoomed past 1.05x and shows it again near
                // normal size.
                llBottomBarLayout.setVisibility(scale > 1.05f ? View.GONE : View.VISIBLE);
            }
        });

        vpMedia.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }
        });

        vpMedia.setAdapter(mMediaPagerAdapter);
        vpMedia.setCurrentItem(mDefaultIndex);

        vHeaderTab.setOnClickHeaderListener(new ImageDetailTab.OnClickHeaderListener() {
            @Override
            public void onClickHeader(int index) {
                // Tab 0 goes to page 0, the video slot. Any other tab goes to page 1, the first
                // image when a video leads; with a single item it does nothing.
                if (index == 0) {
                    vpMedia.setCurrentItem(0);
                } else {
                    if (mMediaList.size() > 1) {
                        vpMedia.setCurrentItem(1);
                    }
                }
            }
        });

        if (mLinkEntries.isEmpty()) {
            vTakePhoto.setVisibility(View.INVISIBLE);
        }

        vTakePhoto.setOnClickListener(this);
    }

    private void pageSelected(int position) {
        // a leading video is not counted among the images
        int startPosition = !TextUtils.isEmpty(mMediaList.get(0).mediaId) ? 1 : 0;
        // Example: [video, a, b, c] gives startPosition 1 and size 3, so page 2 renders "图片2/3".
        // For [a, b], page 0 adds 1 and renders "图片1/2".
        int size = mMediaList.size() - startPosition;

        boolean showVideo = !TextUtils.isEmpty(mMediaList.get(position).mediaId);
        int positionFixed = position + (startPosition > 0 ? 0 : 1);
        // On a video page the counter reads 1 regardless of position.
        if (showVideo) {
            positionFixed = 1;
        }

        vHeaderTab.rendImageText(String.format("图片%d/%d", positionFixed, size));
        // Selects tab 0 for video and 1 for images; downloading is hidden on video pages.
        vHeaderTab.setSelect(showVideo ? 0 : 1);
        vDownLoad.setVisibility(showVideo ? View.INVISIBLE : View.VISIBLE);

        // The adapter may have no video view; when it does, playback follows whether the selected
        // page is the video.
        AliVideoView videoView = mMediaPagerAdapter.getVideoView();
        if (videoView == null) {
            return;
        }

        if (showVideo) {
            if (!videoView.isPlaying()) {
                videoView.play();
            }
        } else {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * The price card is always built from the temp model plus the blackPage visitor flag and
     * description, then components enrich it. If the temp model is missing, both maps stay empty
     * and getInfo returns null.
     */
    private void parseGoodInfo(DXOfferDetailData dxOfferDetailData) {
        if (dxOfferDetailData == null || dxOfferDetailData.getTempModel() == null) {
            return;
        }

        JSONObject jsonProtocol = JSONObject.parseObject(dxOfferDetailData.getLayoutProtocol());
        JSONArray components = jsonProtocol == null ? null : jsonProtocol.getJSONArray("components");
        JSONObject temp;

        JSONObject price = new JSONObject();
        price.put("view_type", "price");
        price.put("price_range", dxOfferDetailData.getTempModel().getPrice());
        price.put("offer_title", dxOfferDetailData.getTempModel().getOfferTitle());
        price.put("visitorPriceAuth", getVisitorPriceAuth(dxOfferDetailData));
        price.put("priceDescription", getPrivacyPriceDesc(dxOfferDetailData));

        mOfferInfos.put("price", price);

        // Missing components iterate an empty array, so only the price card results.
        for (Object component : components == null ? new JSONArray() : components) {
            if (!(component instanceof JSONObject)) {
                continue;
            }
            temp = (JSONObject) component;

            String componentType = temp.getString("componentType");
            if (componentType == null) {
                continue;
            }

            // componentData is stored as a JSON string and must be parsed again to reach its
            // "data" object.
            JSONObject componentData = JSONObject.parseObject(temp.getString("componentData"));
            JSONObject jsonData = componentData == null ? null : componentData.getJSONObject("data");
            if (jsonData == null) {
                continue;
            }

            switch (componentType) {
                case "detail_od_property":
                case "detail_industry_od_produce_property":
                case "cht_offer_property":
                    if (jsonData.isEmpty()) {
                        break;
                    }
                    JSONObject property = new JSONObject();
                    // Each matching property component replaces the previous card, so the last
                    // non-empty one wins.
                    property.putAll(jsonData);
                    property.put("view_type", "property");
                    mOfferInfos.put("property", property);
                    break;
                case "detail_od_free_credit":
                case "detail_od_product_service":
                case "cht_buyer_service":
                    if (jsonData.isEmpty()) {
                        break;
                    }

                    JSONObject service = mOfferInfos.get("service");
                    if (service == null) {
                        service = new JSONObject();
                        mOfferInfos.put("service", service);
                        service.put("view_type", "service");
                    }

                    // Service data from every matching component merges into one card; on equal
                    // keys the later component's value wins.
                    service.putAll(jsonData);
                    break;
                case "detail_od_price_level":
                    if (jsonData.isEmpty()) {
                        break;
                    }
                    // price is already stored in mOfferInfos, so merging into this same object
                    // updates the stored card.
                    price.putAll(jsonData);
                    break;
                case "detail_od_bottom_bar":
                    // Deserialized even when the data object is empty.
                    mBottomBarModel = JSON.parseObject(jsonData.toJSONString(), BottomBarModel.class);
                    break;
                default:
                    break;
            }
        }
        // Filled only after all components are seen, so it matches the final key set.
        mInfoTypes.addAll(mOfferInfos.keySet());
    }

    private void bindEvent(int[] ids) {
        for (int id : ids) {
            // Each id must exist in the layout, or setOnClickListener fails on a null view.
            View view = findViewById(id);
            view.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close_page) {
                OfferImageDetailActivity.this.finish();
            } else if (id == R.id.iv_download) {
                // Passes the pager's current index so the menu can mark the visible image.
                showDownloadMenu(v, vpMedia.getCurrentItem());
            }
        }
    };

    @Override
    public TradeService.Callback getOrderCallBack() {
        // No order callback is supplied; only add-to-cart gets toast feedback.
        return null;
    }

    @Override
    public TradeService.Callback getAddCartCallBack() {
        return mAddCartCallBack;
    }

    private final TradeService.Callback mAddCartCallBack = new TradeService.Callback() {
        @Override
        public void success() {
            ToastUtil.showToast("加采购车成功");
        }

        @Override
        public void fail(int i, String s) {
            ToastUtil.showToast("加入采购车失败");
        }
    };

    @Override
    public void onClick(View v) {
        // Opens a similar-design search for this offer, tagged with the spm prefix from getSpmb.
        if (v.getId() == R.id.v_take_photo) {
            StringBuilder builder = new StringBuilder();
            builder.append("http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&");
            builder.append("offerId=");
            builder.append(getOfferId());
            builder.append("&spm=");
            builder.append(getSpmb());
            Navn.from(this).to(Uri.parse(builder.toString()));
        }
    }

    /**
     * Keeps the first two dot-separated segments of "spmb" plus a trailing dot, e.g. "x.y.z" gives
     * "x.y.". A missing key makes split throw, which the catch absorbs; that case and fewer than
     * two segments both return the fixed default prefix.
     */
    private String getSpmb() {
        try {
            if (mOfferDetailData != null) {
                if (mOfferDetailData.getLayoutProtocolObject() != null) {
                    JSONObject layoutProtocol = mOfferDetailData.getLayoutProtocolObject();
                    if (layoutProtocol != null && !layoutProtocol.isEmpty()) {
                        String spmb = layoutProtocol.getString("spmb");
                        String[] spms = spmb.split("\\.");
                        if (spms.length >= 2) {
                            return spms[0] + "." + spms[1] + ".";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "a262eq.8239380.";
    }

    /**
     * Returns an empty list when any level from the protocol down to findSimilar is missing or
     * empty. Each element is cast to JSONObject and read for title and linkUrl.
     */
    private ArrayList<LinkEntry> safeLinkEntries(DXOfferDetailData dxOfferDetailData) {
        ArrayList<LinkEntry> linkEntries = new ArrayList<>();
        if (dxOfferDetailData == null) {
            return linkEntries;
        }

        if (TextUtils.isEmpty(dxOfferDetailData.getLayoutProtocol())) {
            return linkEntries;
        }

        JSONObject jsonProtocol = JSONObject.parseObject(dxOfferDetailData.getLayoutProtocol());
        JSONObject globalData = jsonProtocol.getJSONObject("globalData");

        if (globalData == null) {
            return linkEntries;
        }

        JSONObject blackPage = globalData.getJSONObject("blackPage");
        if (blackPage == null) {
            return linkEntries;
        }

        JSONArray links = blackPage.getJSONArray("findSimilar");
        if (links == null || links.isEmpty()) {
            return linkEntries;
        }

        JSONObject linkTemp;
        for (Object link : links) {
            linkTemp = (JSONObject) link;
            LinkEntry entry = new LinkEntry(linkTemp.getString("title"), linkTemp.getString("linkUrl"));
            linkEntries.add(entry);
        }

        return linkEntries;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The video view exists only when the adapter created one. Playback resumes only when the
        // video page is showing.
        if (mMediaPagerAdapter == null) {
            return;
        }

        if (mMediaPagerAdapter.getVideoView() == null) {
            return;
        }

        // Checks the item at the current page, so returning while an image is shown leaves the
        // video paused.
        if (!TextUtils.isEmpty(mMediaList.get(vpMedia.getCurrentItem()).mediaId)) {
            mMediaPagerAdapter.getVideoView().play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mMediaPagerAdapter == null) {
            return;
        }

        if (mMediaPagerAdapter.getVideoView() == null) {
            return;
        }

        // Pauses on stop so the video doesn't keep playing in the background.
        mMediaPagerAdapter.getVideoView().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mMediaPagerAdapter == null) {
            return;
        }

        if (mMediaPagerAdapter.getVideoView() == null) {
            return;
        }

        // Stops playback before destroy releases the video view.
        mMediaPagerAdapter.getVideoView().pause();
        mMediaPagerAdapter.getVideoView().destroy();
    }

    /**
     * Re-parses the layout protocol on every call and returns null if the protocol, globalData or
     * blackPage is missing.
     */
    private JSONObject getBlackPageData(DXOfferDetailData data) {
        if (data == null) {
            return null;
        }

        JSONObject root = JSONObject.parseObject(data.getLayoutProtocol());
        if (root == null || root.getJSONObject("globalData") == null) {
            return null;
        }

        return root.getJSONObject("globalData").getJSONObject("blackPage");
    }

    /**
     * Defaults to true, so the price is shown unless blackPage explicitly carries
     * visitorPriceAuth.
     */
    private boolean getVisitorPriceAuth(DXOfferDetailData data) {
        JSONObject blackPageData = getBlackPageData(data);
        if (blackPageData != null && blackPageData.containsKey("visitorPriceAuth")) {
            return blackPageData.getBoolean("visitorPriceAuth");
        }
        return true;
    }

    /**
     * Returns "" without blackPage; when blackPage lacks the key, getString yields null instead.
     */
    private String getPrivacyPriceDesc(DXOfferDetailData data) {
        String desc = "";
        JSONObject blackPageData = getBlackPageData(data);
        if (blackPageData != null) {
            desc = blackPageData.getString("priceDescription");
        }
        return desc;
    }

    private void showDownloadMenu(View view, int playPosition) {
        // Example: [video, a, b] at position 1 checks a and offers [a, b]; video items are left
        // out of the list.
        String checkedUrl = mMediaList.get(playPosition).mediaUrl;
        ArrayList<String> allImages = new ArrayList<>(mMediaList.size());
        for (MediaItemBean item : mMediaList) {
            if (!TextUtils.isEmpty(item.mediaId)) {
                continue;
            }
            allImages.add(item.mediaUrl);
        }
        ImageDownloadMenu.INSTANCE.showDownloadMenu(this, view, checkedUrl, allImages);
    }

    @Override
    public DXOfferDetailData getOfferDetailData() {
        return mOfferDetailData;
    }

    @Override
    public String getOfferId() {
        // Depends on readIntentData having found cached data, which holds while the activity stays
        // open.
        return mOfferDetailData.getOfferId();
    }

    @Override
    public JSONObject getOfferDetailJson() {
        return ODJSONUtil.toJSONObject(mOfferDetailData);
    }

    @Override
    public Map<String, String> getNavigationParams() {
        return null;
    }

    // This media page renders no detail components, so it has none to give, as with the
    // navigation params.
    @Override
    public JSONObject getComponentData(String componentId) {
        return null;
    }

    @Override
    public View findAdditionalComponent(String componentId) {
        // Like getComponentData, there are no additional component views to return.
        return null;
    }
}

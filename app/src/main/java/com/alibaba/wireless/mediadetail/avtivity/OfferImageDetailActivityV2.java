/*
 * Shows a full-screen, swipeable gallery of an offer's images and videos, with a tab strip, a
 * bottom trade bar and a find-similar entry. The static start method either opens a web page, when
 * cached detail data exists and the experiment bucket is on, or launches this activity with the
 * media list in the intent. In onCreate, readIntentData loads the cached detail data and parses
 * its layout protocol into info cards, the bottom-bar model and link entries. initView then builds
 * the pager on that state, so parsing must finish first. Page changes keep the tabs, video
 * playback, exposure tracking and download button in step.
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
import com.alibaba.wireless.abtest.factoryblackpage.FactoryBlackPageABConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.view.ODMutableTabLayout;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.model.industryod.MutableTabInfo;
import com.alibaba.wireless.detail_dx.util.ImageDownloadMenu;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.mediadetail.adapter.MediaPagerAdapterV2;
import com.alibaba.wireless.detail_ng.lightoff.bean.LinkEntry;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.other.SimpleOnPageChangeListener;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Also serves as the detail-info and trade-operate provider for the bottom bar, and as the click
 * listener for the find-similar button.
 */
public class OfferImageDetailActivityV2 extends AlibabaBaseLibActivity implements OfferImageDetailView, TradeOperateProvider, View.OnClickListener, IOfferDetailInfoProvider, ODMutableTabLayout.TabLayoutListener {

    private static final String TAG = "OfferImageDetailActivityV2";

    private static final String MEDIA_LIST = "MEDIA_LIST";
    private static final String OFFER_ID = "OFFER_ID";
    private static final String DEFAULT_INDEX = "DEFAULT_INDEX";
    private static final String PAIR_LIST = "PAIR_LIST";

    /**
     * Media shown by the pager; an item counts as a video when its mediaId is non-empty.
     */
    private ArrayList<MediaItemBean> mMediaList;
    private View vTakePhoto;
    private ViewPager vpMedia;
    private ODMutableTabLayout mTabLayout;
    private BottomBar llBottomBarLayout;
    private View vDownLoad;
    private String offerId = "";
    private MediaPagerAdapterV2 mMediaPagerAdapter;
    private DXOfferDetailData mOfferDetailData;
    /**
     * Find-similar links from the layout protocol; when empty, the take-photo button is made
     * invisible.
     */
    private ArrayList<LinkEntry> mLinkEntries;
    /**
     * Tab groups passed to the tab layout; may be null when launched through the four-argument
     * start.
     */
    private ArrayList<MutableTabInfo> mPairList;
    /**
     * Keys of mOfferInfos in insertion order, used to cycle info cards across pager positions.
     */
    private ArrayList<String> mInfoTypes = new ArrayList<>();
    private int mDefaultIndex = 0;
    public int currentPage = 0;
    /**
     * Info cards keyed by type; a LinkedHashMap keeps "price" first, then the other types in the
     * order the layout first yields them.
     */
    private LinkedHashMap<String, JSONObject> mOfferInfos = new LinkedHashMap<>();
    /**
     * Stays null unless the layout contains a bottom-bar component with data.
     */
    private BottomBarModel mBottomBarModel;

    /**
     * Launches without tab groups.
     */
    public static void start(Context context, ArrayList<MediaItemBean> mediaItemBeans,String offerId ,int index) {
       start(context,mediaItemBeans,offerId,index,null);
    }

    public static void start(Context context, ArrayList<MediaItemBean> mediaItemBeans, String offerId, int index, ArrayList<MutableTabInfo> mPairList) {
        // An empty or null media list opens nothing.
        if (mediaItemBeans == null || mediaItemBeans.size() == 0) {
            return;
        }
        // The web page is used only when the offer's detail data is cached, because its SK value
        // goes into the URL.
        DXOfferDetailData detailData = PageDataCache.getInstance().getPageData(offerId);
        if (detailData != null && FactoryBlackPageABConfig.isNewBucket()) {
            // Debug builds prefix the host so the pre-release page is opened.
            String devName = Global.isDebug() ? "pre-" : "";
            String url = "https://" + devName + "air.market.example/kapp/cbu-kraken/od-media/home?wh_weex=true&weex_mode=dom&__existtitle__=1&__removesafearea__=1&__darkmode__=1&offerId=" + offerId + "&sk=" + detailData.getSK() + "&defaultIndex=" + index;
            Navn.from().to(Uri.parse(url));
            if (Global.isDebug()) {
                ToastUtil.showToast("命中实验桶");
            }
        } else {
            // Otherwise the media and tab lists travel as serializable intent extras and are read
            // back in readIntentData.
            Intent intent = new Intent(context, OfferImageDetailActivityV2.class);
            intent.putExtra(MEDIA_LIST, mediaItemBeans);
            intent.putExtra(OFFER_ID, offerId);
            intent.putExtra(DEFAULT_INDEX, index);
            intent.putExtra(PAIR_LIST, mPairList);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_image_detail_v2);
        readIntentData();
        initView();
    }

    /**
     * When no detail data is cached for the offer, this returns before reading the media list,
     * which leaves mMediaList null so initView finishes the activity.
     */
    private void readIntentData() {
        offerId = getIntent().getStringExtra(OFFER_ID);
        mOfferDetailData = PageDataCache.getInstance().getPageData(offerId);
        if (mOfferDetailData == null) {
            return;
        }

        mMediaList = (ArrayList<MediaItemBean>) getIntent().getSerializableExtra(MEDIA_LIST);
        mPairList = (ArrayList<MutableTabInfo>) getIntent().getSerializableExtra(PAIR_LIST);

        mDefaultIndex = getIntent().getIntExtra(DEFAULT_INDEX, 0);
        // parseGoodInfo fills mOfferInfos, mInfoTypes and mBottomBarModel, all of which initView
        // needs, so it must run before initView.
        parseGoodInfo(mOfferDetailData);
        mLinkEntries = safeLinkEntries(mOfferDetailData);
    }
    /**
     * Handles only the close and download icons registered through bindEvent; the take-photo
     * button goes to the activity's own onClick.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close_page) {
                finish();
            } else if (view.getId() == R.id.iv_download) {
                showDownloadMenu(view, vpMedia.getCurrentItem());
            }
        }
    };

    private void initView() {
        // 关闭、下载
        bindEvent(new int[]{R.id.iv_close_page, R.id.iv_download});
        // 中间 ViewPager
        vpMedia = (ViewPager) findViewById(R.id.vp_media);
        mTabLayout = findViewById(R.id.mutable_tab_layout);
        //下载按钮
        vDownLoad = findViewById(R.id.iv_download);
        //底部栏
        llBottomBarLayout = (BottomBar) findViewById(R.id.ll_bottom);
        //拍同款
        vTakePhoto = findViewById(R.id.v_take_photo);

        // The bottom bar is filled before the empty-media check, using the model parsed from the
        // layout, which may still be null.
        llBottomBarLayout.fillChildren(mOfferDetailData, mBottomBarModel);
        if (mMediaList == null || mMediaList.isEmpty()) {
            finish();
            return;
        }
        mTabLayout.setScene("mediaBrowser");
        mTabLayout.setVideoType("industrial");
        mTabLayout.setOfferId(offerId);
        mTabLayout.bindData(mPairList,mDefaultIndex);
        mTabLayout.setOnTabLayoutListener(this);
        mMediaPagerAdapter = new MediaPagerAdapterV2(mMediaList, this) {

            // Cycles cards by position modulo the number of types; with types [price, property,
            // service], position 4 gives 4 % 3 = 1 and shows the property card.
            @Override
            protected JSONObject getInfo(int position) {
                // Returns null only when no card was built, which happens when the detail data has
                // no temp model, since the price card is otherwise always added.
                if (mOfferInfos.isEmpty()) {
                    return null;
                }
                String type = mInfoTypes.get(position % mInfoTypes.size());
                return mOfferInfos.get(type);
            }
        };
        mMediaPagerAdapter.offerId = offerId;
        mMediaPagerAdapter.showOriginProgressBar = false;
        mMediaPagerAdapter.setImageScaleListener(new MediaPagerAdapterV2.OnImageScaleListener() {
            @Override
            public void onScale(float scale) {
                // Hides the bottom bar while an image is zoomed beyond 1.05 and shows it again
                // near normal scale.
                llBottomBarLayout.setVisibility(scale > 1.05f ? View.GONE : View.VISIBLE);
            }
        });
        vpMedia.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.changeTabFromIndex(position);
                // The adapter's currentPage still holds the previous position here, so it is
                // passed as "last" before being updated on the next line.
                pageSelected(position, mMediaPagerAdapter.currentPage);
                mMediaPagerAdapter.currentPage = position;
            }
        });
        vpMedia.setAdapter(mMediaPagerAdapter);
        vpMedia.setCurrentItem(mDefaultIndex);

        // An empty link list hides the button but keeps its space, and its click listener is still
        // attached.
        if (mLinkEntries.isEmpty()) {
            vTakePhoto.setVisibility(View.INVISIBLE);
        }
        vTakePhoto.setOnClickListener(this);
    }

    /**
     * Pauses the video on the page being left, starts the one on the new page, and shows the
     * download button only on image pages.
     */
    private void pageSelected(int now, int last) {
        boolean isVideo = !TextUtils.isEmpty(mMediaList.get(now).mediaId);

        if (!TextUtils.isEmpty(mMediaList.get(last).mediaId)) {
            AliVideoView videoView = mMediaPagerAdapter.getVideoView(last);
            if (videoView != null) {
                videoView.pause();
            }
        }

        if (isVideo) {
            // Exposure is logged when the page actually changed, or for position 0 where now and
            // last can both be 0.
            if (now != last || now == 0) {
                trackVideoInfo(now, "od_banner_video_expo");
            }
            AliVideoView videoView = mMediaPagerAdapter.getVideoView(now);
            // play is skipped when the video is already playing.
            if (videoView != null && !videoView.isPlaying()) {
                videoView.play();
            }
        }

        vDownLoad.setVisibility(isVideo ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Sends one exposure event with the item's video type, content id and media id, plus the offer
     * id and scene.
     */
    private void trackVideoInfo(int position, String spmD) {
        MediaItemBean itemBean = mMediaList.get(position);

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("videoType", itemBean.videoType);
        paramMap.put("content_id", itemBean.contentId);
        paramMap.put("offerId", offerId);
        paramMap.put("scene","mediaBrowser");
        paramMap.put("videoId", itemBean.mediaId);
        DetailUTHelper.commitExposureEvent(spmD,paramMap);
    }

    /**
     * Builds the price card from the temp model and black-page flags, then walks the layout
     * components and merges each known type's "data" object into the matching card.
     */
    private void parseGoodInfo(DXOfferDetailData detailData) {
        if (detailData != null && detailData.getTempModel() != null) {
            JSONObject layout = JSONObject.parseObject(detailData.getLayoutProtocol());
            // A layout without a components array still yields the price card, because the loop
            // below then runs over an empty array.
            JSONArray components = layout == null ? null : layout.getJSONArray("components");

            JSONObject priceObj = new JSONObject();
            priceObj.put("view_type", "price");
            priceObj.put("price_range", detailData.getTempModel().getPrice());
            priceObj.put("offer_title", detailData.getTempModel().getOfferTitle());
            priceObj.put("visitorPriceAuth", getVisitorPriceAuth(detailData));
            priceObj.put("priceDescription", getPrivacyPriceDesc(detailData));
            mOfferInfos.put("price", priceObj);

            for (Object component : components == null ? new JSONArray() : components) {
                if (!(component instanceof JSONObject)) continue;
                JSONObject c = (JSONObject) component;
                String componentType = c.getString("componentType");
                if (componentType == null) continue;
                // componentData holds JSON as a string, so it is parsed again before its "data"
                // object is read.
                JSONObject cData = JSONObject.parseObject(c.getString("componentData"));
                JSONObject data = cData == null ? null : cData.getJSONObject("data");
                if (data == null) continue;
                switch (componentType) {
                    case "cht_offer_property":
                    case "detail_od_property":
                    case "detail_industry_od_produce_property":
                        if (data.isEmpty()) {
                            continue;
                        }
                        JSONObject property = new JSONObject();
                        property.putAll(data);
                        property.put("view_type", "property");
                        // When several property components exist, the last one with data replaces
                        // the earlier ones.
                        mOfferInfos.put("property", property);
                        break;
                    case "detail_od_bottom_bar":
                        mBottomBarModel = JSON.parseObject(data.toJSONString(), BottomBarModel.class);
                        break;
                    case "detail_od_price_level":
                        if (data.isEmpty()) {
                            continue;
                        }
                        // Price-level data merges into the price card already stored in the map,
                        // so its keys are added to that card and can overwrite price_range or
                        // offer_title.
                        priceObj.putAll(data);
                        break;
                    case "cht_buyer_service":
                    case "detail_od_product_service":
                    case "detail_od_free_credit":
                        if (data.isEmpty()) {
                            continue;
                        }
                        // The three service component types share one card; keys from later
                        // components overwrite equal keys from earlier ones.
                        JSONObject serviceObj = mOfferInfos.get("service");
                        if (serviceObj == null) {
                            serviceObj = new JSONObject();
                            mOfferInfos.put("service", serviceObj);
                            serviceObj.put("view_type", "service");
                        }
                        serviceObj.putAll(data);
                        break;
                    default:
                        break;
                }
            }
            // Runs once per parse, after all components, so the type order matches the map's
            // insertion order.
            mInfoTypes.addAll(mOfferInfos.keySet());

        }
    }

    /**
     * Each id must exist in the content layout, since the looked-up view is used without a null
     * check.
     */
    private void bindEvent(int[] ids) {
        for (int id : ids) {
            View view = findViewById(id);
            view.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public TradeService.Callback getAddCartCallBack() {
        return mAddCartCallBack;
    }

    /**
     * Shows a toast on success or failure; the error code and message are not shown.
     */
    private final TradeService.Callback mAddCartCallBack = new TradeService.Callback() {
        @Override
        public void success() {
            ToastUtil.showToast("加采购车成功");
        }

        @Override
        public void fail(int code, String msg) {
            ToastUtil.showToast("加入采购车失败");
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_take_photo) {
            // The offer id comes from the detail data, and spm is the two-segment prefix built by
            // getSpmb.
            String url = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + getOfferId() + "&spm=" + getSpmb();
            Navn.from(this).to(Uri.parse(url));
        }
    }

    /**
     * Returns the first two dot-separated parts of the layout's "spmb" with a trailing dot, so
     * "p1.p2.p3" becomes "p1.p2."; a fixed fallback is returned when the value is missing, has
     * fewer than two parts, or reading it throws.
     */
    private String getSpmb() {
        try {
            if (mOfferDetailData != null && mOfferDetailData.getLayoutProtocolObject() != null) {
                JSONObject layoutProtocolObject = mOfferDetailData.getLayoutProtocolObject();
                if (layoutProtocolObject == null || layoutProtocolObject.isEmpty()) return "a262eq.8239380.";
                String spmb = layoutProtocolObject.getString("spmb");
                // A missing "spmb" makes split throw a NullPointerException, which the catch turns
                // into the fallback.
                String[] split = spmb.split("\\.");
                if (split.length >= 2) {
                    return split[0] + "." + split[1] + ".";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "a262eq.8239380.";
    }

    /**
     * Reads globalData.blackPage.findSimilar from the layout protocol and returns an empty list
     * when any level is absent or empty.
     */
    private ArrayList<LinkEntry> safeLinkEntries(DXOfferDetailData detailData) {
        ArrayList<LinkEntry> linkEntries = new ArrayList<>();
        if (detailData == null) {
            return linkEntries;
        }
        if (TextUtils.isEmpty(detailData.getLayoutProtocol())) {
            return linkEntries;
        }
        JSONObject protocol = JSONObject.parseObject(detailData.getLayoutProtocol());
        JSONObject globalData = protocol.getJSONObject("globalData");
        if (globalData == null) {
            return linkEntries;
        }
        JSONObject blackPage = globalData.getJSONObject("blackPage");
        if (blackPage == null) {
            return linkEntries;
        }
        JSONArray findSimilar = blackPage.getJSONArray("findSimilar");
        if (findSimilar == null || findSimilar.isEmpty()) {
            return linkEntries;
        }
        for (Object o : findSimilar) {
            // Each findSimilar element is cast straight to JSONObject, so a non-object element
            // would throw a ClassCastException.
            JSONObject object = (JSONObject) o;
            linkEntries.add(new LinkEntry(object.getString("title"),
                    object.getString("linkUrl"))
            );
        }
        return linkEntries;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when initView finished early, before creating it.
        if (mMediaPagerAdapter != null) {
            mMediaPagerAdapter.destroy();
        }
    }

    /**
     * Reparses the layout protocol on each call; null means no detail data, no globalData or no
     * blackPage.
     */
    private JSONObject getBlackPageData(DXOfferDetailData detailData) {
        if (detailData == null) {
            return null;
        }
        JSONObject protocol = JSONObject.parseObject(detailData.getLayoutProtocol());
        if (protocol == null || protocol.getJSONObject("globalData") == null) {
            return null;
        }
        return protocol.getJSONObject("globalData").getJSONObject("blackPage");
    }

    private boolean getVisitorPriceAuth(DXOfferDetailData detailData) {
        JSONObject blackPage = getBlackPageData(detailData);
        if (blackPage != null && blackPage.containsKey("visitorPriceAuth")) {
            // Defaults to true when blackPage lacks the flag.
            return blackPage.getBoolean("visitorPriceAuth");
        }
        return true;
    }

    private String getPrivacyPriceDesc(DXOfferDetailData detailData) {
        JSONObject blackPage = getBlackPageData(detailData);
        if (blackPage != null) {
            // Can return null when blackPage has no priceDescription; an empty string is returned
            // only when blackPage itself is absent.
            return blackPage.getString("priceDescription");
        }
        return "";
    }

    /**
     * Passes the current item's URL plus the URLs of every image item, with videos skipped; the
     * button is hidden on video pages by pageSelected.
     */
    private void showDownloadMenu(View v, int position) {
        String mediaUrl = mMediaList.get(position).mediaUrl;
        ArrayList<String> imageList = new ArrayList<String>(mMediaList.size());
        for (MediaItemBean item :
                mMediaList) {
            if (!TextUtils.isEmpty(item.mediaId)) continue;
            imageList.add(item.mediaUrl);
        }
        ImageDownloadMenu.INSTANCE.showDownloadMenu(this, v, mediaUrl, imageList);
    }


    @Override
    public DXOfferDetailData getOfferDetailData() {
        return mOfferDetailData;
    }

    @Override
    public JSONObject getOfferDetailJson() {
        return ODJSONUtil.toJSONObject(mOfferDetailData);
    }

    @Override
    public String getOfferId() {
        // Comes from the detail data rather than the intent's offerId.
        return mOfferDetailData.getOfferId();
    }

    @Override
    public Map<String, String> getNavigationParams() {
        return null;
    }

    @Override
    public JSONObject getComponentData(String componentId) {
        return null;
    }

    @Override
    public View findAdditionalComponent(String componentId) {
        return null;
    }

    @Override
    public TradeService.Callback getOrderCallBack() {
        return null;
    }

    @Override
    public void onTabLayoutClick(int groupIndex, int tabIndex, String tabKey) {
        // Uses the tab's group index directly as the pager position.
        vpMedia.setCurrentItem(groupIndex);
    }
}

/*
 * Shows a swipeable full-screen preview of the photos and videos in one feed item, whose JSON
 * arrives in the "data" intent extra along with a start page index. initData turns the feed into
 * two parallel lists, media types and media URLs, with rules that depend on feedType; the pager
 * adapter reads both lists by the same index and caches one video view per video page. A web frame
 * chosen by feedType is overlaid, and the shared data object keeps `currentOfferInfo` matched to
 * the visible page so the frame can be refreshed against it. onCreate must run handleIntent before
 * initView and handleData, because initView switches on feedType and the pager needs the filled
 * lists.
 */
package com.alibaba.wireless.privatedomain.preview.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.privatedomain.moments.event.FetchCardEvent;
import com.alibaba.wireless.privatedomain.preview.frame.CyberFrame;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AliDeviceUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片预览界面
 */
public class PrivatePreViewActivity extends AlibabaBaseLibActivity implements View.OnClickListener{
    /**
     * Intent extra key for the page to open on; a missing extra means page 0.
     */
    public static final String SHOW_INDEX = "show_index";
    public static final String XIEGANG = "/";

    private ViewPager mImageViewPager;
    private ImagePagerAdapter mImagePagerAdapter;

    private int mPosition;//記錄當前選中的圖片位置
    /**
     * Page index the screen opened on, fixed after handleIntent; it picks the first
     * `currentOfferInfo` and is the only page whose video starts playing as soon as it is created.
     */
    private int mStartPosition;

    private CyberFrame mCyberFrame;

    private Context mContext;

    private TextView mPagerIndicatorView;

    /**
     * Parsed feed JSON, changed in place (`currentOfferInfo` added, `offerInfo` or `fetchCardUrl`
     * removed) and handed out as the same object by getData.
     */
    private JSONObject data;
    private String dataStr;

    private ImageView mCloseBtn;

    private ImageView mCloseImg;

    private int mMaxCount= 18;

    /**
     * Filled together with mMediaType in initData, so index i in both lists describes page i; the
     * adapter depends on this.
     */
    private ArrayList<String> mMediaUrlData = new ArrayList<String>();//媒体uri数据

    private ArrayList<String> mMediaType = new ArrayList<String>();//媒体类型

    private String mTAG;

    private String feedType;

    /**
     * One video view per page position, created lazily in instantiateItem and kept after its page
     * is destroyed, so swiping back reuses it; every entry is destroyed in onDestroy.
     */
    private HashMap<Integer,AliVideoView> manageAliVideoView = new HashMap<Integer,AliVideoView>();
    /**
     * Shared by every video view: a square box one screen width on each side, for example 1080 x
     * 1080 pixels on a 1080-pixel-wide screen, anchored to the bottom in initView.
     */
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_preview_layout);
        // Registered before any data work so FetchCardEvent can reach onEvent; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        handleIntent();
        initView();
        // The lists stay empty when the extra does not parse to an object or feedType is none of
        // the three handled types, so the screen closes with a toast.
        if (mMediaUrlData == null || mMediaUrlData.size() == 0) {
            finish();
            ToastUtil.showToast("数据异常，无法查看");
        } else {
            try {
                handleData();
            }catch (Exception e){
                e.printStackTrace();
                finish();
                ToastUtil.showToast("数据异常，无法查看");
            }
        }
    }

    private void handleIntent() {
        mPosition = getIntent().getIntExtra(SHOW_INDEX,0);
        // Snapshot of the start index; mPosition changes later as pages are selected.
        mStartPosition = mPosition;
        dataStr = getIntent().getStringExtra("data");
        data = JSONObject.parseObject(dataStr);
        // When parsing gives null, initData is skipped and onCreate closes the screen because the
        // lists are empty.
        if(data!=null){
            try {
                initData();
            }catch (Exception e){
                e.printStackTrace();
                finish();
                ToastUtil.showToast("数据异常，无法查看");
            }
        }
    }

    private void initData(){
        feedType = data.getString("feedType");
        // A newOffer feed has one offer; every entry of its `picVideos` becomes a page, using
        // `videoUrl` for video entries and `picUrl` for everything else.
        if("newOffer".equals(feedType)){
            JSONObject offerInfo = data.getJSONObject("offerInfo");
            JSONArray picVideos = offerInfo.getJSONArray("picVideos");
            for (int i=0;i<picVideos.size();i++){
                JSONObject datum = picVideos.getJSONObject(i);
                mMediaType.add(datum.getString("type"));
                if("video".equals(datum.getString("type"))){
                    mMediaUrlData.add(datum.getString("videoUrl"));
                }else {
                    mMediaUrlData.add(datum.getString("picUrl"));
                }
            }
            // Moving the offer under `currentOfferInfo` gives all feed types the same key for the
            // offer on screen.
            data.put("currentOfferInfo",offerInfo);
            data.remove("offerInfo");
            DataTrack.getInstance().updatePageProperty(this,"offerId",offerInfo.getString("offerId"));
        }
        // These feeds make one page per non-null offer and use only the first `picVideos` entry of
        // each; null offers are skipped, so `offerList` [A, null, B] gives page 0 for A and page 1
        // for B.
        if("promotion".equals(feedType) || "preNewOffer".equals(feedType)){
            JSONArray offerList = data.getJSONArray("offerList");
            for (int i=0;i<offerList.size();i++){
                if(offerList.getJSONObject(i)!=null){
                    JSONArray picVideos = offerList.getJSONObject(i).getJSONArray("picVideos");
                    mMediaType.add(picVideos.getJSONObject(0).getString("type"));
                    if("video".equals(picVideos.getJSONObject(0).getString("type"))){
                        mMediaUrlData.add(picVideos.getJSONObject(0).getString("videoUrl"));
                    }else {
                        mMediaUrlData.add(picVideos.getJSONObject(0).getString("picUrl"));
                    }
                }
            }

            // Selects the offer for the first page shown, so `currentOfferInfo` is set before any
            // page change happens. `onPageSelected` later replaces it using the same mapping from
            // page to non-null offer.
            data.put("currentOfferInfo",getOfferAtPage(offerList, mStartPosition));
        }
        SpmManager.getInstance().addSpmCnt("Page_PrivatePreView", "a262eq.24744983.0.0", "custom");
        DataTrack.getInstance().updatePageProperty(this,"feed_id",data.getString("feedId"));

        DataTrack.getInstance().updatePageProperty(this,"source_type",data.getString("feedType"));

        // `trackInfo` and `companyInfo` are optional; each tracking step below runs only when its
        // object is present.
        if(data.getJSONObject("trackInfo")!=null){
            SpmManager.getInstance().setSpm_pre(data.getJSONObject("trackInfo").getString("spmd"), "url");
        }

        if(data.getJSONObject("companyInfo")!=null){
            String sellerLoginId = data.getJSONObject("companyInfo").getString("loginName");
            DataTrack.getInstance().updatePageProperty(this,"seller_login_id",sellerLoginId);
        }
        // Needs `feedId`, so it runs only after data has been parsed.
        getWatchNumber();
    }

    @Override
    public String getSimpleActivityName() {
        // Drops a trailing "activity" of any letter case, eight characters, so
        // "PrivatePreViewActivity" becomes "PrivatePreView"; mTAG is overwritten, so later calls
        // return the shortened value directly.
        if (!TextUtils.isEmpty(mTAG)) {
            if (mTAG.toLowerCase().endsWith("activity")) {
                mTAG = mTAG.substring(0, mTAG.length() - 8);
            }
            return mTAG;
        }
        return super.getSimpleActivityName();
    }

    private void initView() {
        mImageViewPager = (ViewPager) findViewById(R.id.preview_pager);
        mPagerIndicatorView = (TextView) findViewById(R.id.pager_selected);
        mCloseBtn = (ImageView) findViewById(R.id.private_btn_back);
        mCloseBtn.setOnClickListener(this);
        mCloseImg = (ImageView)findViewById(R.id.btn_back);
        // Pins the close image to the top, 37ap down, with ScreenTool converting the ap value to
        // pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = ScreenTool.getPx(mContext,"37ap", 0);
        RelativeLayout.LayoutParams pageLayoutParams = (RelativeLayout.LayoutParams) mPagerIndicatorView.getLayoutParams();
        pageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Lifts the indicator above the video box: the box has bottom margin 250ap and height of
        // one screen width, so a bottom margin of 260ap plus screen width leaves the indicator
        // 10ap above the box's top edge.
        pageLayoutParams.bottomMargin = ScreenTool.getPx(mContext,"260ap", 0) + DisplayUtil.getScreenWidth();
        mPagerIndicatorView.setLayoutParams(pageLayoutParams);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = ScreenTool.getPx(mContext,"250ap", 0);

        // A null feedType is mapped to "" because a Java switch on a null String throws a
        // NullPointerException; other feed types get no frame.
        switch (feedType == null ? "" : feedType){
            case "preNewOffer":
                mCyberFrame = new CyberFrame(this, "https://frames.example/private_domain/private_domain_native/d97cr9t1y/index.html?__pageId__=1746835&sceneName=pegasus_1746835&pegasus_pageId=1746835", null);

                break;
            case "newOffer":
                mCyberFrame = new CyberFrame(this, "https://frames.example/private_domain/private_domain_native/daln37ghz/index.html?__pageId__=1802231&sceneName=pegasus_1802231&pegasus_pageId=1802231", null);
                break;
            case "promotion":
                mCyberFrame = new CyberFrame(this, "https://frames.example/private_domain/private_domain_native/dubwxhqu4/index.html?__pageId__=1801400&sceneName=pegasus_1801400&pegasus_pageId=1801400", null);
                break;
        }

        if (mCyberFrame != null) {
            mCyberFrame.onCreateView((ViewGroup) findViewById(R.id.ct_layer_frame));
        }
    }

    //处理数据内容
    private void handleData() {
        mImagePagerAdapter = new ImagePagerAdapter(mMediaUrlData);
        mImageViewPager.setAdapter(mImagePagerAdapter);
        // The current item is set before the listener below is added, so the first page's state
        // comes from initData and the direct updatePagerIndicator call, not from onPageSelected.
        mImageViewPager.setCurrentItem(mPosition);
        updatePagerIndicator();

        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                updatePagerIndicator();
                // For feeds other than newOffer, the page index selects the matching non-null
                // offer in `offerList`. A newOffer feed has a single offer, so its
                // `currentOfferInfo` stays as set in `initData`.
                if(!feedType.equals("newOffer") && data.getJSONArray("offerList")!=null){
                    data.put("currentOfferInfo",
                            getOfferAtPage(data.getJSONArray("offerList"), position));
                }
                mCyberFrame.refresh();
                // Plays the selected page's video when one is cached, then pauses every other
                // cached video that is still playing.
                if(manageAliVideoView.get(position)!=null){
                    manageAliVideoView.get(position).play();
                }
                for (int i:manageAliVideoView.keySet()) {
                    if(i!=position){
                        if (manageAliVideoView.get(i).isPlaying()){
                            manageAliVideoView.get(i).pause();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void updatePagerIndicator() {
        int total = 0;
        if (mMediaUrlData != null) {
            total = mMediaUrlData.size();
        }
        // Shows a 1-based position, for example "3 / 5" when mPosition is 2 of five pages.
        String pagerStr = (mPosition + 1) + " / " + total;
        mPagerIndicatorView.setText(pagerStr);
    }


    /**
     * Builds each page from the shared URL and type lists, creating an image page or attaching a
     * cached video view.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page layout is removed; its video view stays in manageAliVideoView and is
            // detached from this layout the next time the page is created.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            ViewGroup imageLayout = (ViewGroup)inflater.inflate(R.layout.item_preview_pager, view, false);
            PhotoView imageView = (PhotoView)imageLayout.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);

            // The page kind comes from mMediaType at the same index as the URL.
            if(mMediaType.get(position).equals("video")){
                if (manageAliVideoView.get(position) == null){
                    manageAliVideoView.put(position,genAliVideoView(position));
                }
                TaoLiveVideoView videoView = (TaoLiveVideoView) manageAliVideoView.get(position).getView();

                // A View can have only one parent, and adding one that still has a parent throws
                // IllegalStateException, so the reused video view is detached first.
                if (videoView.getParent()!=null){
                    ((ViewGroup)videoView.getParent()).removeView(videoView);
                }

                imageLayout.addView(videoView,params);
                // Only the start page plays on creation; other video pages start through
                // onPageSelected.
                if (mStartPosition == position) {
                    manageAliVideoView.get(position).play();
                }
            }else {
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(imageView, images.get(position), 0, 0);
            }

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        private AliVideoView genAliVideoView(int position) {
            Map<String, String> options = new HashMap<String, String>();
            options.put("od_full_screen", "1");
            // The fifth argument is "0000" followed by the position, for example "00003" for page
            // 3; makeToken adds the suffix "pre" when isMateX reports true.
            AliVideoView videoView = new ODVideoView(PrivatePreViewActivity.this,mMediaUrlData.get(position),false,true,"0000"+position,options){
                @Override
                protected String makeToken() {
                    boolean isMateX = AliDeviceUtils.isMateX(mContext);
                    return super.makeToken() + (isMateX ? "pre": "");
                }
            };
            videoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                @Override
                public void onTimeUpdate(long l) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onBufferEnd() {

                }

                @Override
                public void onFirstFrameRendered() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onError(long l) {
                    // The only status callback that acts: a playback error shows a toast.
                    ToastUtil.showToast("该视频不能播放");
                }

                @Override
                public void onStalled() {

                }

                @Override
                public void onPause() {

                }
            });
            // Video pages play with sound on.
            videoView.setMuted(false);
            return videoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view matches the object returned by instantiateItem only when it is that
            // same layout.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * No pager state is restored here, and saveState below returns null, so nothing is saved
         * for it.
         */
        @Override
        public void restoreState(Parcelable p, ClassLoader cl) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    public JSONObject getData(){
        return data;
    }

    /**
     * Returns the offer shown on a page, counting only non-null entries; page is decremented only
     * for non-null entries because of the short-circuit &&. With [A, null, B] and page 1: A makes
     * it 0, the null is skipped, and B matches, so B is returned. A page beyond the non-null
     * count, or a negative one, gives null.
     */
    private JSONObject getOfferAtPage(JSONArray offerList, int page) {
        for (int i = 0; i < offerList.size(); i++) {
            if (offerList.getJSONObject(i) != null && page-- == 0) {
                return offerList.getJSONObject(i);
            }
        }
        return null;
    }

    private void getWatchNumber() {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.private.domain.feed.pv";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // Sends the feed id to the named API as an asynchronous request that needs ecode and
        // session.
        api.put("feedId", data.getString("feedId"));
        NetRequest request = new NetRequest(api, null);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String key, int total, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; other clicks are ignored.
        if (view.getId() == R.id.private_btn_back) {
            finish();
        }
    }

    /**
     * Delivered on the main thread. When the event's seller id matches the feed's `author`,
     * `fetchCardUrl` is dropped and the frame is refreshed; an empty id or null data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FetchCardEvent event){
        String sellerMemberId = event.sellerMemberId;
        if(!TextUtils.isEmpty(sellerMemberId)&&data != null){
            if (sellerMemberId.equals(data.getString("author"))) {
                data.remove("fetchCardUrl");
                if(mCyberFrame!=null){
                    mCyberFrame.refresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker storage kept under this class's name, then destroys every cached video
        // view.
        PhotoPickStorageManager.getInstance().clearData(PrivatePreViewActivity.class.getName());
        for (int i: manageAliVideoView.keySet()){
            manageAliVideoView.get(i).destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

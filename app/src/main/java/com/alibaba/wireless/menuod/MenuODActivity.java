/*
 * Runs a split-screen offer browser: a list fragment fills the left 77.6% of the width below the
 * status bar, a recommendation frame fills the right strip, and a full-width detail fragment can
 * take over the whole screen. A drag, or the expand button's animation, feeds a horizontal offset
 * to showScaleMask; while moving it hides both fragments and scales a bitmap snapshot, and on
 * release it picks big or list mode by whether the offset passed half the right strip. isBigMode
 * is the shared switch: the provider, comment and trade methods route to the big fragment when it
 * is set, and to the list fragment or its current holder otherwise. onCreate parses the intent
 * before initView, because the layout and the scene are read from initParams.
 */
package com.alibaba.wireless.menuod;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cache.BrateFenService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.util.ImmersiveUtil;
import com.alibaba.wireless.detail_nested.fragment.OfferDetailFragmentV2;
import com.alibaba.wireless.detail_nested.status.StatusUpdateListener;
import com.alibaba.wireless.menuod.core.MenuODFragment;
import com.alibaba.wireless.menuod.core.OfferItem;
import com.alibaba.wireless.menuod.core.gesture.GestureFrameLayout;
import com.alibaba.wireless.menuod.core.gesture.ImageMaskManager;
import com.alibaba.wireless.menuod.core.item.ODViewHolder;
import com.alibaba.wireless.menuod.core.right.RightCyberFrame;
import com.alibaba.wireless.menuod.core.right.SceneListItem;
import com.alibaba.wireless.menuod.core.right.event.DXCbu_menu_od_select_itemEventHandler;
import com.alibaba.wireless.menuod.util.MenuODPerformanceMonitor;
import com.alibaba.wireless.menuod.util.ThreadUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.webtrace.SpmLoyalHolder;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.android.split.core.splitinstall.SplitInstallHelper;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.util.SystemBarDecorator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuODActivity extends AlibabaBaseLibActivity implements IOfferDetailInfoProvider, ICommentActionHandler,
        StatusUpdateListener, SpmLoyalHolder, TradeOperateProvider
{
    /**
     * When InstrumentAPI.support reports this flag for a method's index, the call and its
     * arguments are handed to $surgeonFlag and the method body is skipped; every method below
     * starts with that check.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String PAGE_NAME = "Page_OfferDetail";
    /**
     * Query parameters of the launch URL, filled once by handleIntent; later reads and
     * getNavigationParams depend on it.
     */
    private Map<String, String> initParams;

    private int screenWidth;
    private int statusBarHeight;
    /**
     * Width of the left list area in pixels, 0.776 of screenWidth; screenWidth - fragWidth is the
     * right strip and the full drag distance used by the animation and the mode thresholds.
     */
    private int fragWidth;
    private GestureFrameLayout mRoot;
    private FrameLayout fragContainer;
    private LinearLayout rightContainer;
    private MenuODFragment mFragment;
    /**
     * Full-width detail fragment; null until initBigFragment builds it, and reset to null whenever
     * the selected offer changes so the next build targets the new offer.
     */
    private OfferDetailFragmentV2 mBigFragment;
    /**
     * Created lazily by the first initBigFragment call and then kept; it holds whichever big
     * fragment was committed last.
     */
    private FrameLayout bigFragContainer;
    private RightCyberFrame mCyberFrame;

    private FrameLayout mExpandBtnLayout;
    private TextView mExpandBtn;

    /**
     * Non-null only during a drag or animation, between the first moving call of showScaleMask and
     * the release call.
     */
    private ImageMaskManager imageMaskManager;
    /**
     * True while the full-width detail is shown; the drag direction, translation offsets and every
     * routing method read it.
     */
    private boolean isBigMode;

    /**
     * Offer the page was opened for; fallback for getOfferId while the list fragment has no
     * current offer.
     */
    private String firstOfferId;

    /**
     * Registers a select-item event handler with the pelrito engine and initialises the offer
     * component pool when the activity object is created, before onCreate runs.
     */
    public MenuODActivity() {
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -2078054778997550204L,
                new DXCbu_menu_od_select_itemEventHandler());
        DXOfferComponentPool.init();
        initParams = new HashMap<>();

        isBigMode = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this,savedInstanceState});return;}
        super.onCreate(savedInstanceState);

        // Navigation time is recorded first so the performance report sent in onDestroy covers
        // view setup.
        MenuODPerformanceMonitor.getInstance().setNavTime(System.currentTimeMillis());

        setContentView(R.layout.activity_menu_od);

        ImmersiveUtil.fullScreen(this, false, 0);

        // Registered before handleIntent, so an early finish still leaves a subscriber; onDestroy
        // unregisters only when isRegistered is true.
        EventBus.getDefault().register(this);

        // Without a usable URL or an offerId the activity shows an error toast and finishes before
        // any view is built.
        if (!handleIntent()) {
            ToastUtil.showToast("参数错误，请检查参数");
            finish();
            return;
        }

        initView();
    }

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")){$surgeonFlag.surgeon$dispatch("2", new Object[]{this});return;}
        super.onResume();
        //重置网页路由参数
        getIntent().putExtra("URL", "");
        getIntent().putExtra("nav_url", "");

        // Lets the list item on screen run its page-enter handling each time the activity comes
        // back to the foreground.
        ODViewHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.pageEnter();
        }
    }

    /**
     * Returns false when the URL extra is missing or unparsable (Uri.parse on null throws and is
     * caught) or when offerId is empty; isBigMode changes only when the parameter is present, and
     * any value other than "true" sets it false.
     */
    private boolean handleIntent() {
        if (InstrumentAPI.support($surgeonFlag, "3")){return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});}
        try {
            Intent intent = getIntent();
            Uri uri = Uri.parse(intent.getStringExtra("URL"));

            // A key repeated in the query maps to getQueryParameter's result, the first value for
            // that key.
            for (String key : uri.getQueryParameterNames()) {
                initParams.put(key, uri.getQueryParameter(key));
            }

            firstOfferId = initParams.get("offerId");
            if (TextUtils.isEmpty(firstOfferId)) {
                return false;
            }

            if (!TextUtils.isEmpty(initParams.get("isBigMode"))) {
                isBigMode = "true".equals(initParams.get("isBigMode"));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Builds three children of mRoot in order: the list container, the right strip, and the expand
     * button; order decides drawing order, and the button goes last so it sits on top.
     */
    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "4")){$surgeonFlag.surgeon$dispatch("4", new Object[]{this});return;}
        mRoot = findViewById(R.id.root);

        screenWidth = ScreenTool.getScreenWidth(this);
        statusBarHeight = SystemBarDecorator.getStatusBarHeight(this);

        fragContainer = new FrameLayout(this);
        // For example, a 1080 px screen gives fragWidth 838 (int cast of 838.08) and a right strip
        // of 242 px.
        fragWidth = (int) (screenWidth * 0.776F);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(fragWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top margin keeps the list below the status bar, since the activity runs full screen.
        containerLayoutParams.topMargin = statusBarHeight;
        fragContainer.setLayoutParams(containerLayoutParams);
        fragContainer.setId(R.id.menu_od_fragment);

        mRoot.addView(fragContainer);
        mFragment = new MenuODFragment();
        Bundle args = new Bundle();
        args.putString("firstOfferId", initParams.get("offerId"));
        mFragment.setArguments(args);
        // The container must carry the menu_od_fragment id and be attached to mRoot before this
        // commit, because the transaction finds its host by that id.
        getSupportFragmentManager().beginTransaction().add(R.id.menu_od_fragment, mFragment).commit();


        rightContainer = new LinearLayout(this);
        rightContainer.setBackgroundColor(0xff000000);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams rightContainerLayoutParams = new FrameLayout.LayoutParams(screenWidth - fragWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightContainerLayoutParams.gravity = Gravity.RIGHT;
        rightContainer.setLayoutParams(rightContainerLayoutParams);
        // Top padding clears the status bar plus 9 dp above the header label.
        rightContainer.setPadding(0, statusBarHeight + DisplayUtil.dipToPixel(9), 0, 0);
        mRoot.addView(rightContainer);

        TextView mExdTv = new TextView(this);
        mExdTv.setText("严选推荐");
        mExdTv.setTextColor(0xffffffff);
        mExdTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.bottomMargin = DisplayUtil.dipToPixel(9);
        tvLayoutParams.leftMargin = DisplayUtil.dipToPixel(14);
        mExdTv.setLayoutParams(tvLayoutParams);
        // Header label starts invisible and is passed to RightCyberFrame below, which can show it.
        mExdTv.setVisibility(View.INVISIBLE);
        rightContainer.addView(mExdTv);

        FrameLayout cyberContainer = new FrameLayout(this);
        cyberContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rightContainer.addView(cyberContainer);

        // Default scene used when no __detailScene__ parameter is given.
        String scene = "pegasus_2546108";
        String detailScene = initParams.get("__detailScene__");
        if (!TextUtils.isEmpty(detailScene)) {
            // The supported scene list comes from OrangeConfig as a JSON array, defaulting to an
            // empty array, so with no config every explicit detail scene is unsupported.
            String json = OrangeConfig.getInstance().getConfig("menu_od_config", "detailSceneList", "[]");
            List<SceneListItem> sceneList = JSON.parseArray(json, SceneListItem.class);
            boolean isSupport = false;
            // First list entry whose detailScene matches wins and supplies the scene name.
            if (sceneList != null && sceneList.size() > 0) {
                for (SceneListItem item : sceneList) {
                    if (detailScene.equals(item.detailScene)) {
                        isSupport = true;
                        scene = item.sceneName;
                        break;
                    }
                }
            }

            // An unsupported scene closes this screen and opens the offer's web page instead;
            // returning here skips the right frame, the expand button and big mode setup.
            if (!isSupport) {
                finish();
                Navn.from().to(Uri.parse("https://m.shop.example/offer/" + initParams.get("offerId") + ".html"));
                return;
            }
        }

        // The right frame gets the full parameter map, the resolved scene and the header label to
        // show.
        mCyberFrame = new RightCyberFrame(this, initParams, scene, mExdTv);
        mCyberFrame.onCreateView(cyberContainer);

        mExpandBtnLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.btn_expand_layout, null);
        FrameLayout.LayoutParams mExpandBtnLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(62));
        mExpandBtnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Places the 30 dp button so its right edge lines up with the list's right edge; with
        // fragWidth 838 and 30 dp as 90 px, leftMargin is 748.
        mExpandBtnLayoutParams.leftMargin = fragWidth - DisplayUtil.dipToPixel(30);
        mExpandBtnLayout.setLayoutParams(mExpandBtnLayoutParams);
        mRoot.addView(mExpandBtnLayout);
        mExpandBtn = mExpandBtnLayout.findViewById(R.id.expand_text);
        // A tap animates the offset from 0 to the strip width over 300 ms, negated in big mode,
        // through the same showScaleMask path a drag uses.
        mExpandBtnLayout.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this,v});return;}
                ValueAnimator animator = ValueAnimator.ofFloat(0, screenWidth - fragWidth);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this,animation});return;}
                        float v = (float) animation.getAnimatedValue();
                        // Moving calls scale the snapshot and shift the right strip; list mode
                        // passes +v and big mode passes -v, matching the sign showScaleMask
                        // accepts for each mode.
                        showScaleMask(isBigMode ? -v : v, true);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this,animation});return;}
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "2")){$surgeonFlag.surgeon$dispatch("2", new Object[]{this,animation});return;}
                        // The final value is the full strip width, so the release in showScaleMask
                        // always passes the halfway test: list mode turns into big mode and big
                        // mode turns back into the list.
                        float v = (float) animator.getAnimatedValue();
                        showScaleMask(isBigMode ? -v : v, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "3")){$surgeonFlag.surgeon$dispatch("3", new Object[]{this,animation});return;}
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (InstrumentAPI.support($surgeonFlag, "4")){$surgeonFlag.surgeon$dispatch("4", new Object[]{this,animation});return;}
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });

        // A launch with isBigMode=true opens straight into the full-width detail.
        if (isBigMode) {
            showBigFragment();
        }
    }

    /**
     * Splits incoming entries: an entry matching firstOfferId updates the list's first item,
     * others become OfferItems appended to the list, and entries with an empty offerId are
     * dropped.
     */
    public void updateOfferList(JSONArray array) {
        if (InstrumentAPI.support($surgeonFlag, "5")){$surgeonFlag.surgeon$dispatch("5", new Object[]{this,array});return;}
        List<OfferItem> list = new ArrayList<>();
        final ArrayList<JSONObject> searchItems = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (!TextUtils.isEmpty(o.getString("offerId"))) {
                // Each entry carrying firstOfferId, duplicates included, updates the first item
                // again and never becomes an OfferItem.
                if (o.getString("offerId").equals(firstOfferId)) {
                    mFragment.updateFirstOfferInfo(o);
                } else {
                    OfferItem item = new OfferItem();
                    item.offerId = o.getString("offerId");
                    item.trackInfoDo = o.getObject("trackInfo", TrackInfoDo.class);
                    list.add(item);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("offerId", item.offerId);
                    searchItems.add(jsonObject);
                }
            }
        }

        // The id-only list is written to the BrateFenService "searchOD" cache after the thread
        // goes idle, then posted through Handler_, so the write runs after appendOfferList; if the
        // service is absent nothing is cached.
        ThreadUtil.runInIdle(()->Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> cache = new HashMap<>();
                cache.put("items", searchItems);
                BrateFenService brateFenService = (BrateFenService) ServiceManager.get(BrateFenService.class);
                if(brateFenService != null){
                    brateFenService.setCache("searchOD", cache);
                }
            }
        }));
        mFragment.appendOfferList(list);
    }

    /**
     * Selecting a list item drops the big fragment reference so the next big-mode entry builds a
     * detail page for the new offer.
     */
    public void setCurrentItem(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "6")){$surgeonFlag.surgeon$dispatch("6", new Object[]{this,offerId});return;}
        if (mFragment != null) {
            mFragment.setCurrentItem(offerId);
        }
        // Only the reference is cleared; the committed fragment stays in its container until
        // initBigFragment replaces it.
        destroyBigFragment();
    }

    /**
     * Same as setCurrentItem, but moves the selection of the right frame.
     */
    public void setRightAreaCurrentItem(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "7")){$surgeonFlag.surgeon$dispatch("7", new Object[]{this,offerId});return;}
        if (mCyberFrame != null) {
            mCyberFrame.setCurrentItem(offerId);
        }
        destroyBigFragment();
    }

    /**
     * dx is the horizontal offset: positive opens the detail from list mode, negative returns to
     * the list from big mode. Moving calls build a snapshot mask once and track dx; the release
     * call destroys it and chooses the final mode.
     */
    public void showScaleMask(float dx, boolean isMoving) {
        if (InstrumentAPI.support($surgeonFlag, "8")){$surgeonFlag.surgeon$dispatch("8", new Object[]{this,Float.valueOf(dx),Boolean.valueOf(isMoving)});return;}
        if (isMoving) {
            // Drags in the wrong direction for the current mode are ignored, so the mask is never
            // built for them.
            if (isBigMode && dx > 0 || (!isBigMode && dx < 0)) {
                return;
            }

            // The mask and snapshot are set up only on the first moving call; later calls reuse
            // them until the release clears imageMaskManager.
            if (imageMaskManager == null) {
                imageMaskManager = new ImageMaskManager(mRoot);

                Bitmap bitmap = null;
                if (isBigMode) {
                    // Big mode snapshots the detail container through its drawing cache; with no
                    // cache bitmap the mask is discarded and this call does nothing, so the next
                    // moving call tries again.
                    bigFragContainer.setDrawingCacheEnabled(true);
                    Bitmap src = bigFragContainer.getDrawingCache();
                    if (src == null) {
                        bigFragContainer.setDrawingCacheEnabled(false);
                        imageMaskManager = null;
                        return;
                    }
                    // The snapshot is taken with createBitmap before the cache is switched off
                    // again.
                    bitmap = Bitmap.createBitmap(src);
                    bigFragContainer.setDrawingCacheEnabled(false);
                } else {
                    bitmap = mFragment.screenShot();
                }
                // List mode snapshots the list fragment instead.
                imageMaskManager.init(bitmap, isBigMode);

                // Removing and re-adding the button makes it mRoot's last child, so it draws above
                // the mask view.
                if (mExpandBtnLayout.getParent() != null) {
                    mRoot.removeView(mExpandBtnLayout);
                    mRoot.addView(mExpandBtnLayout);
                }
            }

            // Both real fragments are hidden while the snapshot is shown; showBigFragment or
            // showListFrag makes one visible again.
            hideFragment();
            // Scaling happens only strictly inside the strip width; with a 242 px strip, list mode
            // accepts 0 < dx < 242 and big mode -242 < dx < 0, and other values leave the last
            // position.
            if ((dx > 0 && dx + fragWidth < screenWidth) || (dx < 0 && dx > fragWidth - screenWidth)) {
                imageMaskManager.scale(dx, isBigMode);
                // In big mode the strip starts shifted right by its own width, so dx = -242 gives
                // translation 0 and the strip slides back into view.
                rightContainer.setTranslationX(dx + (isBigMode ? screenWidth - fragWidth : 0));
                mExpandBtnLayout.setTranslationX(dx + (isBigMode ? screenWidth - fragWidth : 0));
            }

            // Dragging from the list builds the detail fragment for the current offer early,
            // unless it already exists for that offer.
            if (!isBigMode) {
                initBigFragment(getOfferId());
            }
        } else {
            // A release with no mask, such as after an ignored wrong-way drag, changes nothing.
            if (imageMaskManager != null) {
                imageMaskManager.destroy();
                imageMaskManager = null;
                rightContainer.setTranslationX(0);
                Map<String, String> map = new HashMap<>();
                map.put("offerId", getOfferId());
                map.put("arg1_none_prefix", "1");
                // With a 242 px strip the threshold is 121: list mode goes big when the drag
                // reaches at least 121, and big mode stays big only when it moved less than 121;
                // every other case returns to the list.
                if (!isBigMode && Math.abs(dx) >= (screenWidth - fragWidth) / 2.0f || (isBigMode && Math.abs(dx) < (screenWidth - fragWidth) / 2.0f)) {
                    showBigFragment();
                    DataTrack.getInstance().viewClick(PAGE_NAME, "swipe_to_big", map);
                } else {
                    showListFrag();
                    DataTrack.getInstance().viewClick(PAGE_NAME, "swipe_to_menu", map);
                }
            }
        }
    }

    /**
     * Makes sure a detail fragment exists for the current offer, shows it, and pins the button on
     * the right edge with the collapse-direction label.
     */
    private void showBigFragment() {
        if (InstrumentAPI.support($surgeonFlag, "9")){$surgeonFlag.surgeon$dispatch("9", new Object[]{this});return;}
        initBigFragment(getOfferId());

        bigFragContainer.setVisibility(View.VISIBLE);
        mExpandBtn.setText("展开");

        // Re-adding moves the button above the big container, which initBigFragment may have just
        // added on top.
        if (mExpandBtnLayout.getParent() != null) {
            mRoot.removeView(mExpandBtnLayout);
            mRoot.addView(mExpandBtnLayout);
        }

        // Shifts the button by the strip width, from the list's edge to the screen's right edge.
        mExpandBtnLayout.setTranslationX(screenWidth - fragWidth);

        isBigMode = true;
    }

    /**
     * Builds a detail fragment only when none exists or the current offer differs from the one it
     * holds; a destroyed activity gets no transaction.
     */
    private void initBigFragment(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "10")){$surgeonFlag.surgeon$dispatch("10", new Object[]{this,offerId});return;}
        if (isDestroyed()) {
            return;
        }

        if (mBigFragment == null || !getOfferId().equals(mBigFragment.getOfferId())) {
            // The container is created once, full screen and hidden, and added after the other
            // children so it covers them when shown.
            if (bigFragContainer == null) {
                bigFragContainer = new FrameLayout(this);
                bigFragContainer.setId(R.id.menu_od_big_fragment);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bigFragContainer.setLayoutParams(layoutParams);
                bigFragContainer.setVisibility(View.GONE);
                mRoot.addView(bigFragContainer);
            }

            // The offerId argument is used both as the offer and as its position, with a "menu"
            // show type.
            mBigFragment = new OfferDetailFragmentV2();
            Bundle args = new Bundle();
            args.putString("offerId", offerId);
            args.putString("position", offerId);
            args.putString("__showType__", "menu");
            mBigFragment.setArguments(args);
            // replace swaps out any earlier big fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_od_big_fragment, mBigFragment).commit();
        }
    }

    /**
     * Only the reference is dropped; the next initBigFragment call builds and commits a fresh
     * fragment.
     */
    private void destroyBigFragment() {
        if (InstrumentAPI.support($surgeonFlag, "11")){$surgeonFlag.surgeon$dispatch("11", new Object[]{this});return;}
        mBigFragment = null;
    }

    /**
     * Shows the list again, labels the button for expanding, moves it back to the list's edge and
     * raises it above the other children.
     */
    private void showListFrag() {
        if (InstrumentAPI.support($surgeonFlag, "12")){$surgeonFlag.surgeon$dispatch("12", new Object[]{this});return;}
        if (fragContainer != null) {
            fragContainer.setVisibility(View.VISIBLE);
        }

        mExpandBtn.setText("收起");

        if (mExpandBtnLayout.getParent() != null) {
            mRoot.removeView(mExpandBtnLayout);
            mRoot.addView(mExpandBtnLayout);
        }

        mExpandBtnLayout.setTranslationX(0);

        isBigMode = false;
    }

    /**
     * Hides both fragment containers during a drag; the right strip stays visible.
     */
    private void hideFragment() {
        if (InstrumentAPI.support($surgeonFlag, "13")){$surgeonFlag.surgeon$dispatch("13", new Object[]{this});return;}
        if (bigFragContainer != null) {
            bigFragContainer.setVisibility(View.GONE);
        }
        if (fragContainer != null) {
            fragContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "14")){$surgeonFlag.surgeon$dispatch("14", new Object[]{this});return;}
        super.onDestroy();
        MenuODPerformanceMonitor.getInstance().sendPerformance();
        if (mCyberFrame != null) {
            mCyberFrame.onDestroy();
        }

        // Guards the unregister call because a subscriber may already have been unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * In big mode switching is blocked while the detail fragment reports a scene other than
     * "order"; list mode, or big mode with no detail fragment, is always switchable.
     */
    public boolean isSwitchable() {
        if (InstrumentAPI.support($surgeonFlag, "15")){return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});}
        if (isBigMode) {
            if (mBigFragment != null && !"order".equals(mBigFragment.getCurrentScene())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the list's current item holder, or null before the list fragment exists.
     */
    public ODViewHolder getCurrentHolder() {
        if (InstrumentAPI.support($surgeonFlag, "16")){return (ODViewHolder) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});}
        if (mFragment == null) {
            return null;
        }
        return mFragment.getCurrentHolder();
    }

    public OfferDetailFragmentV2 getBigFragment() {
        if (InstrumentAPI.support($surgeonFlag, "17")){return (OfferDetailFragmentV2) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});}
        return mBigFragment;
    }

    public boolean isBigMode() {
        if (InstrumentAPI.support($surgeonFlag, "18")){return (Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});}
        return isBigMode;
    }

    /**
     * The expand button is visible only while the detail scene is "order", which matches the rule
     * in isSwitchable.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDXOfferSceneChangeEvent(DXOfferSceneChangeEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "19")){$surgeonFlag.surgeon$dispatch("19", new Object[]{this,event});return;}
        if ("order".equals(event.getNextScene())) {
            mExpandBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mExpandBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the list fragment's data whenever big mode has no detail fragment.
     */
    @Override
    public DXOfferDetailData getOfferDetailData() {
        if (InstrumentAPI.support($surgeonFlag, "20")){return (DXOfferDetailData) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});}
        if (isBigMode && mBigFragment != null) {
            return mBigFragment.getOfferDetailData();
        }
        return mFragment.getOfferDetailData();
    }

    @Override
    public JSONObject getOfferDetailJson() {
        if (InstrumentAPI.support($surgeonFlag, "21")){return (JSONObject) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});}
        if (isBigMode && mBigFragment != null) {
            return mBigFragment.getOfferDetailJson();
        }
        return mFragment.getOfferDetailJson();
    }

    /**
     * Prefers the offer currently shown in the list, falling back to the offer the page was opened
     * for.
     */
    @Override
    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "22")){return (String) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});}
        if (mFragment != null) {
            String offerId = mFragment.getOfferId();
            if (!TextUtils.isEmpty(offerId)) {
                return offerId;
            }
        }
        return firstOfferId;
    }

    /**
     * Hands out a fresh copy, so changes by the caller do not reach initParams.
     */
    @Override
    public Map<String, String> getNavigationParams() {
        if (InstrumentAPI.support($surgeonFlag, "23")){return (Map) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});}
        return new HashMap<>(initParams);
    }

    /**
     * In big mode this uses mBigFragment without the null check that getOfferDetailData makes.
     */
    @Override
    public JSONObject getComponentData(String componentName) {
        if (InstrumentAPI.support($surgeonFlag, "24")){return (JSONObject) $surgeonFlag.surgeon$dispatch("24", new Object[]{this,componentName});}
        if (isBigMode) {
            return mBigFragment.getComponentData(componentName);
        }
        return mFragment.getComponentData(componentName);
    }

    @Override
    public View findAdditionalComponent(String componentName) {
        if (InstrumentAPI.support($surgeonFlag, "25")){return (View) $surgeonFlag.surgeon$dispatch("25", new Object[]{this,componentName});}
        if (isBigMode) {
            return mBigFragment.findAdditionalComponent(componentName);
        }
        return mFragment.findAdditionalComponent(componentName);
    }

    /**
     * In big mode the detail fragment shows the comments; in list mode the URL is opened as a new
     * page.
     */
    @Override
    public void pullUpCommentFragment(String url) {
        if (InstrumentAPI.support($surgeonFlag, "26")){$surgeonFlag.surgeon$dispatch("26", new Object[]{this,url});return;}
        if (isBigMode) {
            mBigFragment.pullUpCommentFragment(url);
        } else {
            Navn.from().to(Uri.parse(url));
        }
    }

    @Override
    public void hideCommentFragment() {
        if (InstrumentAPI.support($surgeonFlag, "27")){$surgeonFlag.surgeon$dispatch("27", new Object[]{this});return;}
        if (isBigMode) {
            mBigFragment.hideCommentFragment();
        }
    }

    /**
     * In big mode the list holder's bottom bar is refreshed; in list mode the big fragment
     * reference is dropped so the next detail view is built from scratch.
     */
    @Override
    public void bottomBarReload() {
        if (InstrumentAPI.support($surgeonFlag, "28")){$surgeonFlag.surgeon$dispatch("28", new Object[]{this});return;}
        if (isBigMode) {
            ODViewHolder holder = getCurrentHolder();
            if (holder != null) {
                holder.refreshBottomBar();
            }
        } else {
            destroyBigFragment();
        }
    }

    /**
     * Returns the add-to-cart callback of the active view's trade provider, or null when there is
     * no holder or provider.
     */
    @Override
    public TradeService.Callback getAddCartCallBack() {
        if (InstrumentAPI.support($surgeonFlag, "29")){return (TradeService.Callback) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});}
        if (isBigMode) {
            if (mBigFragment.getTradeOperateProvider() != null) {
                return mBigFragment.getTradeOperateProvider().getAddCartCallBack();
            }
        } else {
            ODViewHolder holder = getCurrentHolder();
            if (holder != null && holder.getTradeOperateProvider() != null) {
                return holder.getTradeOperateProvider().getAddCartCallBack();
            }
        }

        return null;
    }

    /**
     * Same routing as getAddCartCallBack, for the order callback.
     */
    @Override
    public TradeService.Callback getOrderCallBack() {
        if (InstrumentAPI.support($surgeonFlag, "30")){return (TradeService.Callback) $surgeonFlag.surgeon$dispatch("30", new Object[]{this});}
        if (isBigMode) {
            if (mBigFragment.getTradeOperateProvider() != null) {
                return mBigFragment.getTradeOperateProvider().getOrderCallBack();
            }
        } else {
            ODViewHolder holder = getCurrentHolder();
            if (holder != null && holder.getTradeOperateProvider() != null) {
                return holder.getTradeOperateProvider().getOrderCallBack();
            }
        }

        return null;
    }

    /**
     * In big mode back is handed to the detail fragment and the activity stays open; otherwise the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (InstrumentAPI.support($surgeonFlag, "31")){$surgeonFlag.surgeon$dispatch("31", new Object[]{this});return;}
        if (mBigFragment != null && isBigMode) {
            mBigFragment.onBackPressed();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Builds the hidden detail fragment for the current offer once the thread is idle, so a later
     * drag or tap finds it ready.
     */
    public void preInitBigFragment() {
        if (InstrumentAPI.support($surgeonFlag, "32")){$surgeonFlag.surgeon$dispatch("32", new Object[]{this});return;}
        ThreadUtil.runInIdle(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this});return;}
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1", new Object[]{this});return;}
                        initBigFragment(getOfferId());
                    }
                });
            }
        });
    }

    /**
     * Loads the split-install resources into this activity on every call before returning them.
     */
    @Override
    public Resources getResources() {
        SplitInstallHelper.loadResources(this, super.getResources());
        return super.getResources();
    }


}

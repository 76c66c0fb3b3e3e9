/*
 * Builds a shop-page header entirely in code, with a collapsible brand area and a search bar laid
 * over its top. The brand area holds the background picture, logo, name, badges, the fans and
 * collection boxes, and a four-tab bar. The host passes scroll deltas to coreOverScrollBy, which
 * moves brandContainer by changing its topMargin between 0 and minus MAX_HEIGHT. animationHandler
 * then turns that offset into alpha and scale changes for the search bar, the toolbar icons and
 * the tabs. setBaseMellerelInfo should run before displayMellerelInfoRelativeDatas, which fills
 * the views, starts the image download and sets mIsCloudMarket, mUserId and mCompanyId. Those
 * fields are read later by tab clicks, the brand-panel click and the collection request, and
 * results go out through the two listener interfaces.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.wingnative.common.image.WNImageLoader;
import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.v5.wingnative.common.util.ImageUrlHelper;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.WNMellerelMtop;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelFavoriteInfo;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelInfo;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;

/**
 * 店铺主页 Header 布局
 */
public class WNMellerelHeadView extends RelativeLayout implements View.OnClickListener {
	// 店铺信息链接
    private final String INFO_URL = "http://mellerel.m.shop.example/page/archive.html?memberId=";
    // 店铺首页链接
    private final String INDEX_HOME = "http://mellerel.m.shop.example/module/index.html?memberId=";
    // 店铺动态链接
    private final String INDEX_FEED = "http://mp.shop.example/feed/view.html?platform=android&userId=";
    // 店铺热卖链接
    private final String INDEX_HOT = "http://mellerel.m.shop.example/modules/yunhotsale.html?memberId=";
    // 店铺新品链接
    private final String INDEX_NEW = "http://mellerel.m.shop.example/module/newarrivals.html?memberId=";
    // 店铺全部链接
    private final String INDEX_ALL = "http://mellerel.m.shop.example/module/offerlist.html?show_search=false&memberId=";
    /**
     * 头部背景图片
     **/
    private FrameLayout bgPicture;
    /** 公司名称 */
    private TextView companyNameText;
    /** 用户的粉丝数量*/
    private TextView fansNum;
    /** 用户的粉丝数量的单位*/
    private TextView fansNumUnit;
    
    /**
     * Both boxes are hidden when the shop has no company id. The collection box's background also
     * changes with the favourite state and the cloud-market flag.
     */
    private RelativeLayout fansView;
    /**
     * Its click listener calls dealCollect. Its background is replaced by yetFavorited or
     * addFavorite once data arrives.
     */
    private RelativeLayout collectionView;
    /** 用户收藏状态标识（'已收藏' or '收藏') */
    private TextView collectionInfo;

    /**
     * The selected state of the star mirrors the favourite state. Its image is switched between
     * the cloud and the normal selector drawable.
     */
    private ImageView star;
    /**
     * These white toolbar icons carry the tags read by onClick and the click listeners. They are
     * fully opaque while the header is expanded.
     */
    private ImageView wangBnt;
    private ImageView menuBnt;
    private ImageView backBnt;
    /**
     * These dark twins share LayoutParams with the white icons and have no tag or listener.
     * animationHandler fades them in as the white ones fade out.
     */
    private ImageView wangview;
    private ImageView menuview;
    private ImageView backview;

    /**
     * The badges are chained left to right with RIGHT_OF. A badge that does not apply is shrunk to
     * width 0 so the rest close up.
     */
    private ImageView shililogo;
    private ImageView chengxinlogo;
    private ImageView ratelogo;
    /**
     * The container holds facAuthIcon between two shadow lines and provides the id that the rate
     * logo hangs from.
     */
    private LinearLayout facAuthContainer;
    private ImageView facAuthIcon;

    /**
     * 店铺logo
     **/
    private ImageView logoimg;
    /**
     * 店铺名称后面的标记，用于标识云市场店铺
     **/
    private ImageView mMarketIcon;
    /**
     * 诚信通年限
     **/
    private TextView yearnum;
    /**
     * 搜索条的白色背景层，随滚动渐显
     **/
    private FrameLayout whiteGradient;
    /**
     * 顶部状态栏
     **/
    private FrameLayout searchBarContainer;
    /**
     * Tab 栏，响应切换事件
     **/
    private RelativeLayout tabContainer;
    /**
     * header 整体部分
     **/
    private FrameLayout brandContainer;
    /**
     * 顶部状态栏的搜索
     **/
    private TextView serachEdt;
    /**
     * Four slots indexed by tab position: 0 home, 1 all goods, 2 new or hot goods, 3 feed.
     * drawTabRelativeViews fills them during construction, and every loop in this class assumes
     * exactly 4.
     */
    private ImageView[] tabLightLines = new ImageView[4];
    private ImageView[] tabimags = new ImageView[4];
    private TextView[] tabtexts = new TextView[4];
    private RelativeLayout[] tabs = new RelativeLayout[4];
    /**
     * 搜索条的边界线，当顶部状态栏移动到上部时，显示。
     **/
    private ImageView searchBorderLine;
    /**
     * 品牌区域的布局参数，其 topMargin 决定 header 的位置
     **/
    private RelativeLayout.LayoutParams brandParam;
    /**
     * 搜索条的背景
     **/
    private Drawable searchbg;
    /**
     * These bounds are in dp.
     */
    private final float SEARCH_GRADIENT_UPPERBOUND = 105;
    private final float SEARCH_GRADIENT_LOWERBOUND = 0;
    private final float TAB_ANIMATION_LOWERBOUND = 105;
    private final float TAB_ANIMATION_UPPERBOUND = 122.5f;
    /**
     * Measured in dp, this is the furthest the brand area can move up. coreOverScrollBy converts
     * it to px and clamps topMargin at its negative, so 212.5 - 122.5 = 90 dp of the brand area
     * always stays on screen.
     */
    private final float MAX_HEIGHT = 122.5f;
    /** 店铺的memberId */
    private String mMemberId;
    /**
     * Both listeners may be null. onClick and tabListener check for null before calling.
     */
    private IonActionClickListener mActionClickListener;
    private IOnTabChangeListener mOnTabChangeListener;
    /**
     * This flag is set only through setBaseMellerelInfo. It adds yunwp=true to some tab URLs and
     * is one of the two inputs of mIsCloudMarket.
     */
    private boolean mIsYun;
    /** 店铺所属的公司ID */
    private String mCompanyId;
    /** 某些链接的构建需要此参数，例如店铺动态接口 */
    private String mUserId;
    /**
     * Holds the last argument given to displayMellerelInfoRelativeDatas, null included.
     */
    private WNMellerelInfo mWNMellerelInfo;
    /** 是否是云市场店铺 */
    private boolean mIsCloudMarket;

    /**
     * Every constructor calls initViews, so all child views and arrays exist as soon as
     * construction returns. No XML layout is inflated.
     */
    public WNMellerelHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public WNMellerelHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WNMellerelHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Dispatch is by the view tag. Exactly one flag is true per call, and an unknown tag or a
     * missing listener does nothing.
     */
    @Override
    public void onClick(View v) {
        if (mActionClickListener != null) {
            // backBnt, serachEdt, wangBnt and menuBnt are the only views that register this class
            // as their click listener. Each carries one of these tags.
            Object object = v.getTag();
            if ("goback".equals(object)) {
                mActionClickListener.onActionCilck(true, false, false, false);
            } else if ("search".equals(object)) {
                mActionClickListener.onActionCilck(false, true, false, false);
            } else if ("wangwang".equals(object)) {
                mActionClickListener.onActionCilck(false, false, true, false);
            } else if ("menu".equals(object)) {
                mActionClickListener.onActionCilck(false, false, false, true);
            }
        }
    }

    /**
     * 设置tab切换事件
     *
     * @param onTabChangeListener
     */
    public void setOnTabChangeListener(IOnTabChangeListener onTabChangeListener) {
        // Only one listener is kept. Passing null turns off tab callbacks, but the tab highlight
        // still changes on click.
        this.mOnTabChangeListener = onTabChangeListener;
    }

    /**
     * 响应点击事件
     *
     * @param onActionClickListener
     */
    public void setOnActionClickListener(IonActionClickListener onActionClickListener) {
        this.mActionClickListener = onActionClickListener;
    }

    //对于动画实现时的反射调用方法，即对于TopMargin的改变，会引起header高度的改变，这是对应于setBrandParam 和 getBrandParam
    public void setBrandParam(int topMargin) {
        // ObjectAnimator calls this on every frame of the snap-back. Calling setLayoutParams again
        // is what makes the container lay out at the new offset, and animationHandler keeps the
        // search bar and tabs in step with it.
        brandParam.topMargin = topMargin;
        brandContainer.setLayoutParams(brandParam);
        animationHandler(topMargin);
    }

    //获取topmargin
    public int getBrandParam() {
        // ObjectAnimator calls this when it needs the current value of the "brandParam" property.
        return brandParam.topMargin;
    }

    public FrameLayout getSearchBarContainer() {
        // The container is created in the constructor, so this never returns null.
        return searchBarContainer;
    }

    /**
     * 处理 header 的滚动偏移，会改变header的topmargin，从而改变header的位置
     */
    public boolean coreOverScrollBy(int deltaY, int scrollY) {
        // A positive deltaY moves the header up by deltaY px. Example: if dpToPx(122.5) is 245,
        // topMargin is -200 and deltaY is 60, then -260 is past -245 and the offset is clamped to
        // -245. With deltaY 30 it becomes -230.
        if (deltaY > 0) {
            // Once topMargin reaches the clamp, further upward deltas are ignored and
            // animationHandler is not called again.
            if (brandParam != null && brandParam.topMargin > -ConvertHelper.dpToPx(getContext(), MAX_HEIGHT)) {
                if (brandParam.topMargin + (-deltaY) < -ConvertHelper.dpToPx(getContext(), MAX_HEIGHT)) {
                    brandParam.topMargin = -ConvertHelper.dpToPx(getContext(), MAX_HEIGHT);
                    brandContainer.setLayoutParams(brandParam);
                    animationHandler(brandParam.topMargin);
                } else {
                    brandParam.topMargin = brandParam.topMargin + (-deltaY);
                    brandContainer.setLayoutParams(brandParam);
                    animationHandler(brandParam.topMargin);
                }
            }
        } else if (deltaY < 0) {
            // Snap back only once the scroll is within 5 px of the top. The animation runs over
            // 100 ms from the current topMargin to 0.
            if (deltaY + scrollY < 5) {
                if (brandParam != null) {
                    // The start value is read right before the animator is built, so the animation
                    // starts wherever the last upward scroll left the header.
                    int originTopMargin = brandParam.topMargin;
                    // ObjectAnimator finds setBrandParam and getBrandParam by reflection from the
                    // property name "brandParam". Renaming either method, or changing its int
                    // signature, stops the snap-back without any compile error.
                    ObjectAnimator animator = ObjectAnimator.ofInt(this, "brandParam", originTopMargin, 0);
                    // Each qualifying call starts a new animator. Nothing cancels one that is
                    // still running.
                    animator.setDuration(100);
                    animator.start();
                }

            }
        }
        // The method returns false whether or not the header moved.
        return false;
    }

    /**
     * Brand views must be built first, because addTabRelativeViews puts the tab bar inside
     * brandContainer. The search bar is added to this layout after the brand, so it draws on top
     * of it.
     */
    private void initViews(Context context) {
        // brandContainer has to exist first because addTabRelativeViews adds the tab bar into it,
        // and the search bar is added to this layout second so it draws above the brand.
        addBrandRelativeViews(context);
        addSearchRelativeViews(context);
        addTabRelativeViews(context);
    }

    /**
     * Call this before displayMellerelInfoRelativeDatas, because that method combines mIsYun with
     * the info's cloud-market flag.
     */
    public void setBaseMellerelInfo(String memberId, boolean isYun) {
        this.mIsYun = isYun;
        this.mMemberId = memberId;
    }

    public void setMemberId(String memberId) {
        // Only the member id changes here. mIsYun keeps its value.
        mMemberId = memberId;
    }

    /**
     * index must be 0 to 3, or the array access throws. The click goes through tabListener, so
     * selecting the current tab again is ignored.
     */
    public void switchTabWithIndex(int index) {
        // All four tabs are created in the constructor, so this null check passes for any index
        // from 0 to 3.
        if (tabs[index] != null) {
            tabs[index].performClick();
        }
    }

    /**
     * 设置店铺信息
     *
     * @param wnMellerelInfo 店铺头部信息
     * @return 店铺是否存在且已启用
     */
    public boolean displayMellerelInfoRelativeDatas(WNMellerelInfo wnMellerelInfo) {
        // It stays false for a null argument and for a missing or disabled shop.
        boolean ret = false;
        mWNMellerelInfo = wnMellerelInfo;
        if (null != wnMellerelInfo) {
            // A missing shop, or any status other than "enable", sends the user to the info page.
            // The host is finished when it is an Activity, and false is returned. A null argument
            // returns false and navigates nowhere.
            if (!wnMellerelInfo.isHasMellerel() || !TextUtils.equals("enable", wnMellerelInfo.getMellerelStatus())) {
                // mMemberId has to be set beforehand, because it is the only parameter appended to
                // the info page URL.
                String url = INFO_URL + mMemberId;
                ForwardHelper.forwardWithUrl(getContext(), url);
                // finish is skipped when the context is not an Activity, for example a wrapped
                // context, so the header then stays on screen.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            } else {
                ret = true;
                // 填充数据
                mUserId = wnMellerelInfo.getUserId();
                // mUserId and mCompanyId are read later by buildTargetUrl and dealCollect, so tab
                // clicks and the collection button depend on this branch having run.
                mCompanyId = wnMellerelInfo.getCompanyId();
                // The task keeps its own reference to the info. Its bitmaps are applied in
                // onPostExecute, after this method has returned.
                AsyncDownloadImage downloadImage = new AsyncDownloadImage(wnMellerelInfo);
                // An empty array is passed because doInBackground reads every URL from the info
                // object, not from its parameters.
                downloadImage.execute(new String[0]);
                // This must be set before yetFavorited or addFavorite run below, because both pick
                // their colours from it. mIsYun must already have been set through
                // setBaseMellerelInfo.
                mIsCloudMarket = (mIsYun && wnMellerelInfo.isCloudMarket());
                // The name view is single-line and ellipsized at the end, so long names are cut
                // off, not wrapped.
                companyNameText.setText(wnMellerelInfo.getCompanyName());
                // Without a company id, the fans and collection panels are hidden. dealCollect
                // also refuses to run without one.
                if (TextUtils.isEmpty(wnMellerelInfo.getCompanyId())) {
                    fansView.setVisibility(GONE);
                    collectionView.setVisibility(GONE);
                } else {
                    // Both helpers take the same raw favourite count, so the number and its unit
                    // always come from one value.
                    fansNum.setText(WNMellerelInfo.getFansCount(wnMellerelInfo.getBeFavedCount()));
                    fansNumUnit.setText(WNMellerelInfo.getFansUnit(wnMellerelInfo.getBeFavedCount()));
                    // The starting favourite state comes from the info. Later changes come only
                    // from dealCollect's server reply.
                    if (wnMellerelInfo.isBeFaved()) {
                        yetFavorited();
                    } else {
                        addFavorite();
                    }
                }
                if (!wnMellerelInfo.isShili()) {
                    // Width 0 together with INVISIBLE lets the badges chained by RIGHT_OF slide
                    // left, in the order logo, shili, chengxin, yearnum, fac auth, rate. INVISIBLE
                    // alone would keep the gap. Nothing here restores a width once it is set to 0.
                    shililogo.getLayoutParams().width = 0;
                    shililogo.setVisibility(View.INVISIBLE);
                }

                // An empty or "0" year hides both the year text and its badge.
                if (TextUtils.isEmpty(wnMellerelInfo.getTpYear()) || TextUtils.equals("0", wnMellerelInfo.getTpYear())) {
                    yearnum.getLayoutParams().width = 0;
                    yearnum.setVisibility(View.INVISIBLE);
                    chengxinlogo.getLayoutParams().width = 0;
                    chengxinlogo.setVisibility(View.INVISIBLE);
                } else {
                    // The year is shown as the raw string plus the 年 suffix. For example, "5" is
                    // shown as 5年.
                    yearnum.setText(wnMellerelInfo.getTpYear() + "年");
                }

                // An empty logo URL also makes AsyncDownloadImage skip that download, so the icon
                // would stay blank in any case.
                if (TextUtils.isEmpty(wnMellerelInfo.getFacAuthLogo())) {
                    facAuthContainer.getLayoutParams().width = 0;
                    facAuthContainer.setVisibility(View.INVISIBLE);
                }

                // 根据是否云市场店铺切换状态色
                if (mIsCloudMarket) {
                    // Tab 0's text is coloured before any tab is selected. tabListener sets every
                    // tab's colour again on the first click.
                    tabtexts[0].setTextColor(0xFFFF404C);
                    // A box already marked as followed keeps the white background that
                    // yetFavorited gave it. Only the unfollowed box takes the red.
                    if (!wnMellerelInfo.isBeFaved()) {
                        collectionView.setBackgroundColor(0xFFFF404C);
                    }
                    // This replaces the orange colour set in createFansCollectionRelativeViews.
                    fansView.setBackgroundColor(0xFF333333);
                    // The light lines are given the accent colour in both branches, but all four
                    // are still GONE. tabListener recolours them when a tab is clicked.
                    for (int i = 0; i < 4; i ++) {
                        tabLightLines[i].setBackgroundColor(0xFFFF404C);
                    }
                    // mMarketIcon gets an image only here, so outside the cloud-market case it
                    // stays empty beside the company name.
                    mMarketIcon.setImageResource(R.drawable.icon_wn_cloud_market);
                    tabimags[0].setBackgroundResource(R.drawable.selector_mellerel_tab_cloud_home_drawable);
                    tabimags[1].setBackgroundResource(R.drawable.selector_mellerel_tab_all_cloud_drawable);
                    tabimags[3].setBackgroundResource(R.drawable.selector_mellerel_tab_dynamic_cloud_drawable);
                    // Index 2 shows the hot-sale icon and text here, matching buildTargetUrl,
                    // which sends index 2 to INDEX_HOT for cloud-market shops.
                    tabimags[2].setBackgroundResource(R.drawable.selector_mellerel_tab_hot_drawable);
                    tabtexts[2].setText("店铺热销");
                } else {
                    // Outside the cloud-market case, tab 2 keeps its new-arrivals icon and text,
                    // which matches buildTargetUrl sending index 2 to INDEX_NEW.
                    for (int i = 0; i < 4; i ++) {
                        tabLightLines[i].setBackgroundColor(0xFFFF404C);
                    }
                    // The tab icons are state-list backgrounds, and the selected state that
                    // tabListener sets picks the highlighted image.
                    tabimags[0].setBackgroundResource(R.drawable.selector_mellerel_tab_home_drawable);
                    tabimags[1].setBackgroundResource(R.drawable.selector_mellerel_tab_all_drawable);
                    tabimags[2].setBackgroundResource(R.drawable.selector_mellerel_tab_new_drawable);
                    tabimags[3].setBackgroundResource(R.drawable.selector_mellerel_tab_dynamic_drawable);
                }

            }
        }
        // A true result means the shop exists, its status is "enable", and the views have been
        // filled.
        return ret;
    }

    /**
     * The server's reply decides the state shown, not the previous state. A null reply leaves both
     * the star and the fans count unchanged.
     */
    private void dealCollect() {
        // Without both ids a click does nothing at all, with no request and no toast. mCompanyId
        // is only set by a successful displayMellerelInfoRelativeDatas.
        if (!TextUtils.isEmpty(mMemberId)
                && !TextUtils.isEmpty(mCompanyId)) {
            // 发起收藏或取消收藏请求
            WNMellerelMtop.addOrCancelFavoriteWithCompanyId(mMemberId, mCompanyId, new V5RequestListener<WNMellerelFavoriteInfo>() {
                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, WNMellerelFavoriteInfo res) {
                    // The reply carries both the new favourite flag and the new count, so the
                    // star, the text and the fans number are all taken from it.
                    if (null != res) {
                        if (res.isFaved()) {
                            yetFavorited();
                            Toast.makeText(getContext(), "您已收藏本公司！", Toast.LENGTH_SHORT).show();
                        } else {
                            addFavorite();
                            Toast.makeText(getContext(), "您取消收藏本公司！", Toast.LENGTH_SHORT).show();
                        }

                        // The fans count is refreshed from the reply's count, which need not be
                        // the old count plus or minus one.
                        fansNum.setText(WNMellerelInfo.getFansCount(res.getBeFavedCount()));
                        fansNumUnit.setText(WNMellerelInfo.getFansUnit(res.getBeFavedCount()));
                    }
                }
            });

        }
    }

    /**
     * 添加搜索条目相关的view
     */
    private void addSearchRelativeViews(Context context) {
        // The container is created before drawSearchRelativeViews, which fills it and gives it its
        // gradient background.
        searchBarContainer = new FrameLayout(context);
        drawSearchRelativeViews(context);
        // These 45 dp RelativeLayout params replace the FrameLayout params that
        // drawSearchRelativeViews set, because addView applies the params it is given.
        RelativeLayout.LayoutParams navlayout_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 45));
        // The bar is added second, so it draws on top of brandContainer and stays pinned while
        // only the brand area moves.
        addView(searchBarContainer, navlayout_Params);
    }

    // 添加Tab页签相关的VIEW
    private void addTabRelativeViews(Context context) {
        // The tab bar is a RelativeLayout so each tab can be pinned to an edge or to another tab's
        // id.
        tabContainer = new RelativeLayout(context);

        // The 62.5 dp height leaves room for a 10 dp top margin, a 25 dp icon and the 12 sp label
        // 10 dp above the bottom.
        final FrameLayout.LayoutParams tb_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 62.5f));
        // Puts the tab bar right below the 150 dp background picture.
        tb_param.topMargin = ConvertHelper.dpToPx(context, 150);
        drawTabRelativeViews(context);

        // The tab bar is added to brandContainer last, after the background, brand panel and fans
        // panel, so it scrolls together with the brand area.
        brandContainer.addView(tabContainer, tb_param);
    }

    /**
     * 添加品牌相关的VIEW
     */
    private void addBrandRelativeViews(Context context) {
        // The container must exist before drawBrandRelativeViews, because every part of the brand
        // area is added straight into it.
        brandContainer = new FrameLayout(context);
        drawBrandRelativeViews(context);
        // 212.5 dp = 150 dp background + 62.5 dp tab bar. At full collapse (-122.5 dp) the tab bar
        // spans 27.5 to 90 dp from the top, so 45 dp of it shows under the 45 dp search bar.
        brandParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 212.5f));
        // This same params object is later changed in place. Its topMargin is the scroll state
        // that coreOverScrollBy and setBrandParam read and write.
        addView(brandContainer, brandParam);
    }

    /**
     * 绘制tab相关的元素
     */
    private void drawTabRelativeViews(Context context) {
        // The unselected tab colour is the same grey that tabListener uses when it resets the
        // tabs.
        int normalTextColor = Color.rgb(102, 102, 102);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The full screen width is used here, not this view's width, which is still unknown during
        // construction.
        int width = dm.widthPixels;
        // Four 68 dp tabs with five equal gaps. Example: 1080 px wide with 68 dp = 204 px gives
        // (1080 - 816) / 5 = 52 px. On screens narrower than 4 × 68 dp the gap becomes negative.
        int margin = (int) (((float) width - ConvertHelper.dpToPx(context, 68) * 4) / 5);
        tabContainer.setBackgroundColor(Color.WHITE);
        tabs[0] = new RelativeLayout(context);
        // Only tabs 0 and 3 get ids, because tab 1 and tab 2 are positioned against them.
        tabs[0].setId(R.id.wn_mellerel_tab_container_one);
        RelativeLayout.LayoutParams tab01_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 68),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // With tab 0 at the left edge plus margin and tab 3 at the right edge minus margin, tabs 1
        // and 2 complete the five equal gaps.
        tab01_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tab01_param.leftMargin = margin;

        tabs[1] = new RelativeLayout(context);
        final RelativeLayout.LayoutParams tab02_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 68),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        tab02_param.addRule(RelativeLayout.RIGHT_OF, R.id.wn_mellerel_tab_container_one);
        tab02_param.leftMargin = margin;

        tabs[2] = new RelativeLayout(context);
        final RelativeLayout.LayoutParams tab03_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 68),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Tabs 0 and 3 are pinned to the edges. Tab 1 hangs RIGHT_OF tab 0 and tab 2 hangs LEFT_OF
        // tab 3, so only those two carry ids.
        tab03_param.addRule(RelativeLayout.LEFT_OF, R.id.wn_mellerel_tab_container_three);
        tab03_param.rightMargin = margin;

        tabs[3] = new RelativeLayout(context);
        tabs[3].setId(R.id.wn_mellerel_tab_container_three);
        final RelativeLayout.LayoutParams tab04_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 68),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        tab04_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tab04_param.rightMargin = margin;

        // One 25 dp icon view per tab, with no image until displayMellerelInfoRelativeDatas sets a
        // selector background.
        tabimags[0] = new ImageView(context);
        final RelativeLayout.LayoutParams img01_parm = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 25),
                ConvertHelper.dpToPx(context, 25)
        );
        img01_parm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        img01_parm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The icon sits 10 dp from the top, and the label sits 10 dp from the bottom of the 62.5
        // dp tab.
        img01_parm.topMargin = ConvertHelper.dpToPx(context, 10);

        tabtexts[0] = new TextView(context);
        // Labels are fixed here. Only tab 2's label is changed later, for cloud-market shops.
        tabtexts[0].setText("店铺首页");
        tabtexts[0].setTextColor(normalTextColor);
        // 12 sp is the label's resting size. animationHandler sets it again on each frame and
        // tabUpper raises it to 16 sp.
        tabtexts[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        final RelativeLayout.LayoutParams text01_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        text01_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        text01_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text01_param.bottomMargin = ConvertHelper.dpToPx(context, 10);
        tabs[0].addView(tabimags[0], img01_parm);
        tabs[0].addView(tabtexts[0], text01_param);

        tabimags[1] = new ImageView(context);
        tabtexts[1] = new TextView(context);
        tabtexts[1].setText("全部商品");
        tabtexts[1].setTextColor(normalTextColor);
        tabtexts[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The same img01_parm and text01_param instances are shared by all four tabs, so editing
        // one of them moves every tab.
        tabs[1].addView(tabimags[1], img01_parm);
        tabs[1].addView(tabtexts[1], text01_param);

        tabimags[2] = new ImageView(context);
        tabtexts[2] = new TextView(context);
        // For cloud-market shops this label is replaced by 店铺热销 to match the hot-sale URL.
        tabtexts[2].setText("新品上架");
        tabtexts[2].setTextColor(normalTextColor);
        tabtexts[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabs[2].addView(tabimags[2], img01_parm);
        tabs[2].addView(tabtexts[2], text01_param);

        tabimags[3] = new ImageView(context);
        tabtexts[3] = new TextView(context);
        tabtexts[3].setText("店铺动态");
        tabtexts[3].setTextColor(normalTextColor);
        tabtexts[3].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabs[3].addView(tabimags[3], img01_parm);
        tabs[3].addView(tabtexts[3], text01_param);

        ImageView tabBorderLine = new ImageView(context);
        // A 1 dp grey line along the bottom of the tab bar, under the light lines.
        tabBorderLine.setBackgroundColor(Color.parseColor("#dddddd"));
        RelativeLayout.LayoutParams border_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 1));
        border_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabContainer.addView(tabBorderLine, border_param);

        // Each light line uses the same edge and id rules as its tab, so it sits under that tab.
        tabLightLines[0] = new ImageView(context);
        // All light lines start GONE, so no tab looks selected until the first click or
        // switchTabWithIndex.
        tabLightLines[0].setVisibility(View.GONE);
        tabLightLines[0].setId(R.id.wn_mellerel_tab_line_one);
        RelativeLayout.LayoutParams light_param1 = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 68), ConvertHelper.dpToPx(context, 2));
        light_param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        light_param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        light_param1.leftMargin = margin;
        tabContainer.addView(tabLightLines[0], light_param1);

        tabLightLines[1] = new ImageView(context);
        tabLightLines[1].setVisibility(View.GONE);
        RelativeLayout.LayoutParams light_param2 = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 68), ConvertHelper.dpToPx(context, 2));
        light_param2.addRule(RelativeLayout.RIGHT_OF, R.id.wn_mellerel_tab_container_one);
        light_param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        light_param2.leftMargin = margin;
        tabContainer.addView(tabLightLines[1], light_param2);

        tabLightLines[2] = new ImageView(context);
        tabLightLines[2].setVisibility(View.GONE);
        RelativeLayout.LayoutParams light_param3 = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 68), ConvertHelper.dpToPx(context, 2));
        light_param3.addRule(RelativeLayout.LEFT_OF, R.id.wn_mellerel_tab_container_three);
        light_param3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        light_param3.rightMargin = margin;
        tabContainer.addView(tabLightLines[2], light_param3);

        tabLightLines[3] = new ImageView(context);
        tabLightLines[3].setId(R.id.wn_mellerel_tab_line_four);
        tabLightLines[3].setVisibility(View.GONE);
        RelativeLayout.LayoutParams light_param4 = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 68), ConvertHelper.dpToPx(context, 2));
        light_param4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        light_param4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        light_param4.rightMargin = margin;
        tabContainer.addView(tabLightLines[3], light_param4);

        // Tags hold the tab index as a string. tabListener parses it back into an array index.
        tabs[0].setClickable(true);
        tabs[0].setTag("0");
        tabs[1].setClickable(true);
        tabs[1].setTag("1");
        tabs[2].setClickable(true);
        tabs[2].setTag("2");
        tabs[3].setClickable(true);
        tabs[3].setTag("3");
        // One shared listener handles all four tabs and tells them apart only by tag.
        tabs[0].setOnClickListener(tabListener);
        tabs[1].setOnClickListener(tabListener);
        tabs[2].setOnClickListener(tabListener);
        tabs[3].setOnClickListener(tabListener);

        // The tabs are added after the border and light lines, so they draw above them. Having no
        // background, they leave the lines visible.
        tabContainer.addView(tabs[0], tab01_param);
        tabContainer.addView(tabs[1], tab02_param);
        tabContainer.addView(tabs[2], tab03_param);
        tabContainer.addView(tabs[3], tab04_param);
    }

    /**
     * 绘制品牌相关的元素
     */
    private void drawBrandRelativeViews(Context context) {
        // The order of addView calls decides the drawing order: background at the bottom, then the
        // brand panel, then the fans and collection panel. The tab bar comes later.
        drawBackgroundPictureViews(context);
        drawCompanyRelativeViews(context);
        createFansCollectionRelativeViews(context);
    }

    /**
     * 创建 粉丝 收藏装饰控件
     * @param context 上下文
     */
    private void createFansCollectionRelativeViews(Context context) {
        // The fans box is pinned left and the collection box hangs RIGHT_OF it by id. Each is 40
        // dp square, and the pair is right-aligned 100 dp from the top of the header.
        RelativeLayout fcPanel = new RelativeLayout(context);
        // This id is what collection_param refers to with RIGHT_OF.
        int fansViewID = R.id.wn_mellerel_info_fans;
        fansView = new RelativeLayout(context);
        fansView.setId(fansViewID);
        // The default orange stays unless the cloud-market branch in
        // displayMellerelInfoRelativeDatas sets dark grey.
        fansView.setBackgroundColor(Color.rgb(229, 103, 0));
        fansView.setMinimumWidth(ConvertHelper.dpToPx(context, 40));
        RelativeLayout.LayoutParams fans_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 40),
                ConvertHelper.dpToPx(context, 40)
        );
        fans_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The number and its unit sit side by side in this row, centred above the 粉丝 label.
        LinearLayout fansNumPanel = new LinearLayout(context);
        fansNumPanel.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams fansNumParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int fansInfo = R.id.wn_mellerel_info_fans_info;
        // ABOVE refers to fansInfo, whose id is assigned to the label further down. It is resolved
        // at layout time.
        fansNumParam.addRule(RelativeLayout.ABOVE, fansInfo);
        fansNumParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fansNumParam.setMargins(0, ConvertHelper.dpToPx(context, 5), 0, 0);
        fansView.addView(fansNumPanel, fansNumParam);
        fansNum = new TextView(context);
        fansNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        fansNum.setTextColor(Color.WHITE);
        // Weight 0 lets both texts keep their natural widths in the horizontal row.
        LinearLayout.LayoutParams fansNumPanelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        fansNumPanel.addView(fansNum, fansNumPanelParam);
        fansNumUnit = new TextView(context);
        fansNumUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        fansNumUnit.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams fansNumPanelParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        fansNumPanel.addView(fansNumUnit, fansNumPanelParam1);
        TextView fansInfoTextView = new TextView(context);
        fansInfoTextView.setId(fansInfo);
        fansInfoTextView.setText("粉丝");
        fansInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        fansInfoTextView.setTextColor(Color.WHITE);
        fansInfoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The label is 40 dp wide, the same as the box, and its text is centred horizontally
        // inside it.
        RelativeLayout.LayoutParams fansInfoParam = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 40), RelativeLayout.LayoutParams.WRAP_CONTENT);
        fansInfoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fansInfoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fansInfoParam.setMargins(0, 0, 0, ConvertHelper.dpToPx(context, 5));
        fansView.addView(fansInfoTextView, fansInfoParam);
        fcPanel.addView(fansView, fans_param);

        collectionView = new RelativeLayout(context);
        // This grey is only the colour before any data arrives. yetFavorited or addFavorite
        // replace it.
        collectionView.setBackgroundColor(Color.rgb(70, 70, 70));
        RelativeLayout.LayoutParams collection_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 40),
                ConvertHelper.dpToPx(context, 40)
        );
        collection_param.addRule(RelativeLayout.RIGHT_OF, fansViewID);
        fcPanel.addView(collectionView, collection_param);

        // 15 dp star at the top of the 40 dp box. Its image comes from the favourite-state
        // methods.
        star = new ImageView(context);
        RelativeLayout.LayoutParams star_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 15),
                ConvertHelper.dpToPx(context, 15)
        );
        star_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        star_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        star_param.setMargins(0, ConvertHelper.dpToPx(context, 5), 0, 0);
        collectionView.addView(star, star_param);
        collectionInfo = new TextView(context);
        collectionInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        collectionInfo.setTextColor(Color.WHITE);
        collectionInfo.setText("收藏");
        RelativeLayout.LayoutParams collectioninfo_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each click sends a new add-or-cancel request. The view waits for the server reply before
        // changing state.
        collectionView.setClickable(true);
        collectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dealCollect();
            }
        });
        collectioninfo_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        collectioninfo_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        collectioninfo_param.setMargins(0, 0, 0, ConvertHelper.dpToPx(context, 5));
        collectionView.addView(collectionInfo, collectioninfo_param);
        // Example: the panel spans 100 to 140 dp from the header top, inside the brand panel's 95
        // to 145 dp band and above the 150 dp edge of the background.
        FrameLayout.LayoutParams fc_param = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertHelper.dpToPx(context, 40));
        fc_param.gravity = Gravity.RIGHT;
        fc_param.topMargin = ConvertHelper.dpToPx(context, 100);
        brandContainer.addView(fcPanel, fc_param);
    }

    /**
     * 已关注显示
     */
    private void yetFavorited() {
        // mIsCloudMarket must already be set, because this branch decides the box and text
        // colours.
        if (mIsCloudMarket) {
            collectionView.setBackgroundColor(Color.WHITE);
            star.setImageResource(R.drawable.selector_favorite_status_cloud_drawable);
            collectionInfo.setTextColor(0xFFFF404C);
        } else {
            collectionView.setBackgroundColor(0xFFCD1D00);
            collectionInfo.setTextColor(Color.WHITE);
            star.setImageResource(R.drawable.selector_favorite_status_drawable);
        }
        // The selected flag picks the filled star from the selector drawable set just above.
        star.setSelected(true);
        collectionInfo.setText("已收藏");
    }

    /**
     * Not-followed state. The text is always white, and the box colour depends on mIsCloudMarket.
     */
    private void addFavorite() {
        if (mIsCloudMarket) {
            star.setImageResource(R.drawable.selector_favorite_status_cloud_drawable);
            collectionView.setBackgroundColor(0xFFFF404C);
        } else {
            star.setImageResource(R.drawable.selector_favorite_status_drawable);
            // The non-cloud unfollowed colour is orange, so the box looks different from the
            // followed red.
            collectionView.setBackgroundColor(Color.rgb(255, 115, 0));
        }
        star.setSelected(false);
        collectionInfo.setTextColor(Color.WHITE);
        collectionInfo.setText("收藏");
    }


    /**
     * Builds the fac auth badge framed by two shadow lines. It returns its id so the rate logo can
     * be placed RIGHT_OF it. The two lines share one LayoutParams.
     */
    private int createFacAuthRelativeViews(Context context, RelativeLayout brandPanel, int yearNumId) {
        facAuthContainer = new LinearLayout(context);
        // The 9 dp left padding spaces the container away from the year text, where the other
        // badges use a 10 dp left margin.
        facAuthContainer.setPadding(ConvertHelper.dpToPx(context, 9), 0, 0, 0);
        int facAuthId = R.id.wn_mellerel_fac_auth;
        facAuthContainer.setId(facAuthId);
        facAuthContainer.removeAllViews();
        facAuthContainer.setGravity(Gravity.CENTER_VERTICAL);
        facAuthContainer.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout leftLineContainer = drawShadowLine(context);
        // The two lines share these 2 × 20 dp params, matching the strip size drawShadowLine
        // builds.
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 2),
                ConvertHelper.dpToPx(context, 20));
        facAuthContainer.addView(leftLineContainer, lineLayoutParams);

        facAuthIcon = new ImageView(context);
        facAuthIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams facAuthLayoutParams =
                new LinearLayout.LayoutParams(
                        ConvertHelper.dpToPx(context, 16),
                        ConvertHelper.dpToPx(context, 16));
        // The 9 dp margins on both sides of the 16 dp icon separate it from the two lines.
        facAuthLayoutParams.setMargins(ConvertHelper.dpToPx(context, 9), 0, ConvertHelper.dpToPx(context, 9), 0);
        facAuthContainer.addView(facAuthIcon, facAuthLayoutParams);

        RelativeLayout rightLineContainer = drawShadowLine(context);
        facAuthContainer.addView(rightLineContainer, lineLayoutParams);

        // The container is 20 dp high, taller than the 16 dp badges, which is why its bottom
        // margin is 1 dp, not 3.
        RelativeLayout.LayoutParams facAuthParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertHelper.dpToPx(context, 20));
        facAuthParam.addRule(RelativeLayout.RIGHT_OF, yearNumId);
        facAuthParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        facAuthParam.setMargins(0, 0, 0, ConvertHelper.dpToPx(context, 1));
        brandPanel.addView(facAuthContainer, facAuthParam);

        // The caller needs this id for the rate logo's RIGHT_OF rule.
        return facAuthId;
    }

    /**
     * A 2 × 20 dp translucent dark strip with a 0.5 × 16 dp white line centred in it. LayoutParams
     * resolves to RelativeLayout.LayoutParams because this class extends RelativeLayout.
     */
    private RelativeLayout drawShadowLine(Context context) {
        RelativeLayout lineContainer = new RelativeLayout(context);
        lineContainer.removeAllViews();
        View leftAfterLine = new View(context);
        leftAfterLine.setBackgroundColor(Color.parseColor("#10000000"));
        LayoutParams leftAfterParams = new LayoutParams(
                ConvertHelper.dpToPx(context, 2),
                ConvertHelper.dpToPx(context, 20));
        // The dark strip fills the whole 2 × 20 dp container, and the thinner white line is drawn
        // over it.
        lineContainer.addView(leftAfterLine, leftAfterParams);

        View beforeLine = new View(context);
        beforeLine.setBackgroundColor(Color.WHITE);
        LayoutParams beforeParams = new LayoutParams(
                ConvertHelper.dpToPx(context, 0.5f),
                ConvertHelper.dpToPx(context, 16));
        // Centring the 16 dp line in the 20 dp strip leaves 2 dp of dark strip above and below it.
        beforeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineContainer.addView(beforeLine, beforeParams);
        return lineContainer;
    }

    /**
     * 绘制品牌相关信息
     **/
    private void drawCompanyRelativeViews(Context context) {
        // The whole panel is one click target that opens the shop info page.
        RelativeLayout brandPanel = new RelativeLayout(context);
        brandPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMemberId is read at click time, so setting it after construction still takes
                // effect. Cloud-market shops open a different info page.
                String url = INFO_URL + mMemberId;
                if (mIsCloudMarket) {
                    url = "http://yun.m.shop.example/page/sellerinfo.html?memberId=" + mMemberId;
                }
                ForwardHelper.forwardWithUrl(getContext(), url);
            }
        });
        // The logo stays empty until onPostExecute sets either the downloaded bitmap or the
        // default logo.
        logoimg = new ImageView(context);
        logoimg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int logoId = R.id.wn_mellerel_company_image;
        logoimg.setId(logoId);
        RelativeLayout.LayoutParams logo_param = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 50),
                ConvertHelper.dpToPx(context, 50)
        );
        // The 50 dp logo is as tall as the panel. The name hangs to its right and the badges sit
        // along the bottom.
        logo_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        brandPanel.addView(logoimg, logo_param);

        // 公司名字
        LinearLayout companyContainer = new LinearLayout(context);
        companyContainer.setOrientation(LinearLayout.HORIZONTAL);
        companyContainer.setGravity(Gravity.CENTER_VERTICAL);

        // The name is white with a black shadow so it stays readable on any background picture.
        companyNameText = new TextView(context);
        companyNameText.setSingleLine(true);
        companyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        companyNameText.setTextColor(Color.WHITE);
        companyNameText.setShadowLayer(10, 2, 2, Color.BLACK);
        companyNameText.setEllipsize(TextUtils.TruncateAt.END);
        companyNameText.setSingleLine(true);
        LinearLayout.LayoutParams companyNameParms = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        companyContainer.addView(companyNameText, companyNameParms);

        mMarketIcon = new ImageView(context);
        // With no image set, this WRAP_CONTENT icon takes up no space apart from its margins.
        LinearLayout.LayoutParams marketParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        marketParams.leftMargin = ConvertHelper.dpToPx(context, 6);
        marketParams.topMargin = ConvertHelper.dpToPx(context, 1);
        companyContainer.addView(mMarketIcon, marketParams);

        RelativeLayout.LayoutParams companyContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without a vertical rule the name sits at the top of the panel, above the bottom-aligned
        // badges.
        companyContainerParams.addRule(RelativeLayout.RIGHT_OF, logoId);
        companyContainerParams.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, 0);
        brandPanel.addView(companyContainer, companyContainerParams);


        // 实力商家logo
        shililogo = new ImageView(context);
        // The shili id anchors chengxinlogo. If shililogo is shrunk to width 0, chengxinlogo moves
        // left to just after the logo.
        int shili = R.id.wn_mellerel_lishi;
        shililogo.setId(shili);
        shililogo.setImageResource(R.drawable.icon_wn_niu_logo);
        RelativeLayout.LayoutParams shiliParam = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 16),
                ConvertHelper.dpToPx(context, 16)
        );
        // The badges are bottom-aligned with a 3 dp margin, so they form a row beneath the name.
        shiliParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shiliParam.addRule(RelativeLayout.RIGHT_OF, logoId);
        shiliParam.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, ConvertHelper.dpToPx(context, 3));
        brandPanel.addView(shililogo, shiliParam);

        // 诚信通logo
        chengxinlogo = new ImageView(context);
        // The chengxin id anchors yearnum. Both views are hidden together when the year is empty
        // or "0".
        int chengxinId = R.id.wn_mellerel_chengxin;
        chengxinlogo.setId(chengxinId);
        chengxinlogo.setImageResource(R.drawable.icon_wn_cheng_logo);
        RelativeLayout.LayoutParams chengxinParam = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 16),
                ConvertHelper.dpToPx(context, 16)
        );
        chengxinParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chengxinParam.addRule(RelativeLayout.RIGHT_OF, shili);
        chengxinParam.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, ConvertHelper.dpToPx(context, 3));
        brandPanel.addView(chengxinlogo, chengxinParam);

        // 诚信通年限
        yearnum = new TextView(context);
        yearnum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        yearnum.setTextColor(Color.WHITE);
        yearnum.setShadowLayer(10, 2, 2, Color.BLACK);
        int yearnumId = R.id.wn_mellerel_year_num;
        // yearnumId is passed to createFacAuthRelativeViews to anchor the fac auth container.
        yearnum.setId(yearnumId);

        RelativeLayout.LayoutParams yearParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yearParam.addRule(RelativeLayout.RIGHT_OF, chengxinId);
        yearParam.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, ConvertHelper.dpToPx(context, 3));
        brandPanel.addView(yearnum, yearParam);

        // The returned id keeps the chain intact: the rate logo is placed after the fac auth
        // container.
        int facAuthId = createFacAuthRelativeViews(context, brandPanel, yearnumId);
        // 回头率图标
        ratelogo = new ImageView(context);
        // FIT_START scales the rate image into 80 × 16 dp and keeps it flush left next to the
        // previous badge.
        ratelogo.setScaleType(ImageView.ScaleType.FIT_START);

        RelativeLayout.LayoutParams rateParam = new RelativeLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 80),
                ConvertHelper.dpToPx(context, 16));
        rateParam.addRule(RelativeLayout.RIGHT_OF, facAuthId);
        rateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rateParam.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, ConvertHelper.dpToPx(context, 3));
        brandPanel.addView(ratelogo, rateParam);

        // The panel is a fixed 308 dp wide, so badges that run past that width are clipped.
        FrameLayout.LayoutParams brand_param = new FrameLayout.LayoutParams(
                ConvertHelper.dpToPx(context, 308),
                ConvertHelper.dpToPx(context, 50)
        );
        // The panel spans 95 to 145 dp from the header top, inside the 150 dp background.
        brand_param.topMargin = ConvertHelper.dpToPx(context, 95);
        brandContainer.addView(brandPanel, brand_param);
    }

    /**
     * 绘制头部背景图片
     **/
    private void drawBackgroundPictureViews(Context context) {
        // White is shown until onPostExecute replaces it with the downloaded picture. If no
        // picture arrives, it stays white.
        bgPicture = new FrameLayout(context);
        bgPicture.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams bg_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ConvertHelper.dpToPx(context, 150)
        );
        // 150 dp high, which is also the top margin of the tab bar, so the two meet with no gap.
        brandContainer.addView(bgPicture, bg_param);
    }

    /**
     * 绘制添加搜索条相关的元素
     */
    private void drawSearchRelativeViews(final Context context) {

        // This runs from the constructor before layout, so getWidth() is still 0. As a background,
        // the gradient is stretched to the container's bounds.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#CC000000"), Color.parseColor("#20000000")});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(getWidth(), ConvertHelper.dpToPx(context, 40));
        // setBackground exists only from API 16. Older versions use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            searchBarContainer.setBackground(gradientDrawable);
        } else {
            searchBarContainer.setBackgroundDrawable(gradientDrawable);
        }
        // The gradient is dimmed to alpha 200 once and keeps that alpha. Only the white layer
        // above it fades.
        searchBarContainer.getBackground().setAlpha(200);
        FrameLayout.LayoutParams navGrad_param = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 45));
        // This is replaced when addSearchRelativeViews adds the container with its own params.
        searchBarContainer.setLayoutParams(navGrad_param);


        // Added before navPanel so the white layer stays behind the buttons. It starts fully
        // transparent.
        whiteGradient = new FrameLayout(context);
        FrameLayout.LayoutParams white_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        whiteGradient.setBackgroundColor(Color.WHITE);
        // The white layer starts invisible. animationHandler raises its alpha as the header moves
        // up.
        whiteGradient.getBackground().setAlpha(0);
        searchBarContainer.addView(whiteGradient, white_param);


        // The panel holds the buttons and the search field and is added last so it draws above the
        // white layer.
        RelativeLayout navPanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams nav_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 45));

        Resources resources = this.getContext().getResources();

        // Each button is a pair of stacked images sharing one LayoutParams: a dark one here and a
        // white one below. animationHandler cross-fades them. Only the white one has the tag, id
        // and click listener.
        backview = new ImageView(context);
        backview.setImageResource(R.drawable.icon_wn_action_back_black);
        // The back button is 35 dp wide with 15 dp left padding, so its icon sits close to the
        // screen edge.
        RelativeLayout.LayoutParams back_Param = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 35), ConvertHelper.dpToPx(context, 45));
        back_Param.addRule(RelativeLayout.CENTER_VERTICAL);
        back_Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backview.setPadding(ConvertHelper.dpToPx(context, 15), ConvertHelper.dpToPx(context, 12.5f), ConvertHelper.dpToPx(context, 0), ConvertHelper.dpToPx(context, 12.5f));
        navPanel.addView(backview, back_Param);


        // The white back button is added after its dark twin, so it draws on top with the same
        // params.
        backBnt = new ImageView(context);
        backBnt.setTag("goback");
        int goback = R.id.wn_mellerel_action_back;
        backBnt.setId(goback);
        backBnt.setImageResource(R.drawable.icon_wn_action_back_white);
        backBnt.setOnClickListener(this);
        backBnt.setPadding(
                ConvertHelper.dpToPx(context, 15),
                ConvertHelper.dpToPx(context, 12.5f),
                ConvertHelper.dpToPx(context, 0),
                ConvertHelper.dpToPx(context, 12.5f));
        backBnt.setBackgroundColor(0);
        // Both back views use back_Param, which is where the search field's RIGHT_OF rule points.
        navPanel.addView(backBnt, back_Param);


        wangview = new ImageView(context);
        wangview.setImageResource(R.drawable.icon_wn_action_wangwang);
        // The wangwang buttons sit just left of the menu buttons, and the search field ends at
        // their left edge.
        RelativeLayout.LayoutParams wang_Param = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 45), ConvertHelper.dpToPx(context, 45));
        wang_Param.addRule(RelativeLayout.CENTER_VERTICAL);
        int wnMellerelActionMenuId = R.id.wn_mellerel_action_menu;
        // This refers to the menu id that is set on menuBnt further down. RelativeLayout resolves
        // ids at layout time, so the order of addView does not matter.
        wang_Param.addRule(RelativeLayout.LEFT_OF, wnMellerelActionMenuId);
        // A 45 dp box with 12.5 dp padding on each side leaves a 20 dp area for the icon.
        int dpToPx = ConvertHelper.dpToPx(context, 12.5f);
        wangview.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        navPanel.addView(wangview, wang_Param);

        wangBnt = new ImageView(context);
        wangBnt.setTag("wangwang");
        wangBnt.setImageResource(R.drawable.icon_wn_action_wangwang_white);
        int wnMellerelActionWangId = R.id.wn_mellerel_action_wang;
        wangBnt.setId(wnMellerelActionWangId);
        wangBnt.setOnClickListener(this);
        wangBnt.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        wangBnt.setBackgroundColor(9);
        navPanel.addView(wangBnt, wang_Param);

        menuview = new ImageView(context);
        menuview.setImageResource(R.drawable.icon_wn_action_more_black);
        // The menu pair is pinned to the right edge, and the wangwang pair is placed against it by
        // id.
        RelativeLayout.LayoutParams menu_Param = new RelativeLayout.LayoutParams(ConvertHelper.dpToPx(context, 45), ConvertHelper.dpToPx(context, 45));
        menu_Param.addRule(RelativeLayout.CENTER_VERTICAL);
        menu_Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuview.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        navPanel.addView(menuview, menu_Param);

        menuBnt = new ImageView(context);
        menuBnt.setTag("menu");
        menuBnt.setId(wnMellerelActionMenuId);
        menuBnt.setOnClickListener(this);
        menuBnt.setImageResource(R.drawable.icon_wn_action_more_white);
        menuBnt.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        menuBnt.setBackgroundColor(0);
        navPanel.addView(menuBnt, menu_Param);


        // The search entry is a clickable TextView, not an input field. A click only sends the
        // "search" action.
        serachEdt = new TextView(context);
        serachEdt.setClickable(true);
        serachEdt.setTag("search");
        serachEdt.setOnClickListener(this);
        int wnMellerelActionSearch = R.id.wn_mellerel_action_search;
        serachEdt.setId(wnMellerelActionSearch);
        // The setPadding call further down replaces these values before the first layout.
        serachEdt.setPadding(0, ConvertHelper.dpToPx(context, 5), ConvertHelper.dpToPx(context, 10), ConvertHelper.dpToPx(context, 5));
        searchbg = new Drawable() {

            // paint draws the white fill and paintBlack the grey layer. Their colours are set only
            // in setAlpha.
            Paint paint = new Paint();
            Paint paintBlack = new Paint();


            @Override
            public void draw(Canvas canvas) {
                // The size is read from serachEdt at draw time, not from getBounds(). Radii are 5
                // px, not dp. The grey layer is drawn first so the white fill lies over it.
                int w = serachEdt.getWidth();
                int h = serachEdt.getHeight();
                // The rectangle covers the whole TextView, padding included, so the compound icon
                // and text sit inside it.
                RectF rectF = new RectF(0, 0, w, h);
                // 画圆角矩形， 第二个参数是x半径，第三个参数是y半径
                canvas.drawRoundRect(rectF, 5, 5, paintBlack);
                canvas.drawRoundRect(rectF, 5, 5, paint);
            }


            @Override
            public void setAlpha(int i) {

                // Alpha here is integer arithmetic on i scaled by dpToPx(115). As i rises, the
                // white fill fades from 150 toward 0 and the grey layer rises from 0 toward 255.
                // Both stay inside 0..255 only while i lies between 0 and dpToPx(115). Example: if
                // dpToPx(115) is 230, i = 229 gives white 150 - 149 = 1 and grey 253.
                paint.setColor(Color.argb(150 - i * 150 / ConvertHelper.dpToPx(context, 115), 255, 255, 255));
                paintBlack.setColor(Color.argb(i * 255 / ConvertHelper.dpToPx(context, 115), 235, 235, 235));
                invalidateSelf();

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        serachEdt.setText("请输入关键字");
        serachEdt.setTextColor(Color.rgb(170, 170, 170));
        // This call sets both paint colours before the first draw. Without it the paints would
        // keep their default opaque black.
        searchbg.setAlpha(0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // The custom drawable is used as the background, so animationHandler can fade it
            // through searchbg.setAlpha.
            serachEdt.setBackground(searchbg);
        } else {
            serachEdt.setBackgroundDrawable(searchbg);
        }


        Drawable searchLogo = getResources().getDrawable(R.drawable.icon_wn_search_logo);
        // setCompoundDrawables uses the bounds as given, so the icon must be sized first. Here it
        // is 20 × 20 dp.
        searchLogo.setBounds(0, 0, ConvertHelper.dpToPx(context, 20), ConvertHelper.dpToPx(context, 20));
        serachEdt.setCompoundDrawables(searchLogo, null, null, null);

        serachEdt.setCompoundDrawablePadding(ConvertHelper.dpToPx(context, 5));
        serachEdt.setPadding(ConvertHelper.dpToPx(context, 7.5f), ConvertHelper.dpToPx(context, 5), ConvertHelper.dpToPx(context, 7.5f), ConvertHelper.dpToPx(context, 5));

        // The 30 dp field is centred vertically in the 45 dp bar, leaving 7.5 dp above and below.
        RelativeLayout.LayoutParams search_Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 30));
        // The search field is stretched between the back button and the wangwang button by their
        // ids.
        search_Param.addRule(RelativeLayout.RIGHT_OF, goback);
        search_Param.addRule(RelativeLayout.LEFT_OF, wnMellerelActionWangId);
        search_Param.setMargins(ConvertHelper.dpToPx(context, 15), 0, ConvertHelper.dpToPx(context, 15), 0);
        search_Param.addRule(RelativeLayout.CENTER_VERTICAL);
        navPanel.addView(serachEdt, search_Param);


        // The 1 dp line along the bottom of the bar stays invisible until tabUpper sets its alpha
        // to 200.
        searchBorderLine = new ImageView(context);
        searchBorderLine.setBackgroundColor(Color.parseColor("#dddddd"));
        searchBorderLine.getBackground().setAlpha(0);
        FrameLayout.LayoutParams border_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConvertHelper.dpToPx(context, 1));
        border_param.gravity = Gravity.BOTTOM;
        searchBarContainer.addView(searchBorderLine, border_param);

        // Added last so the buttons draw above the white layer and the border line.
        searchBarContainer.addView(navPanel, nav_param);

    }

    /**
     * 移动时候的动画处理
     */
    private void animationHandler(int topMargin) {
        // Negating the margin turns it into the distance moved up. A positive topMargin gives a
        // negative distance and matches no band, so nothing changes.
        float _topMargin = -topMargin;
        // The expanded state is restored only at exactly 0, for example on the last frame of the
        // snap-back animation.
        if (topMargin == 0) {
            lower();
        } else if (_topMargin > ConvertHelper.dpToPx(getContext(), 0) && _topMargin < ConvertHelper.dpToPx(getContext(), 105)) {
            // Example: d = 52.5 dp gives zoomIn 0.5. The white layer and the dark icons get alpha
            // 127, the white icons get 255 - 127 = 128, and the search field background gets
            // (int)(127 * 0.9) = 114.
            float zoomIn = (_topMargin - ConvertHelper.dpToPx(getContext(), 0)) / (ConvertHelper.dpToPx(getContext(), 105) - ConvertHelper.dpToPx(getContext(), 0));
            whiteGradient.getBackground().setAlpha((int) (255 * zoomIn));
            // ImageView.setImageAlpha needs API 16. Older versions use the deprecated
            // setAlpha(int) with the same 0 to 255 range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                wangview.setImageAlpha((int) (zoomIn * 255));
                wangBnt.setImageAlpha(255 - (int) (zoomIn * 255));
                backview.setImageAlpha((int) (zoomIn * 255));
                backBnt.setImageAlpha(255 - (int) (zoomIn * 255));
                menuview.setImageAlpha((int) (zoomIn * 255));
                menuBnt.setImageAlpha(255 - (int) (zoomIn * 255));
            } else {
                wangview.setAlpha((int) (zoomIn * 255));
                wangBnt.setAlpha(255 - (int) (zoomIn * 255));
                backview.setAlpha((int) (zoomIn * 255));
                backBnt.setAlpha(255 - (int) (zoomIn * 255));
                menuview.setAlpha((int) (zoomIn * 255));
                menuBnt.setAlpha(255 - (int) (zoomIn * 255));
            }


            // The 0.9 factor makes this band end near 229, the value searchupper sets, so the
            // search field does not jump at 105 dp.
            searchbg.setAlpha((int) ((int) (zoomIn * 255) * 0.9));
            // Band 1 puts every tab back at scale 1 and 12 sp, undoing any band 2 or collapsed
            // state left from a move further up.
            for (int i = 0; i < 4; i++) {
                tabtexts[i].setScaleX(1.0f);
                tabtexts[i].setScaleY(1.0f);
                tabtexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // A new params object is created on every frame. Its rules must match text01_param
                // in drawTabRelativeViews, or the label jumps the first time the header moves.
                RelativeLayout.LayoutParams change_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                change_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                change_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                change_param.bottomMargin = ConvertHelper.dpToPx(getContext(), 10);
                tabtexts[i].setLayoutParams(change_param);

                tabimags[i].setScaleX(1.0f);
                tabimags[i].setScaleY(1.0f);
                // Icon view alpha is reset to fully opaque here.
                tabimags[i].setAlpha(1.0f);

            }
            // The border line stays hidden in the whole first band.
            searchBorderLine.getBackground().setAlpha(0);
        } else if (_topMargin >= ConvertHelper.dpToPx(getContext(), 105) && _topMargin < ConvertHelper.dpToPx(getContext(), 122.5f)) {
            // Example: d = 113.75 dp gives zoomIn 0.5. The text scale is 1 + 0.5 * 0.333 ≈ 1.17,
            // the bottom margin is 10 dp + 2.5 dp, and the icons are scaled to 0.5.
            float zoomIn = (_topMargin - ConvertHelper.dpToPx(getContext(), 105)) * 1.0f / (ConvertHelper.dpToPx(getContext(), 122.5f) - ConvertHelper.dpToPx(getContext(), 105));
            // searchupper runs on every band 2 frame, so the search bar stays fully collapsed
            // while only the tabs animate.
            searchupper();
            for (int i = 0; i < 4; i++) {
                // At zoomIn 1 the scale reaches 1.333, and 12 sp * 1.333 ≈ 16 sp. That is the size
                // tabUpper sets at scale 1, so the handover at 122.5 dp does not jump. Keep 0.5 -
                // 0.167 in step with both text sizes.
                tabtexts[i].setScaleX((1.0f + zoomIn * (0.5f - 0.167f)));
                tabtexts[i].setScaleY((1.0f + zoomIn * (0.5f - 0.167f)));
                tabtexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                RelativeLayout.LayoutParams change_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                change_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                change_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                change_param.bottomMargin = (int) (ConvertHelper.dpToPx(getContext(), 10) + ConvertHelper.dpToPx(getContext(), 5) * zoomIn);
                tabtexts[i].setLayoutParams(change_param);

                // The icons shrink from 1 to 0 across the band, and tabUpper then holds them at 0.
                tabimags[i].setScaleX((float) (1.0 - zoomIn));
                tabimags[i].setScaleY((float) (1.0 - zoomIn));


            }
            // The border line stays hidden until the header reaches full collapse.
            searchBorderLine.getBackground().setAlpha(0);
        } else if (_topMargin >= ConvertHelper.dpToPx(getContext(), 122.5f)) {
            // The clamp in coreOverScrollBy stops the offset at MAX_HEIGHT, so this branch is
            // where the fully collapsed header ends.
            searchupper();
            tabUpper();//顶部收起到最终状态
        }
    }

    /**
     * 顶部上部时处理
     */
    private void searchupper() {
        // This is the fully collapsed search bar: white layer opaque, dark icons shown and white
        // icons hidden.
        whiteGradient.getBackground().setAlpha(255);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wangview.setImageAlpha(255);
            wangBnt.setImageAlpha(255 - (255));
            backview.setImageAlpha(255);
            backBnt.setImageAlpha(255 - (255));
            menuview.setImageAlpha(255);
            menuBnt.setImageAlpha(255 - (255));
        } else {
            wangview.setAlpha(255);
            wangBnt.setAlpha(255 - (255));
            backview.setAlpha(255);
            backBnt.setAlpha(255 - (255));
            menuview.setAlpha(255);
            menuBnt.setAlpha(255 - (255));
        }
        // 229 is close to 255 × 0.9, the value band 1 approaches, so the hand-over is smooth.
        searchbg.setAlpha(229);
    }

    /**
     * Final collapsed tab state: icons scaled to 0, text at 16 sp and scale 1, lifted 15 dp from
     * the bottom, and the border line shown.
     */
    private void tabUpper() {
        for (int i = 0; i < 4; i++) {
            tabtexts[i].setScaleX(1.0f);
            tabtexts[i].setScaleY(1.0f);
            // The text size is switched to 16 sp and the scale reset to 1. This matches the end of
            // band 2, where 12 sp was scaled by about 1.333.
            tabtexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams change_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            change_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            change_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 10 dp + 5 dp, the bottom margin band 2 reaches at zoomIn 1.
            change_param.bottomMargin = ConvertHelper.dpToPx(getContext(), 10) + ConvertHelper.dpToPx(getContext(), 5);
            tabtexts[i].setLayoutParams(change_param);
            // Scale 0 hides the icons but keeps them in the layout, so the labels do not move.
            tabimags[i].setScaleX(0.0f);
            tabimags[i].setScaleY(0.0f);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tabimags[i].setImageAlpha(1);
            } else {
                tabimags[i].setAlpha(1);
            }
        }
        // The border line shows only in this fully collapsed state. Every other band sets it back
        // to 0.
        searchBorderLine.getBackground().setAlpha(200);
    }

    /**
     * headview 处于最底部时的动画处理
     */
    private void lower() {
        // Every fade value is reset to its expanded state: white layer clear, white icons opaque,
        // dark icons hidden.
        searchBorderLine.getBackground().setAlpha(0);
        whiteGradient.getBackground().setAlpha(0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            wangview.setImageAlpha(0);
            wangBnt.setImageAlpha(255);
            backview.setImageAlpha(0);
            backBnt.setImageAlpha(255);
            menuview.setImageAlpha(0);
            menuBnt.setImageAlpha(255);
        } else {
            wangview.setAlpha(0);
            wangBnt.setAlpha(255);
            backview.setAlpha(0);
            backBnt.setAlpha(255);
            menuview.setAlpha(0);
            menuBnt.setAlpha(255);
        }
        // searchbg.setAlpha(0) puts the search field back to its white translucent fill with no
        // grey layer.
        searchbg.setAlpha(0);
        for (int i = 0; i < 4; i++) {
            tabtexts[i].setScaleX(1.0f);
            tabtexts[i].setScaleY(1.0f);
            // The label is placed back 10 dp from the bottom with the same rules as text01_param.
            RelativeLayout.LayoutParams change_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            change_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            change_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            change_param.bottomMargin = ConvertHelper.dpToPx(getContext(), 10);
            tabtexts[i].setLayoutParams(change_param);

            // Icons return to full size at scale 1.
            tabimags[i].setScaleX(1.0f);
            tabimags[i].setScaleY(1.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tabimags[i].setImageAlpha(1);
            } else {
                tabimags[i].setAlpha(1);
            }
        }
    }

    /**
     * Loads the four header images off the main thread and applies them on the main thread in
     * onPostExecute.
     */
    private class AsyncDownloadImage extends AsyncTask<String[], Void, Bitmap[]> {
        /**
         * 店铺信息
         */
        private WNMellerelInfo mWNMellerelInfo;

        public AsyncDownloadImage(WNMellerelInfo info) {
            // The task reads URLs from this reference, so a later info object does not change what
            // this task loads.
            this.mWNMellerelInfo = info;
        }

        @Override
        protected Bitmap[] doInBackground(String[]... params) {
            // Slot order: 0 logo, 1 background, 2 rate logo, 3 fac auth logo. onPostExecute reads
            // the same indices.
            Bitmap[] bitmaps = new Bitmap[4];
            WNImageLoader imageLoader = WNImageLoader.getInstance();
            bitmaps[0] = loadRemoteImage(imageLoader, mWNMellerelInfo.getLogo(), false);
            bitmaps[2] = loadRemoteImage(imageLoader, mWNMellerelInfo.getRateLogoUrl(), false);
            bitmaps[3] = loadRemoteImage(imageLoader, mWNMellerelInfo.getFacAuthLogo(), false);
            // Only the background picture passes true for shouldAppend. The URL helper decides
            // what that flag changes.
            bitmaps[1] = loadRemoteImage(imageLoader, mWNMellerelInfo.getBackgroundPic(), true);
            return bitmaps;
        }

        /**
         * Returns null for an empty URL or for no bytes. BitmapFactory also returns null for data
         * it cannot decode.
         */
        private Bitmap loadRemoteImage(WNImageLoader imageLoader, String logoUrl, boolean shouldAppend) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(logoUrl)) {
                String targetUrl = ImageUrlHelper.createTargetUrlWithUrl(logoUrl, shouldAppend);
                // The load is synchronous, which is acceptable here because doInBackground runs on
                // a worker thread.
                byte[] rateByte = imageLoader.syncLoadImageWithUrl(targetUrl);
                if (rateByte != null) {
                    bitmap = BitmapFactory.decodeByteArray(rateByte, 0, rateByte.length);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            // Only the logo has a fallback image. Any other slot that fails to load keeps the view
            // as it was.
            if (bitmaps[0] != null && logoimg != null) {
                logoimg.setImageBitmap(bitmaps[0]);
            } else if (logoimg != null) {
                logoimg.setImageResource(R.drawable.wn_default_logo);
            }

            if (null != bitmaps[1] && bgPicture != null) {
                // The bitmap becomes the frame's background drawable and replaces the white colour
                // set in drawBackgroundPictureViews.
                bgPicture.setBackgroundDrawable(new BitmapDrawable(bitmaps[1]));
            }

            if (bitmaps[2] != null && ratelogo != null) {
                ratelogo.setImageBitmap(bitmaps[2]);
            }

            if (bitmaps[3] != null && facAuthIcon != null) {
                facAuthIcon.setImageBitmap(bitmaps[3]);
            }
        }
    }


    /**
     * The listener is created when the field is initialised, before any constructor body runs, so
     * it is ready when drawTabRelativeViews attaches it.
     */
    private OnClickListener tabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Selected tabs use orange, or the cloud red when mIsCloudMarket is set, while
            // unselected tabs use the grey from drawTabRelativeViews.
            int selectTextColor = Color.rgb(255, 140, 0);
            int normalTextColor = Color.rgb(102, 102, 102);
            if (mIsCloudMarket) {
                selectTextColor = 0xFFFF404C;
            }

            // Tags "0" to "3" set in drawTabRelativeViews are parsed into the array index, so the
            // tags must stay numeric and below 4.
            String tag = (String) v.getTag();
            if (null != tag) {
                // A tag that is not a number below 4 would throw here, so the tags set in
                // drawTabRelativeViews must stay numeric.
                int index = Integer.parseInt(tag);
                // Clicking the tab that is already selected does nothing and fires no callback.
                // All lines start GONE, so the first click always goes through.
                if (tabLightLines[index].getVisibility() != VISIBLE) {
                    for (int i = 0; i < 4; i++) {
                        tabimags[i].setSelected(false);
                        tabLightLines[i].setVisibility(GONE);
                        tabtexts[i].setTextColor(normalTextColor);
                        // Every tab is reset to the normal colours first, then only the chosen tab
                        // is marked with the selected colour.
                        tabLightLines[i].setBackgroundColor(normalTextColor);
                    }

                    // The selected state shows the highlighted icon from the tab's selector
                    // background.
                    tabimags[index].setSelected(true);
                    tabLightLines[index].setVisibility(VISIBLE);
                    tabtexts[index].setTextColor(selectTextColor);
                    tabLightLines[index].setBackgroundColor(selectTextColor);

                    // The fields are read at click time, so the URL reflects the latest member id,
                    // user id and shop type.
                    String url = buildTargetUrl(index, mMemberId, mUserId, mIsYun, mIsCloudMarket);
                    // buildTargetUrl builds every URL by concatenation, so in practice only a
                    // missing listener stops the callback.
                    if (!TextUtils.isEmpty(url) && null != mOnTabChangeListener) {
                        mOnTabChangeListener.onTabChange(url);
                    }
                }
            }
        }
    };

    /**
     * 通过下标获取对应的 Tab 地址
     * @param index Tab 的下标
     * @param memberId 卖家 ID
     * @param userId 动态用到
     * @param isYun 是否云商
     * @param isClouldMarket 是否是云店
     * @return 通过下标获取对应的 Tab 地址 {
     *  {@link #INDEX_HOME}
     *  {@link #INDEX_FEED}
     *  {@link #INDEX_ALL}
     *  {@link #INDEX_HOT}
     *  {@link #INDEX_NEW}
     * }
     */
    private String buildTargetUrl(int index,
                                  String memberId,
                                  String userId,
                                  boolean isYun,
                                  boolean isClouldMarket) {
        // Example: index 0, memberId "m1" and isYun true give INDEX_HOME + "m1&yunwp=true". Index
        // 2 for a cloud-market shop gives INDEX_HOT + "m1&yunwp=true".
        String url = null;
        if (index == 0) {
            url = INDEX_HOME + memberId;
            if (isYun) {
                url += "&yunwp=true";
            }
        } else if (index == 1) {
            url = INDEX_ALL + memberId;
            if (isYun) {
                url += "&yunwp=true";
            }
        } else if (index == 2) {
            // Outside the cloud-market case, the new-arrivals URL never gets yunwp=true, even when
            // isYun is true.
            url = INDEX_NEW + memberId;
            if (isClouldMarket) {
                url = INDEX_HOT + memberId + "&yunwp=true";
            }
        } else {
            // Index 3, and any index above 2, uses userId, not memberId.
            url = INDEX_FEED + userId;
        }
        return url;
    }

    /**
     * Exactly one parameter is true per call.
     */
    public interface IonActionClickListener {
        /**
         * 点击回调
         *
         * @param goback 返回点击事件
         * @param search 搜索点击事件
         * @param wang   旺旺点击事件
         * @param menu   更多点击事件
         */
        void onActionCilck(boolean goback, boolean search, boolean wang, boolean
                menu);
    }

    /**
     * It receives the URL built for the chosen tab, but only when the tab was not already
     * selected.
     */
    public interface IOnTabChangeListener {
        /**
         * Tab 切换回调
         *
         * @param url 切换 Tab 的地址
         */
        void onTabChange(String url);
    }

}

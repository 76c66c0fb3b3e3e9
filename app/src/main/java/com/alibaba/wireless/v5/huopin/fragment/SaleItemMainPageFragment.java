/*
 * Shows one navigation page of a sale-item section. A list header holds a banner, a row of three
 * banner blocks and one of two feature-tag panels, and below it is a paged offer list. First-page
 * data either comes in through newInstance or is fetched in onActivityCreated. Every network reply
 * lands in mNetDataListener, which stores it in responseData and calls validateUI to draw it. Page
 * 1 rebuilds the header and the list, while later pages go to the adapter's echoList. Pulling down
 * reloads page 1, and reaching the list's last item requests the next page until the reported
 * total is covered.
 */
package com.alibaba.wireless.v5.huopin.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.huopin.activity.HuopinMainActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinBanner;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerColumn;
import com.alibaba.wireless.v5.huopin.model.HuopinBannerMixModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFeatureModel;
import com.alibaba.wireless.v5.huopin.model.HuopinFeatureTag;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryMainPageDataResponseData;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.layout.NoScrollGridView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;
import java.util.List;

public class SaleItemMainPageFragment extends BaseSaleItemFragment implements PullToRefreshBase.OnRefreshListener2{

    /**
     * Looked up once when the fragment is constructed and shared by every image binding below,
     * including the grid adapter and the v2 rows.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    
    /**
     * The three header containers are found in onCreateView and only used by the show methods, so
     * validateUI must not draw before the view exists. onActivityCreated runs after onCreateView,
     * which gives that order.
     */
    private LinearLayout mBannerBlockLayout;
    
    private LinearLayout mFeatureTagLayout;
    
    private LinearLayout mFeatureTagV2Layout;
    
    /**
     * Holds the most recent reply, not only page 1: every arrival overwrites it, and the feedback
     * monitor in onResume reports whichever page came last.
     */
    private HuopinQueryMainPageDataResponseData responseData;
    
    /**
     * Both failure callbacks stop the pull-to-refresh spinner before checking the activity. The
     * reply can arrive after the fragment is detached, and in that case the error view is skipped.
     */
    private NetDataListener mNetDataListener = new V5RequestListener2<HuopinQueryMainPageDataResponseData>() {
        
        @Override
        public void onUINoData() {
            mDataLoading = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (getActivity() == null) {
                return;
            }
            ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_DATA);
        }
        
        @Override
        public void onUINoNet() {
            mDataLoading = false;
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (getActivity() == null) {
                return;
            }
            ((HuopinMainActivity) getActivity()).showCommonView(CommonViewContexts.NO_NET);
        }
        
        @Override
        public void onUIProgress(Object apicontext, String desc, int step, int total) {
        }
        
        @Override
        public void onUIDataArrive(Object apicontext, HuopinQueryMainPageDataResponseData res) {
            // The reply is stored before validateUI, because validateUI reads the field rather
            // than a parameter. mDataLoading is cleared only afterwards, so onListScroll cannot
            // start another request while the page is being drawn.
            responseData = res;
            validateUI();
            mDataLoading = false;
        }
        
    };
    
    /**
     * Draws responseData into the views and decides whether paging continues. It does nothing when
     * detached; otherwise it hides any error view and ends the refresh spinner first.
     */
    private void validateUI(){
        if (getActivity() == null) {
            return;
        }
        ((HuopinMainActivity) getActivity()).dismissCommonView();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        // The page number and total come from the reply itself, so a pull-down that returns page 1
        // resets paging to the start.
        if (responseData != null) {
            mPageIndex = responseData.page;
            updateTotalPage(responseData.total);
            // Only page 1 carries header content to redraw. Header parts and the list are replaced
            // together, so the header never mixes data from two replies.
            if (mPageIndex == 1) {
                showBanner(responseData.navBanner);
                showBannerBlocks(responseData.navBanner);
                showFeatureTags(responseData.navBanner);
                showOfferList(responseData.mobileOfferList);
            } else {
                mOfferListAdapter.echoList(responseData.mobileOfferList);
            }
            // Assumes 20 offers per page. With total 45, page 2 gives 45 > 40, so more remain;
            // page 3 gives 45 > 60, which is false, so loading stops and the end-of-list footer is
            // added once.
            if (responseData.total > responseData.page * 20) {
                mLoadOver = false;
                mPullToRefreshListView.setOnFootScrollListener(null);
                mPullToRefreshListView.setFootScrollEnable(true);
                mOfferListView.removeFooterView(mFooterView);
            } else {
                // After the last page, foot scrolling is disabled and onFootScrollListener ends
                // the refresh on finger release, so an upward pull shows the footer instead of a
                // spinner that never finishes.
                mLoadOver = true;
                mPullToRefreshListView.setOnFootScrollListener(onFootScrollListener);
                mPullToRefreshListView.setFootScrollEnable(false);
                if (mOfferListView.getFooterViewsCount() == 0) {
                    mOfferListView.addFooterView(mFooterView);
                }
            }
        }
    }
    
    /**
     * Installed only when paging is over and removed again when more pages exist; its onFootScroll
     * deliberately does nothing.
     */
    private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {
        
        @Override
        public void onFootScroll(int l) {

        }

        @Override
        public void onFingerUp() { // 手指抬起即认为刷新结束
            mPullToRefreshListView.onRefreshComplete();
        }
    };
    
    /**
     * Passing first-page data lets onActivityCreated draw at once without a request; passing null
     * makes it fetch page 1.
     */
    public static SaleItemMainPageFragment newInstance(HuopinNav nav, HuopinQueryMainPageDataResponseData responseData) {
        SaleItemMainPageFragment result = new SaleItemMainPageFragment();
        result.mNav = nav;
        result.responseData = responseData;// 第一页数据
        return result;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局加载器
        mLayoutInflater = LayoutInflater.from(getActivity());
    }
    
    /**
     * Each resume registers a monitor that serialises mNav and responseData with fastjson, or
     * writes "null" when either is missing, along with the current page index. It attaches no
     * files.
     */
    @Override
    public void onResume() {
        super.onResume();
        //用于客户反馈的埋点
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
                if (mNav != null) {
                    list.add(new IMonitor.OutputItem("Nav", JSON.toJSONString(mNav)));
                } else {
                    list.add(new IMonitor.OutputItem("Nav", "null"));
                }
                if (responseData != null) {
                    list.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                } else {
                    list.add(new IMonitor.OutputItem("responseData", "null"));
                }
                list.add(new IMonitor.OutputItem("页码", String.valueOf(mPageIndex )));
                
                return list;
            }
            
            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });
    }
   
    /**
     * Runs after onCreateView, so the header layouts used by validateUI are already found by this
     * point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 第一次进入，没有数据，需要加载
        if (responseData == null) {
            getMainPageData(1, mNetDataListener);
        } else {
            validateUI();
        }
    }
  

    /**
     * Uses the inflater created in onCreate rather than the one passed in. The header is added
     * before setAdapter because older platform versions reject ListView headers added after the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mLayoutInflater.inflate(R.layout.v6_huopin_page_item, null);
        
        //header view
        LinearLayout pageTopLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.v6_huopin_page_item_top, null);
        initBannerView(pageTopLayout);//banner图
        initOfferListView(view , this);
        
        initFloatPagerView(view);
        
        mBannerBlockLayout = (LinearLayout) pageTopLayout.findViewById(R.id.v6_huopin_banner_block_layout);
        mFeatureTagLayout = (LinearLayout) pageTopLayout.findViewById(R.id.v6_huopin_featuretag_layout);
        mFeatureTagV2Layout = (LinearLayout) pageTopLayout.findViewById(R.id.v6_huopin_featuretag_v2_layout);
        mOfferListView.addHeaderView(pageTopLayout);
        //OfferListAdapter
        mOfferListAdapter = new HuopinOfferAdapter(getActivity());
        mOfferListView.setAdapter(mOfferListAdapter);
        
        return view;
    }
    
    
    /**
     * Picks one of two feature panels and always hides the other. The v2 multi-image panel needs a
     * non-null featureMode that reports isMultiImage; in every other case, including a null
     * featureMode, the v1 grid is used.
     */
    private void showFeatureTags(HuopinBannerMixModel navBanner){
        HuopinFeatureModel featureModel = navBanner.featureMode;
        if (featureModel!= null && featureModel.isMultiImage()) {
            mFeatureTagLayout.setVisibility(View.GONE);
            showFeatureTagsV2(navBanner , featureModel);
        }else {
            mFeatureTagV2Layout.setVisibility(View.GONE);
            showFeatureTagsV1(navBanner, featureModel);
        }
    }
    /**
     * Fills the v1 grid from featureTags, or hides the panel when that list is null or empty. With
     * a null featureModel the title falls back to a fixed text and tags are shown as text.
     */
    private void showFeatureTagsV1(HuopinBannerMixModel navBanner , final HuopinFeatureModel featureModel) {
        List<HuopinFeatureTag> tags = navBanner.featureTags;
        if (tags != null && tags.size() > 0) {
            mFeatureTagLayout.setVisibility(View.VISIBLE);
            
            //title
            TextView title = (TextView) mFeatureTagLayout.findViewById(R.id.v6_huopin_featuretag_title);
            if (featureModel!= null) {
                title.setText(featureModel.title);
            }else {
                title.setText("特色市场");
            }
            
            //tag
            NoScrollGridView tagGridView = (NoScrollGridView) mFeatureTagLayout.findViewById(R.id.v6_huopin_featuretag_grid);
            
            BaseListAdapter<HuopinFeatureTag> adapter = new BaseListAdapter<HuopinFeatureTag>(getActivity().getApplicationContext()) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.v6_huopin_featuretag_item, null);
                        viewHolder = new ViewHolder();
                        viewHolder.tagTextLayout = (RelativeLayout) convertView.findViewById(R.id.v6_huopin_featuretag_text_layout);
                        viewHolder.tagText = (TextView) convertView.findViewById(R.id.v6_huopin_featuretag_text);
                        viewHolder.tagImg = (AlibabaImageView) convertView.findViewById(R.id.v6_huopin_featuretag_img);
                        viewHolder.divider = convertView.findViewById(R.id.v6_huopin_featuretag_text_divider);
                        viewHolder.rowDivider = convertView.findViewById(R.id.v6_huopin_featuretag_row_divider);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    HuopinFeatureTag tag = getItem(position);
                    // The grid has three columns. The side divider is hidden on the third column,
                    // and the bottom divider is hidden for items whose row index equals count/3.
                    // With 5 tags, count/3 is 1, so tags 3 and 4 lose it and tags 0 to 2 keep it.
                    viewHolder.updateTag(tag , (position % 3) != 2 , (position / 3) == (getCount()/3) ? false : true);
                    return convertView;
                }

                class ViewHolder {
                   
                    /**
                     * Text展示Tag
                     */
                    RelativeLayout tagTextLayout;
                    
                    TextView tagText;
                    /**
                     * 图片展示Tag
                     */
                    AlibabaImageView tagImg;
                    
                    View divider;
                    
                    View rowDivider;

                    public void updateTag(HuopinFeatureTag tag , boolean divide , boolean bottomDivide){
                        // Image mode sizes each cell to a third of the screen width with a 2:1
                        // ratio, so on a 1080-pixel screen the cell is 360 by 180. Dividers are
                        // left as they were.
                        if (featureModel != null && featureModel.isImage()) {//图片
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagImg.getLayoutParams();
                            params.width = DisplayUtil.getScreenWidth() / 3;
                            params.height = params.width / 2;
                            tagImg.setLayoutParams(params);
                            tagTextLayout.setVisibility(View.GONE);
                            tagImg.setVisibility(View.VISIBLE);
                            imageService.bindImage(tagImg, tag.imagePath);
                        }else {
                            tagTextLayout.setVisibility(View.VISIBLE);
                            tagImg.setVisibility(View.GONE);
                            divider.setVisibility(divide ? View.VISIBLE : View.GONE);
                            rowDivider.setVisibility(bottomDivide ? View.VISIBLE : View.GONE);
                            tagText.setText(tag.tagName);
                        }
                    }
                }
            };
            
            //设置点击事件
            tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tag back from the grid's adapter by position. It always records
                    // the click, but only navigates when the link is non-empty.
                    HuopinFeatureTag tag = (HuopinFeatureTag) parent.getAdapter().getItem(position);
                    tag.traceClickEvent();
                    if (!TextUtils.isEmpty(tag.link)) {
                        Nav.from(null).to(Uri.parse(tag.link));
                    }
                }
            });
            
            // The adapter is attached before its list is set, so the grid's list is populated
            // through the adapter.
            tagGridView.setAdapter(adapter);
            adapter.setList(tags);
        } else {
            mFeatureTagLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Draws the multi-image panel from bannerColumns, or hides it when there are none.
     * featureModel is non-null here because showFeatureTags only routes a non-null model to this
     * method.
     */
    private void showFeatureTagsV2(HuopinBannerMixModel navBanner, final HuopinFeatureModel featureModel){
        List<HuopinBannerColumn> bannerColumns = navBanner.bannerColumns;
        if (bannerColumns != null && bannerColumns.size() > 0) {
            mFeatureTagV2Layout.setVisibility(View.VISIBLE);
            
            // A missing colour leaves the background unchanged; a string Color.parseColor rejects
            // is only logged.
            if (!TextUtils.isEmpty(featureModel.backgroundColor)) {
                try {
                    FrameLayout bgHolder = (FrameLayout) mFeatureTagV2Layout.findViewById(R.id.v6_huopin_featuretag_v2_bg_holder);
                    int bgColor = Color.parseColor(featureModel.backgroundColor);
                    bgHolder.setBackgroundColor(bgColor);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "featureModel.backgroundColor unknown color");
                }
            }

            // feature model image
            AlibabaImageView headImage = (AlibabaImageView) mFeatureTagV2Layout
                    .findViewById(R.id.huopin_featuretag_v2_headimage);
            // Scales a 720-wide design to the screen: a 720-pixel screen gets a 140-pixel head
            // image, and a 1080-pixel screen gets 210.
            headImage.getLayoutParams().height = Math
                    .round(DisplayUtil.getScreenWidth() * 140f / 720f);
            imageService.bindImage(headImage, featureModel.imagePath);
            headImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(featureModel.link)) {
                        Nav.from(null).to(Uri.parse(featureModel.link));
                    } else {
                        Log.e(getClass().getSimpleName(), "FeatureModel's link field is null or empty");
                    }
                }
            });

            // render HuopinBannerColumns
            LinearLayout bannerColumnsLayout = (LinearLayout) mFeatureTagV2Layout
                    .findViewById(R.id.v6_huopin_featuretag_v2_listview);
            // Clears earlier rows so a page-1 reload rebuilds the panel instead of appending to
            // it.
            bannerColumnsLayout.removeAllViewsInLayout();

            for (int i = 0; i < bannerColumns.size(); i++) {
                HuopinBannerColumn column = bannerColumns.get(i);
                if (column == null) {
                    continue;
                }

                // Columns that are null or have type 0 are skipped without a row. The divider
                // check below uses the list index, so skipping column 0 still gives the next row a
                // divider above it.
                final int displayType = column.getTargetDisplayType();
                // 0 表示未知的展示类型
                if (displayType == 0) {
                    continue;
                }

                // Every row spans the screen width minus 10dp, and the rows and dividers share
                // this width.
                int rowContainerWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(10);

                if (i != 0) {// 第一行不需要分隔线
                    addDivider(rowContainerWidth, DisplayUtil.dipToPixel(1), bannerColumnsLayout);
                }

                // Types 1, 2 and 4 add that many images. Every image except the last is followed
                // by a vertical divider, so columnTags must hold at least that many tags. Any
                // other non-zero type adds no row, although its divider was already added.
                switch (displayType) {
                case 1:
                    ViewGroup row1 = addRowContainer(displayType, rowContainerWidth,
                            bannerColumnsLayout);
                    addImageView(displayType, rowContainerWidth, false, row1,
                            column.columnTags.get(0));
                    break;
                case 2:
                    ViewGroup row2 = addRowContainer(displayType, rowContainerWidth,
                            bannerColumnsLayout);
                    addImageView(displayType, rowContainerWidth, true, row2, column.columnTags.get(0));
                    addImageView(displayType, rowContainerWidth, false, row2, column.columnTags.get(1));
                    break;
                case 4:
                    ViewGroup row4 = addRowContainer(displayType, rowContainerWidth,
                            bannerColumnsLayout);
                    addImageView(displayType, rowContainerWidth, true, row4, column.columnTags.get(0));
                    addImageView(displayType, rowContainerWidth, true, row4, column.columnTags.get(1));
                    addImageView(displayType, rowContainerWidth, true, row4, column.columnTags.get(2));
                    addImageView(displayType, rowContainerWidth, false, row4, column.columnTags.get(3));
                    break;
                }
            }

        } else {
            mFeatureTagV2Layout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Appends an empty horizontal row whose height keeps the design ratio against a 700-wide
     * layout. A 1050-pixel row gets height 321 for four-image rows, or 306 for two-image rows.
     */
    private ViewGroup addRowContainer(int displayType, int containerWidth, ViewGroup container) {
        float rowDesignHeight = 214f;// UI设计图，一排4个图片的情况
        if (displayType == 2) {
            rowDesignHeight = 204f;// UI设计图，一排两个图片
        }
        int rowHeight = Math.round(containerWidth * rowDesignHeight / 700f);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(containerWidth, rowHeight);
        ViewGroup rowViewGroup = new LinearLayout(getActivity());
        ((LinearLayout) rowViewGroup).setOrientation(LinearLayout.HORIZONTAL);
        container.addView(rowViewGroup, containerParams);
        return rowViewGroup;
    }

    /**
     * Adds one image to a row and, when asked, a 1dp divider after it. Type 1 uses the full width,
     * type 2 splits the width minus 1dp in half, and type 4 splits the width minus 3dp in
     * quarters. With 1050 pixels and 1dp equal to 3 pixels, a type-4 image is (1050-9)/4 = 260.
     */
    private void addImageView(int displayType, int containerWidth, boolean addDivider,
            ViewGroup rowViewGroup, final HuopinFeatureTag tag) {
        int rowItemWidth = containerWidth;
        float rowDesignHeight = 214f;// UI设计图，一排4个图片的情况
        if (displayType == 2) {
            rowDesignHeight = 204f;// UI设计图，一排两个图片
            rowItemWidth = (containerWidth - DisplayUtil.dipToPixel(1)) / 2;
        } else if (displayType == 4) {
            rowItemWidth = (containerWidth - DisplayUtil.dipToPixel(1) * 3) / 4;
        }
        int rowHeight = Math.round(containerWidth * rowDesignHeight / 700f);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(rowItemWidth, rowHeight);
        // Inflating with the row as parent but not attached, then adding with itemParams, makes
        // the computed size replace the layout file's size.
        AlibabaImageView rowItem = (AlibabaImageView) LayoutInflater.from(getActivity()).inflate(
                R.layout.v6_huopin_featuretag_v2_item, rowViewGroup, false);
        rowViewGroup.addView(rowItem, itemParams);

        // The divider goes after the image, so callers pass true for every image except the last
        // in the row.
        if (addDivider) {
            addDivider(DisplayUtil.dipToPixel(1), rowHeight, rowViewGroup);
        }
        imageService.bindImage(rowItem, tag.imagePath);
        rowItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag.traceClickEvent();
                if (!TextUtils.isEmpty(tag.link)) {
                    Nav.from(null).to(Uri.parse(tag.link));
                }
            }
        });
    }
    
    /**
     * Appends a fixed-grey view of the given size. It is used both for horizontal lines between
     * rows and for vertical lines between images.
     */
    private void addDivider(int width, int height, ViewGroup container) {
        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(Color.parseColor("#dcdcdc"));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width, height);
        dividerView.setLayoutParams(dividerParams);
        container.addView(dividerView);
    }
    
    /**
     * Needs at least three bannerBlocks; only the first three are shown and any extra are ignored.
     * With fewer than three, the whole block row is hidden rather than partly filled.
     */
    private void showBannerBlocks(final HuopinBannerMixModel navBanner){
        if (navBanner.bannerBlocks != null && navBanner.bannerBlocks.size() >= 3) {
            ImageView img1 = (ImageView) mBannerBlockLayout.findViewById(R.id.v6_huopin_banner_block_img1);
            ImageView img2 = (ImageView) mBannerBlockLayout.findViewById(R.id.v6_huopin_banner_block_img2);
            ImageView img3 = (ImageView) mBannerBlockLayout.findViewById(R.id.v6_huopin_banner_block_img3);
            imageService.bindImage(img1, navBanner.bannerBlocks.get(0).imagePath);
            img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickBannerItem(navBanner.bannerBlocks.get(0));
                }
            });
            imageService.bindImage(img2, navBanner.bannerBlocks.get(1).imagePath);
            img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickBannerItem(navBanner.bannerBlocks.get(1));
                }
            });
            imageService.bindImage(img3, navBanner.bannerBlocks.get(2).imagePath);
            img3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickBannerItem(navBanner.bannerBlocks.get(2));
                }
            });
            mBannerBlockLayout.setVisibility(View.VISIBLE);
        } else {
            mBannerBlockLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Channel-type banners are recorded and handed to the host activity to open that channel by
     * link; every other type falls back to the base class handling.
     */
    @Override
    protected void onClickBannerItem(HuopinBanner bannerItem) {
        if (bannerItem.isTypeChannel()) {
            bannerItem.traceClickEvent();// 当前Ut
            ((HuopinMainActivity) getActivity()).showChannel(bannerItem.link);
        } else {
            super.onClickBannerItem(bannerItem);
        }
    }
    
    /**
     * Reloads page 1; validateUI then rebuilds the header and the offer list from the reply.
     */
    @Override
    public void onPullDownToRefresh() {
        getMainPageData(1, mNetDataListener);
    }

    /**
     * Asks for the page after the last one received; once mLoadOver is set, nothing is requested.
     */
    @Override
    public void onPullUpToRefresh() {
        if (!mLoadOver) {
            getMainPageData(mPageIndex + 1, mNetDataListener);
        }
    }
    
    /**
     * Loads the next page automatically once the last list item is visible. The header-count check
     * skips this while the list holds only the header. mDataLoading prevents duplicate requests
     * while a reply is pending.
     */
    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int scrollY) {
        if (totalItemCount > mOfferListView.getHeaderViewsCount()) {
            if (mPullToRefreshListView.isLastItemVisible() && !mLoadOver && !mDataLoading) {
                onPullUpToRefresh();
            }
        }
    }

    /**
     * Delegates to the host activity with this page's navigation entry.
     */
    @Override
    protected void showMoreAnnounce() {
        ((HuopinMainActivity) getActivity()).showMoreAnnounce(mNav);
    }
}

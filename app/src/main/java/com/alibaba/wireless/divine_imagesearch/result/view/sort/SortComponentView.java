/*
 * Builds the top part of an image-search result page: the query image in a crop view, a strip of
 * selectable region thumbnails, a removable keyword list and the sort tabs. Each user choice
 * becomes a parameter on the shared FilterManager singleton, and a RefreshEvent is then posted on
 * the EventBus. The constructor records the image in history. bindCropImageView supplies the crop
 * view, runs init() and subscribes to EventBus; onDestroy unsubscribes and recycles the bitmap.
 * Region thumbnails arrive through RecgionloadedEvent. A manual crop adds or replaces one trailing
 * thumbnail, and region, keyword and thumbnail changes all go through updateByRegionModel.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_imagesearch.ImageSearchConst;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.base.ImageSearchEvent;
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageRegionEditor;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropOverlayView;
import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager;
import com.alibaba.wireless.divine_imagesearch.result.ITab;
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity;
import com.alibaba.wireless.divine_imagesearch.result.TabData;
import com.alibaba.wireless.divine_imagesearch.result.component.category.CategoryFilterNativeComponent;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryPOJO;
import com.alibaba.wireless.divine_imagesearch.result.event.RefreshEvent;
import com.alibaba.wireless.divine_imagesearch.result.event.recognition.RecgionloadedEvent;
import com.alibaba.wireless.divine_imagesearch.result.filter.FilterManager;
import com.alibaba.wireless.divine_imagesearch.result.filter.sn.SNFilterNativeComponent;
import com.alibaba.wireless.divine_imagesearch.result.view.BaseComponentView;
import com.alibaba.wireless.divine_imagesearch.result.view.search.PopUpView;
import com.alibaba.wireless.divine_imagesearch.result.view.search.ResultPicSearchPopBoard;
import com.alibaba.wireless.divine_imagesearch.result.view.search.ResultSearchInputView;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter.KeyWordAdapter;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter.OnSortItemClickListener;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter.RegionImageAdapter;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter.SortItemAdapter;
import keyword.KeyWordModel;
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil;
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class SortComponentView extends BaseComponentView<SortModel> {
    private final Activity mActivity;
    private final String mPicUrl;
    private final String mHttpUrl;
    /**
     * Region from the search parameters; when it is non-empty, the region editor is created
     * showing it instead of using its default constructor.
     */
    private final String initShowRegion;
    private final InteractionModel mInteractionModel;
    private final ITab mITab;
    /**
     * Null until the image is loaded from the cache, a local path or a download. While it is null,
     * cropBitmap yields null thumbnails. It is recycled in onDestroy.
     */
    private Bitmap mTargetBitmap;
    private SortItemAdapter mFilterAdapter;
    private RegionImageAdapter mImageAdapter;
    private ImageRegionEditor mRegionEditor;
    private CropImageView ivTargetImage;
    /**
     * Region of the latest manual crop, or null before the first one. This decides whether a new
     * manual crop appends a thumbnail or replaces the last one.
     */
    private String mExtraRegion;
    /**
     * Read from the intent extra "zoomScale", defaulting to 1.0, and used to turn screen
     * coordinates back into bitmap pixels.
     */
    private final float zoomScale;
    private final FilterManager mFilterManager = FilterManager.getInstance();
    private KeyWordAdapter keyWordAdapter;
    /**
     * Region currently selected. Keyword changes pass it back into updateByRegionModel so the
     * search keeps the same region; it can be null before any selection.
     */
    private RegionImageModel regionImageModel;
    private KeyWordFlowLayout keyWordContainer;
    private PopUpView popUpView;

    // 二级
    private CategoryFilterNativeComponent categoryFilterNativeComponent;
    // 三级
    private SNFilterNativeComponent snFilterNativeComponent;

    private final ImageService service = ServiceManager.get(ImageService.class);

    /**
     * The activity must be an ImageSearchResultActivity, because it is cast without a check to
     * read its interaction model.
     */
    public SortComponentView(Activity activity, ViewGroup shellView, ITab iTab, SearchParamModel searchParamModel, boolean isFromHistory) {
        super(activity, shellView);
        mActivity = activity;
        mPicUrl = searchParamModel.picUri;
        mHttpUrl = searchParamModel.httpUrl;
        mITab = iTab;
        initShowRegion = searchParamModel.queryRegion;
        zoomScale = activity.getIntent().getFloatExtra("zoomScale", 1.0f);
        // The base parameters are set first and the interaction model's scheme parameters are
        // applied afterwards. Without an interaction model, a fresh default one is used.
        mFilterManager.initSearchParam(searchParamModel);
        if (((ImageSearchResultActivity) activity).mInteractionModel != null) {
            mInteractionModel = ((ImageSearchResultActivity) activity).mInteractionModel;
            mFilterManager.updateSearchParam(mInteractionModel.getSchemeParams());
        } else {
            mInteractionModel = new InteractionModel();
        }


        saveToHistory(isFromHistory);
    }

    /**
     * Chooses the URL to record by strategy: "base64" stores the local picUri and "upload" stores
     * the http URL. Nothing is recorded for another strategy, for an empty URL, or when the search
     * was opened from history.
     */
    private void saveToHistory(boolean isFromHistory) {
        final String finalStrategy = ImageHandleStrategy.INSTANCE.getFinalStrategy();
        switch (finalStrategy) {
            case "base64":
                if (!TextUtils.isEmpty(mPicUrl) && !isFromHistory) {
                    ImageHistoryManager.getInstance().addHistory(mPicUrl);
                }
                break;
            case "upload":
                if (!TextUtils.isEmpty(mHttpUrl) && !isFromHistory) {
                    ImageHistoryManager.getInstance().addHistory(mHttpUrl);
                }
                break;
        }

    }

    /**
     * ivTargetImage is assigned before init() because initView attaches listeners to it and builds
     * the region editor on it. Registering with EventBus comes last.
     */
    public void bindCropImageView(CropImageView cropImageView) {
        ivTargetImage = cropImageView;

        init();
        EventBus.getDefault().register(this);
    }

    /**
     * The first manual crop appends a thumbnail. A later, different region replaces the last
     * adapter item, which is the earlier extra one. Repeating the same region changes nothing and
     * posts no refresh.
     */
    private void onExtraRegionGenerated(String extraRegion) {
        RegionImageModel updateModel = null;
        if (mExtraRegion == null) {
            updateModel = newExtraModel(extraRegion);
            mImageAdapter.addItem(updateModel);
        } else if (!mExtraRegion.equals(extraRegion)) {
            updateModel = newExtraModel(extraRegion);
            mImageAdapter.updateItem(updateModel, mImageAdapter.getItemCount() - 1);
        }

        // Only a new or changed region is selected, remembered and pushed into the search
        // parameters.
        if (updateModel != null) {
            //保存手动圈选区域
            updateModel.isManualCrop = true;
            mImageAdapter.select(updateModel);
            mExtraRegion = extraRegion;
            updateByRegionModel(updateModel);
        }
    }

    /**
     * The empty mYoloCropRegion stops updateByRegionModel from overwriting the "yoloCropRegion"
     * parameter, so the previous value remains. The thumbnail is null if the image has not loaded
     * yet.
     */
    private RegionImageModel newExtraModel(String extraRegion) {
        RegionImageModel extraModel = new RegionImageModel();
        extraModel.mRegion = extraRegion;
        extraModel.mYoloCropRegion = "";
        extraModel.mIsSelected = true;
        extraModel.mBitmap = cropBitmap(extraRegion);
        return extraModel;
    }

    /**
     * "upload" downloads the image from mHttpUrl. "base64" loads only when getEnterCaptureType()
     * is 0, trying the LRU cache first and then decoding the file path. Any other strategy leaves
     * mTargetBitmap null.
     */
    private void buildImage() {
        if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload")) {
            buildFactoryImage();
        } else if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")) {
            if (ImageSearchConst.getEnterCaptureType() != 0) {
                return;
            }
            mTargetBitmap = ImageLRUCache.INSTANCE.getBitmapFromCache(mPicUrl);
            if (mTargetBitmap == null) {
                mTargetBitmap = CustomMediaUtil.pathConvertBitmap(mPicUrl);
            }
            intImageView();
        }
    }

    private void buildFactoryImage() {
        if (!TextUtils.isEmpty(mHttpUrl)) {
            // A null or empty download result is ignored, so the image view stays blank and
            // mTargetBitmap stays null.
            service.asynDownloadImageData(mHttpUrl, (bytes, isSuccess) -> {
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                mTargetBitmap = ImageUtil.convertBytesToBitmap(bytes);
                intImageView();
            });
        }
    }

    private void intImageView() {
        // The bitmap is set through Handler_ rather than in the caller, such as the download
        // callback. mTargetBitmap is read when the posted task runs.
        Handler_.getInstance().post(() -> ivTargetImage.setImageBitmap(mTargetBitmap));
    }

    @Override
    protected void initView(View view) {
        ImageView ibSearch = view.findViewById(R.id.iv_search_enter);
        ibSearch.setVisibility(mInteractionModel.isSearchIconShow() ? View.VISIBLE : View.GONE);

        RecyclerView keyWordRecyclerView = view.findViewById(R.id.key_word_rv);
        keyWordRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        keyWordAdapter = new KeyWordAdapter(mActivity);
        keyWordRecyclerView.setAdapter(keyWordAdapter);
        // Removing a keyword hides the list once it is empty. updateByRegionModel then reruns with
        // the current region, which rewrites "imageKeywords" and refreshes; with a non-null region
        // it also clears the sort and category parameters. The click is tracked with the image URL
        // that matches the strategy.
        keyWordAdapter.setOnItemCancelClickListener(keyWordItem -> {
            keyWordAdapter.removeKeyWord(keyWordItem);
            if (keyWordAdapter.getItemCount() == 0) {
                keyWordContainer.setVisibility(View.GONE);
            }
            updateByRegionModel(regionImageModel);

            final HashMap<String, String> map = new HashMap<>();
            if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload")) {
                map.put("image_url", mHttpUrl);
            } else if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")) {
                map.put("image_url", mPicUrl);
            }
            map.put("cancel_text", keyWordItem.getText());
            DataTrack.getInstance().viewClick("Page_Page_Image_Search", "key_word_rv", map);
        });
        keyWordContainer = view.findViewById(R.id.key_word_container);
        // The keyword adapter is new here, so the list normally starts hidden until a keyword is
        // added.
        keyWordContainer.setVisibility(keyWordAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);


        RecyclerView tabLayout = view.findViewById(R.id.sort_rv);
        tabLayout.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterAdapter = new SortItemAdapter(mActivity);
        tabLayout.setAdapter(mFilterAdapter);

        RecyclerView imageRecyclerView = view.findViewById(R.id.rv_img_item);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mImageAdapter = new RegionImageAdapter();
        // Tapping a thumbnail selects it and searches with its region, clearing the current sort.
        mImageAdapter.setOnItemClickListener(new RegionImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RegionImageModel m) {
                mImageAdapter.select(m);
                updateByRegionModel(m);
                UTLog.pageButtonClickExt("severalPart_Selected", new HashMap<String, String>());
            }
        });
        imageRecyclerView.setAdapter(mImageAdapter);

        ivTargetImage.setEventListener(new CropOverlayView.EventListener() {

            // Tracks whether any move happened between touch down and touch up. A plain tap
            // without moves does not create a manual crop region.
            private boolean resize = false;

            @Override
            public void onActionMove(float focusX, float focusY) {
                resize = true;
            }

            @Override
            public void onActionDown() {
                resize = false;
            }

            @Override
            public void onActionUp() {
                if (!resize) {
                    return;
                }
                String extraRegion = mRegionEditor.getQueryRegion();
                onExtraRegionGenerated(extraRegion);
            }
        });
        // The editor is built after the listener above is attached, and the listener reads it only
        // on touch up.
        if (!TextUtils.isEmpty(initShowRegion)) {
            mRegionEditor = new ImageRegionEditor(ivTargetImage, initShowRegion, zoomScale);
        } else {
            mRegionEditor = new ImageRegionEditor(ivTargetImage, zoomScale);
        }

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullUpSearchResultPopUpBoard(v);
                final HashMap<String, String> map = new HashMap<>();
                if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload")) {
                    map.put("image_url", mHttpUrl);
                } else if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")) {
                    map.put("image_url", mPicUrl);
                }
                DataTrack.getInstance().viewClick("Page_Page_Image_Search", "iv_search_enter", map);
            }
        });

        view.findViewById(R.id.iv_page_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        // The page works on a clone of the TabData.SORT_MODEL template rather than the shared
        // instance. If cloning fails, the activity closes.
        SortModel data = null;
        try {
            data = (SortModel) TabData.SORT_MODEL.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (data == null) {
            mActivity.finish();
            return;
        }
        categoryFilterNativeComponent = view.findViewById(R.id.category_filter_native_component);
        snFilterNativeComponent = view.findViewById(R.id.sn_filter_native_component);

        // 填充tabBar
        initTabBar(data);

        // Image loading starts only after the adapters and the region editor exist.
        buildImage();
    }

    /**
     * Opens a pop-up search board over the activity. The right title opens the text search page.
     * Submitting a non-empty keyword closes the pop-up, shows the keyword list, adds the keyword
     * and refreshes with the current region; an empty keyword is ignored.
     */
    public void pullUpSearchResultPopUpBoard(View view) {
        Activity activity = getActivity(view);
        ResultPicSearchPopBoard resultPicSearchPopBoard = new ResultPicSearchPopBoard(activity);
        popUpView = new PopUpView(activity);
        resultPicSearchPopBoard.setRightTitleCLickListener(view1 -> {
            UTLog.pageButtonClick("normalSearchClick");
            Uri uri = Uri.parse("https://search.m.market.example/input/index.htm");
            Nav.from(mActivity).to(uri);
        });
        resultPicSearchPopBoard.setSearchBtnClickListener(new ResultSearchInputView.SearchCallback() {
            @Override
            public void onReturn(KeyWordModel keyWordItem) {
                if (!TextUtils.isEmpty(keyWordItem.keyWord)) {
                    popUpView.unShow();
                    if (keyWordContainer.getVisibility() == View.GONE) {
                        keyWordContainer.setVisibility(View.VISIBLE);
                    }
                    keyWordAdapter.addKeyWord(new KeyWordModel(keyWordItem.keyWord));
                    updateByRegionModel(regionImageModel);
                }
            }
        });
        resultPicSearchPopBoard.setLayoutUnClick();
        popUpView = new PopUpView(activity);
        popUpView.addContentView(resultPicSearchPopBoard);
        popUpView.addToActivity(activity);
        popUpView.show();
    }

    /**
     * This is the common path for region and keyword changes. With a null model, only
     * "imageKeywords" is updated before the refresh. Otherwise it writes "yoloRegionSelected" as
     * the negation of isExtra(). It writes "yoloCropRegion" only when the model has a non-empty
     * one. It sets "region", drops "categoryId" and "sortType", resets the sort tabs, sets the
     * global IS_MANUAL_CROP flag to 1 or 0, and redraws the region on the image.
     */
    private void updateByRegionModel(RegionImageModel model) {
        regionImageModel = model;
        if (model != null) {
            FilterManager.getInstance().updateSearchParam("yoloRegionSelected", String.valueOf(!model.isExtra()));
            if (!TextUtils.isEmpty(model.mYoloCropRegion)) {
                FilterManager.getInstance().updateSearchParam("yoloCropRegion", model.mYoloCropRegion);
            }
            // 点击切换局部图片时，我们需要再搜索请求中加上该参数
            // 结果页初始化时用户还未做选择，region使用客户端圈选结果
            // 结果页发起修改后使用修改后的结果
            FilterManager.getInstance().updateSearchParam("region", model.mRegion);
            // 重置排序
            FilterManager.getInstance().removeSearchParam("categoryId");
            FilterManager.getInstance().removeSearchParam("sortType");
            mFilterAdapter.resetSort();
            if (model.isManualCrop) {
                ImageSearchConst.IS_MANUAL_CROP = 1;
            } else {
                ImageSearchConst.IS_MANUAL_CROP = 0;
            }
            mRegionEditor.showRegion(mTargetBitmap, model.mRegion);
        }
        // Runs for null models too, so the keyword parameter always matches the adapter before
        // RefreshEvent is posted.
        FilterManager.getInstance().updateSearchParam("imageKeywords", keyWordAdapter.joinKeyWords());
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Climbs the view's parents until it reaches the window's android.R.id.content container and
     * casts that container's context to Activity.
     */
    public static Activity getActivity(View view) {
        ViewGroup parent = ((ViewGroup) view.getParent());
        while (view != null && parent.getId() != android.R.id.content) {
            parent = ((ViewGroup) view.getParent());
            view = parent;
        }
        if (parent != null) {
            return (Activity) parent.getContext();
        }
        return (Activity) AppUtil.getApplication().getApplicationContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_search_result_sort_layout_new;
    }

    /**
     * A normal tab sets "sortField" and "URL", and adds "sortType" "desc" only when its key is
     * non-empty. The price tab maps sort 1 to "asc" and 2 to "desc", and any other value to a null
     * sortType. Each click posts a refresh and tracks the field. After the items are set,
     * mITab.onTabCreated() is called.
     */
    private void initTabBar(final SortModel sortModel) {
        setData(sortModel);
        mFilterAdapter.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onNormalItemClick(View itemView, SortModel.SortItem model) {
                mFilterManager.updateSearchParam("sortField", model.key);
                mFilterManager.updateSearchParam("URL", model.url);
                if (!TextUtils.isEmpty(model.key)) {
                    mFilterManager.updateSearchParam("sortType", "desc");
                }
                EventBus.getDefault().post(new RefreshEvent());

                HashMap<String, String> trackParams = new HashMap<>(1);
                trackParams.put("sortField", model.key);
                UTLog.pageButtonClickExt("sortClick", trackParams);
            }

            @Override
            public void onPriceItemClick(View itemView, SortModel.SortItem model, int sort) {
                mFilterManager.updateSearchParam("sortField", model.key);
                mFilterManager.updateSearchParam("URL", model.url);
                // For example, a second click cycling the price tab to sort 2 sends sortType
                // "desc". Any other value, such as 0, sends null.
                String sortType = null;
                if (sort == 1) {
                    sortType = "asc";
                } else if (sort == 2) {
                    sortType = "desc";
                }
                mFilterManager.updateSearchParam("sortType", sortType);
                EventBus.getDefault().post(new RefreshEvent());

                HashMap<String, String> trackParams = new HashMap<>(2);
                trackParams.put("sortField", model.key);
                trackParams.put("sortType", sortType);
                UTLog.pageButtonClickExt("sortClick", trackParams);
            }
        });
        mFilterAdapter.setData(sortModel.sortItems);
        mITab.onTabCreated();
    }

    /**
     * Thumbnails are built only while the adapter is empty. A repeated event, or one arriving
     * after a manual crop was added, only leaves the current list in place.
     */
    @Subscribe
    public void onEvent(RecgionloadedEvent event) {
        if (mImageAdapter.getItemCount() <= 0) {
            mRegionEditor.showRegion(mTargetBitmap, event.mImageRecognition);
            initAdapter(event.mImageRecognition, event.mYoloCropRegion);
        }
    }
    // 解析可选的局部图
    private void initAdapter(String imageRecognition, String yoloCropRegion) {
        if (TextUtils.isEmpty(yoloCropRegion)) {
            RegionImageModel m = new RegionImageModel();

            m.mIsSelected = true;
            m.mBitmap = cropBitmap(imageRecognition);
            m.mRegion = imageRecognition;
            m.isManualCrop = false;
            mImageAdapter.addItem(m);
        } else {
            for (String region : yoloCropRegion.split(";")) {
                RegionImageModel m = new RegionImageModel();
                m.mIsSelected = region.equals(imageRecognition);
                m.mBitmap = cropBitmap(region);
                m.mRegion = region;
                m.mYoloCropRegion = yoloCropRegion;
                m.isManualCrop = false;
                mImageAdapter.addItem(m);
            }
        }
    }

    /**
     * Category filter data is bound through Handler_, and only when the payload is a CategoryPOJO.
     * Other event types fall through without action.
     */
    @Subscribe
    public void onEvent(ImageSearchEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case "CATEGORY_FILTER_BIND_DATA":
                if (event.getData() instanceof CategoryPOJO) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            categoryFilterNativeComponent.bindData((CategoryPOJO) event.getData());
                        }
                    });
                }
                break;
            case "SN_FILTER_BIND_DATA":

                break;
        }
    }

    /**
     * Region strings are converted to screen coordinates and divided by zoomScale to get back to
     * bitmap pixels. For example, with zoomScale 2.0 a screen left edge of 300 becomes 150.
     * mTargetBitmap bounds the crop; while it is not loaded, no crop is made and null is returned.
     */
    private Bitmap cropBitmap(String region) {
        // Without the full image there is nothing to crop from.
        if (mTargetBitmap == null) {
            return null;
        }
        Rect rect = ImageRegionEditor.region2screen(region);
        // Each edge is rounded separately, so a side of 301 at zoomScale 2.0 becomes 151 (150.5
        // rounds up).
        rect.top =  Math.round(rect.top / zoomScale);
        rect.bottom = Math.round(rect.bottom / zoomScale);
        rect.left = Math.round(rect.left / zoomScale);
        rect.right = Math.round(rect.right / zoomScale);
        // Clamps the right and bottom edges to the bitmap. For example, a right edge of 1200 on a
        // bitmap 1080 wide becomes 1080.
        if (rect.right > mTargetBitmap.getWidth()) {
            rect.right = mTargetBitmap.getWidth();
        }
        if (rect.bottom > mTargetBitmap.getHeight()) {
            rect.bottom = mTargetBitmap.getHeight();
        }
        // If clamping pushes bottom above top or right left of left, the start edge is moved onto
        // the end edge, giving a zero-size rectangle instead of a negative one.
        if (rect.top > rect.bottom) {
            rect.top = rect.bottom;
        }
        if (rect.left > rect.right) {
            rect.left = rect.right;
        }
        return Bitmap.createBitmap(mTargetBitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Unsubscribes before recycling, so event handlers stop receiving events once the bitmap is
     * recycled. mTargetBitmap must not be drawn after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTargetBitmap != null && !mTargetBitmap.isRecycled()) {
            mTargetBitmap.recycle();
        }
    }
}

/*
 * Runs a multi-image editor in which a pager shows one PageItem per input image. Each PageItem has
 * its own GPU view, its own label layer for tags and stickers, and its own mosaic and graffiti
 * features. Selecting a page copies that page's views and tag manager into the mCurrent* fields,
 * and every bottom panel, tap handler and crop callback then acts on those fields, so a page must
 * be selected before any editing callback runs. Bottom panels are swapped by fragment transactions
 * inside the bottom container, and the pen and mosaic panels lock the pager while they are
 * visible. The ensure button checks crop ratios, exports all pages through EffectManager, can
 * upload the results, saves drafts when auto-save is on, and returns a JSON image list with tags
 * and draft ids; draft restore runs the other way through the IDraftWorker restore callbacks.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.BotangDataTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.uploader.export.ITaskResult;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图编辑界面
 */
public class ImageMultipleEditFragment extends ActionBarFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, IDraftWorker,
        MultipleEditAdapter.OnBitmapLoadedListener,
        BaseFragment.OnHiddenChangedListener,
        ClickForLabelCallback {

    /**
     * Besides logging, this is the back stack name used when the tag editor fragment is added over
     * the content area.
     */
    public static final String TAG = "ImageMultipleEditFragment";

    /**
     * Request codes handed to AlertDialogFragment. onActivityResult finishes the activity only for
     * REQUEST_CODE_FINISH with RESULT_OK, and results for REQUEST_CODE_NO_MORE are received but
     * ignored.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    public static final int REQUEST_CODE_NO_MORE = 2;

    /**
     * Each panel fragment is created once together with this fragment and then reused. The show
     * methods add a panel to the bottom container only on first use; after that they only toggle
     * hide and show.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();

    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();

    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();

    /**
     * Unlike the bottom panels, the crop fragment is added over android.R.id.content, so it covers
     * the whole screen rather than just the bottom bar.
     */
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();

    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();

    /**
     * Together with the three fields below, this is set only in onPageSelected. It stays null
     * until a page is selected, and the panel, crop and paster callbacks dereference these fields
     * without checking.
     */
    private PageItem mCurrentPageItem;

    private TagManager mCurrentTagMananger;

    private LabelGroup mCurrentLabelGroup;

    private FeatureGPUImageView mCurrentFeatureGPUImageView;

    /**
     * Compared with the position reported by the adapter's bitmap callbacks, so that only load
     * events of the visible page change the bottom bar.
     */
    private int mCurrentPosition = 0;

    private CompatViewPager mViewPager;

    private MultipleEditAdapter mAdapter;

    /**
     * One entry per image, in input order. The index of an entry is also its draft photo index and
     * its index in the exported JSON array built in finishSession.
     */
    private List<PageItem> mPageItems = new ArrayList<>();

    /**
     * Holds the last visibility requested through showOrHideOperateArea. It starts as true, so a
     * first call with true changes nothing.
     */
    private boolean mIsExpand = true;

    /**
     * Created in onViewCreated and set to null by hideProgress. After that, handleEffect returns
     * at once and no second export can start.
     */
    private ProgressDialog mProgressDialog;

    private EffectManager mEffectManager;

    /**
     * Read once, when the fragment is constructed. Its maximum sticker count limits both
     * onPasterClick and addPaster.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * Read from the arguments in onViewCreated. Most methods below dereference it without a null
     * check, so they may only run after the view has been created.
     */
    private TaopaiParams params;
    /**
     * Both are located from the host activity in onViewCreated. Every PageItem builds its
     * compositor from them, and the session is closed in onDestroy.
     */
    private SessionBootstrap bootstrap;
    private SessionClient session;

    private View mBottomBar;

    /**
     * Set from outside through setDraftHelper. While it is null, crop drafts are not recorded and
     * onClickSaveDraft returns null.
     */
    private DraftHelper mDraftHelper;

    /**
     * Created lazily, wherever a draft is first needed: restore lookup, restore or save.
     */
    private NewDraftExecutor draftExecutor;

    /**
     * Shared by all pages and written by each page's post-layout runnable, so it holds the rect of
     * whichever page laid out last. addGuideLabel only checks that it is not null.
     */
    private Rect gpuImageRect;

    /**
     * One instance for every page. performAddTag hands it the current page's tag manager each time
     * it opens.
     */
    private TagEditFragment tagEditFragment = new TagEditFragment();

    /**
     * Fragment-wide, so once any page has added the guide tag, no page adds another.
     */
    private boolean guideTagAdded = false;

    /**
     * The bundle is expected to carry the params under "pissaro_taopai_param" and either
     * "IMAGE_PATH" or "PREVIEW_CHECKED". onViewCreated and setupViewPager read these keys.
     */
    public static ImageMultipleEditFragment newInstance(Bundle bundle) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only acts when the state changes. INVISIBLE keeps the bottom bar's space in the layout.
     */
    private void showOrHideOperateArea(boolean expand) {
        if (mIsExpand != expand) {
            mIsExpand = expand;
            if (mIsExpand) {
                mBottomBar.setVisibility(View.VISIBLE);
            } else {
                mBottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tapping the image turns editing off for every sticker on that page and brings back the main
     * bottom bar.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView) v, false);
            showBottomAdsorbFragment();
        }
    };

    /**
     * A tap on the page's item view outside the image only brings back the main bottom bar.
     */
    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };

    /**
     * Hides the bottom bar for the length of a drag on a sticker and shows it again when the
     * finger lifts.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
                default:
                    break;
            }
            // Returns false so the sticker view still gets the touch for dragging.
            return false;
        }
    };

    /**
     * Opens the shared tag editor for the current page when the label layer asks to add a tag.
     */
    private LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {

        @Override
        public void performAddTag(int type, String tipTag, int x, int y, boolean isFromBubble) {
            // Ignored while the editor is already showing, so a second tap cannot add the fragment
            // twice.
            if (tagEditFragment != null && !tagEditFragment.isShow()) {
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                Bundle arguments = new Bundle();
                // A value of -1 in either coordinate means no position is given, so no x or y is
                // sent to the tag editor.
                if (x != -1 && y != -1) {
                    arguments.putInt("x", x);
                    arguments.putInt("y", y);
                }
                // A type of 0 sends no index, and the editor uses its own default.
                if (type != 0) {
                    arguments.putInt("index", type);
                }
                // tipTag must not be null, because equals is called on it. An empty string sends
                // no preset text.
                if (!tipTag.equals("")) {
                    arguments.putString("text", tipTag);
                }
                arguments.putSerializable("pissaro_taopai_param", params);
                tagEditFragment.setArguments(arguments);
                tagEditFragment.setTagManager(mCurrentTagMananger);
                tagEditFragment.setGoodMode(isFromBubble);
                try {
                    if (context != null) {
                        // The context must be a FragmentActivity. If the cast or the transaction
                        // fails, the Throwable is caught and the editor does not open.
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        fm.beginTransaction()
                                .add(android.R.id.content, tagEditFragment)
                                .addToBackStack(ImageMultipleEditFragment.TAG)
                                .commitAllowingStateLoss();
                        // show(true) is called right after the commit, so the editor is marked as
                        // shown before the transaction has run, and a repeated tap is already
                        // blocked by isShow.
                        tagEditFragment.show(true);
                    }
                } catch (Throwable e) {
                    e.toString();
                }
            }
        }
    };

    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(final Paster item) {
            // The limit is counted per page, from the sticker views in the current label group.
            int currentCount = getAddedStickerCount(mCurrentLabelGroup);
            if (currentCount >= mConfig.getMaxStickerCount()) {
                Context context = getContext();
                if (context != null) {
                    ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                }
                return;
            }
            // The sticker URL is recorded before the bitmap loads. Deleting a sticker removes its
            // URL again through the delete listener set in addStickerView.
            UgcExtraUtils.addStickerUrl(params, item.getImgUrl());
            // The bitmap loads asynchronously, and the callback reads the mCurrent* fields when it
            // runs. If the user swipes away first, the sticker lands on the page that is current
            // at that moment.
            ImageOptions mOptions = new ImageOptions.Builder().build();
            ImageSupport.getImageBitmap(item.getImgUrl(), mOptions)
                    .subscribe(result -> {
                        showBottomAdsorbFragment();
                        int width = mCurrentFeatureGPUImageView.getWidth();
                        int height = mCurrentFeatureGPUImageView.getHeight();
                        int labelWidth = mCurrentLabelGroup.getWidth();
                        int labelHeight = mCurrentLabelGroup.getHeight();
                        // If the label layer already covers the GPU view, the sticker is added at
                        // once. Otherwise the layer is first resized to the image rect after
                        // layout, so the sticker is centred on the image.
                        if (width == labelWidth && height == labelHeight) {
                            // The Paster is stored as the view tag. Saving drafts and the delete
                            // listener both depend on that tag to find the sticker URL.
                            SinglePointTouchView singlePointTouchView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                            if (singlePointTouchView != null) {
                                singlePointTouchView.setTag(item);
                            }
                        } else {
                            mCurrentFeatureGPUImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                                    layoutParams.width = rect.width();
                                    layoutParams.height = rect.height();
                                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                                    mCurrentLabelGroup.updateImageRect(rect);
                                    SinglePointTouchView singlePointTouchView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                                    if (singlePointTouchView != null) {
                                        singlePointTouchView.setTag(item);
                                    }
                                }
                            });
                        }
                    }, e -> {
                        // A failed load removes the URL recorded above, so the params list only
                        // keeps stickers that were added.
                        UgcExtraUtils.removeStickerUrl(params, item.getImgUrl());
                    });
        }
    };

    /**
     * Receives the cropped bitmap, replaces the page image with it, stores it on disk, and records
     * the crop in the draft helper when there is one.
     */
    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {
        @Override
        public void onCropComplete(Bitmap bitmap, RectF rect) {
            // The ratio is width over height; for example, a 1080x1440 crop gives 0.75.
            mCurrentFeatureGPUImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);

            mCurrentPageItem.data.setWidth(bitmap.getWidth());
            mCurrentPageItem.data.setHeight(bitmap.getHeight());

            // Adds the current time to the fragment hash so repeated crops produce distinct cache
            // keys.
            String key = String.valueOf(System.currentTimeMillis() + hashCode());
            // The value returned by the disk cache helper replaces the page's path, so the page
            // now refers to the cropped file instead of its source.
            String info = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, key);
            mCurrentPageItem.data.setPath(info);

            if (mDraftHelper != null) {
                // The draft index comes from the page position in mPageItems. It is -1 if the
                // current item is not in the list.
                mDraftHelper.setCropDraft(
                        mPageItems.indexOf(mCurrentPageItem),
                        mImageCropFragment.getCurrentImageMatrix(),
                        (int) mImageCropFragment.getAngle(), rect);
            }

            // Posted so that the label layer is resized to the image rect after the new image's
            // layout has run.
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });

            // After a crop, mosaic, graffiti, stickers and the filter are all dropped, because
            // their coordinates belong to the old image.
            resetEffect();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    /**
     * Order matters here: params, bootstrap and session must be set before setupViewPager builds
     * PageItems, because each PageItem constructor reads all three.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // params is read first, so preFetchTagData below sees the value from the arguments.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        if (tagEditFragment != null) {
            tagEditFragment.preFetchTagData(params);
        }

        // The hosting activity must implement ObjectLocator, or this cast throws.
        ObjectLocator<?> locator = (ObjectLocator) getActivity();
        bootstrap = locator.locate(null, SessionBootstrap.class);
        session = locator.locate(null, SessionClient.class);

        // The bar and the crop fragment get the same arguments bundle as this fragment, so
        // showCropFragment later changes the same bundle they hold.
        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());

        setupActionbar();
        setHasOptionsMenu(true);
        // The panel listeners are wired before setupViewPager selects page 0, and that selection
        // already pushes the filter state into the filter fragment.
        setupFragments();
        setupViewPager(view);

        View ensure = view.findViewById(R.id.ensure);
        ensure.setOnClickListener(this);
        // The dialog is built here but stays hidden until handleEffect starts an export.
        mProgressDialog = new ProgressDialog(getContext());

        mEffectManager = new EffectManager(getContext());
        mEffectManager.setSaveOriginal(this.params.isOpenDraftAutoSave());
        mBottomBar = view.findViewById(R.id.bottom_container);

        Activity activity = getActivity();
        EditorComponent component = getComponent();
        // Starts loading filter resources before the filter panel opens for the first time.
        mBottomMultipleBarFragment.getFilterFragment().prefetchFilterRes(activity, component);
    }

    /**
     * Every draft failure path ends here. A null context skips the toast and a null activity skips
     * the finish, so a call after detaching does nothing.
     */
    public void showDraftErrorToastAndExit() {
        Context context = getContext();
        if (context != null) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The navigation icon is tinted white only if the toolbar has one.
     */
    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows the main bottom bar and registers the callbacks of every panel. All of them act on
     * whichever page is current when they fire.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();

        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int id) {
                switch (id) {
                    // Ids 1 to 3 open the multiple bar with show flag 1, 2 or 3. Only case 1 also
                    // syncs the filter list to the page's stored filter.
                    case 1:
                        showMultipleBarFragment();
                        // A filter restored from a draft has a resource but position 0. Its
                        // position is recovered by name so the list highlights it.
                        if (mCurrentPageItem.data.getFilterRes() != null
                                && mCurrentPageItem.data.getFilterPos() == 0) {
                            BottomFilterFragment bottomFilterFragment = mBottomMultipleBarFragment.getFilterFragment();
                            int position = bottomFilterFragment.getIndexByName(mCurrentPageItem.data.getFilterRes().name);
                            if (bottomFilterFragment != null
                                    && bottomFilterFragment.filterBeautyAdapter != null) {
                                bottomFilterFragment.filterBeautyAdapter.updateChooseStatus();
                            }
                            mCurrentPageItem.data.setFilterPos(position);
                        }
                        // The stored position is then pushed into both the adapter highlight and
                        // the filter fragment's selection, so the list shows the page's filter.
                        if (mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null) {
                            mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(mCurrentPageItem.data.getFilterPos());
                        }
                        mBottomMultipleBarFragment.getFilterFragment().setSelected(
                                mCurrentPageItem.data.getFilterRes(),
                                mCurrentPageItem.data.getFilterPos());
                        mBottomMultipleBarFragment.setShowFlag(1);
                        break;
                    case 2:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(2);
                        break;
                    case 3:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(3);
                        break;
                    case 4:
                        // Adds a tag at the centre of the label layer. Case 5 does the same as a
                        // goods tag.
                        mCurrentLabelGroup.performOuterClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                        break;
                    case 5:
                        mCurrentLabelGroup.performOuterGoodClick(mCurrentLabelGroup.getWidth() / 2, mCurrentLabelGroup.getHeight() / 2);
                        break;
                    case 6:
                        showCropFragment();
                        break;
                    default:
                        break;
                }
            }
        });

        // The close button of the multiple bar switches back to the main bottom bar.
        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });

        // The edit panel routes CUT, PEN and MOSAIC to their screens. Any other type is ignored.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                    default:
                        break;
                }
            }
        });

        // OK and cancel both return to the multiple bar. Only cancel asks the page's graffiti
        // feature to reset its current strokes.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                hidePenFragment();
                mCurrentFeatureGPUImageView.getGraffitiFeature();
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.resetCurrent();
                }
            }
        });

        // Hiding and showing the pen and mosaic panels comes back to onHiddenChanged, which locks
        // the pager and switches the drawing mode.
        mBottomPenFragment.setOnHiddenChangedListener(this);

        // Undo and colour changes go to the current page's graffiti feature and are skipped if the
        // page has none.
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.undoCurrent();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.setColor(color);
                }
            }
        });

        // Mirrors the pen panel for mosaic: cancel resets the current mosaic strokes before the
        // panel hides.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                mCurrentFeatureGPUImageView.getMosaicFeature();
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });

        mBottomMosaicFragment.setOnHiddenChangedListener(this);

        // Undo and brush size go to the current page's mosaic feature. The size value reaches
        // setStrokeWidth unchanged.
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.undoCurrent();
                }
            }

            @Override
            public void onPaintSizeChanged(int value) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.setStrokeWidth(value);
                }
            }
        });

        // The choice is stored on the page's MediaImage, so it survives page switches and is read
        // by onClickSaveDraft. It is also applied to the view, and its id is written into params.
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(FilterRes1 filterRes, int pos) {
                mCurrentPageItem.data.setFilterRes(filterRes);
                mCurrentPageItem.data.setFilterPos(pos);
                mCurrentPageItem.data.setFilterSet(true);
                mCurrentFeatureGPUImageView.setFilter(filterRes);
                UgcExtraUtils.setFilterId(params, filterRes.tid);
            }
        });

        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);

        // Crop results from the crop fragment come back through onCropCallback.
        mImageCropFragment.setCallback(onCropCallback);
    }

    /**
     * Clears the current page's mosaic, graffiti, sticker views and filter, and syncs the filter
     * list to no selection. Tags are left in place.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentLabelGroup);
        mCurrentPageItem.data.setFilterRes(null);
        mCurrentPageItem.data.setFilterPos(0);
        mCurrentPageItem.data.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.data.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
    }

    /**
     * Collects the sticker views first and removes them afterwards, because removing them inside
     * the index loop would shift later children down and skip some.
     */
    private void removeAllStickers(LabelGroup labelGroup) {
        List<View> list = new ArrayList<>();
        int count = labelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = labelGroup.getChildAt(i);
            if (v instanceof SinglePointTouchView) {
                list.add(v);
            }
        }

        for (View v : list) {
            labelGroup.removeView(v);
        }
    }

    /**
     * Only an exit animation is set, so the multiple bar slides out while the main bar appears
     * without animation. Calling this again just re-shows the main bar.
     */
    private void showBottomAdsorbFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);

        if (!mBottomAdsorbFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomAdsorbFragment);
        }
        transaction.hide(mBottomMultipleBarFragment);
        transaction.show(mBottomAdsorbFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, though such a change is not kept if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds one PageItem per input image, checks the draft source file of the first image, then
     * attaches the adapter and selects page 0 by hand.
     */
    private void setupViewPager(View containerView) {
        mViewPager = (CompatViewPager) containerView.findViewById(R.id.viewpager);

        // A single IMAGE_PATH argument takes priority over the PREVIEW_CHECKED list and gives
        // exactly one page.
        String pathIfBypassed = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(pathIfBypassed)) {
            PageItem pageItem = new PageItem();
            MediaImage item = new MediaImage();
            item.setPath(pathIfBypassed);
            pageItem.data = item;
            mPageItems.add(pageItem);

        } else {
            List<MediaImage> images = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (images == null) {
                // With neither argument, the method returns before the adapter is set, so no page
                // is ever selected and the mCurrent* fields stay null.
                return;
            }

            for (int i = 0; i < images.size(); ++i) {
                PageItem pageItem = new PageItem();
                pageItem.data = images.get(i);
                mPageItems.add(pageItem);
            }
        }


        // The draft is looked up only from the first image's draft id. A missing original photo
        // file ends the screen.
        if (mPageItems != null && mPageItems.size() > 0) {
            MediaImage mediaImage = mPageItems.get(0).data;
            String draftId = mediaImage.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }
                BotangDataTracker.draftRestore(params);
                String filePath = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);
                if (TextUtils.isEmpty(filePath) || !(new File(filePath)).exists()) {
                    showDraftErrorToastAndExit();
                } else {
                    mediaImage.setPath(filePath);
                }
            }
        }

        // The draft helper may have been set before the pages existed, so it is sized again here
        // once the page count is known.
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
        // Keeps two pages on each side alive, so neighbouring pages keep their edits while
        // swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        // The adapter shares mPageItems with this fragment and shows each item's prebuilt
        // itemView, so the page order is the list order.
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, session, bootstrap);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);

        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams mViewPagerParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            mViewPagerParams.bottomMargin = 0;
            mViewPager.setLayoutParams(mViewPagerParams);
        }
        // Called by hand because ViewPager does not report the first page. It throws if there are
        // no images.
        onPageSelected(0);
    }

    /**
     * Only an enter animation is set, so the multiple bar slides in from the bottom while the main
     * bar hides at once.
     */
    private void showMultipleBarFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);

        if (!mBottomMultipleBarFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
        }
        transaction.hide(mBottomAdsorbFragment);
        transaction.show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Captures a bitmap of the current page through EffectManager, then opens the crop fragment
     * over the whole content area with that bitmap.
     */
    private void showCropFragment() {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    mImageCropFragment.setSourceBitmap(bitmap);
                    Bundle arguments = getArguments();
                    // When cut ratio is enabled, a result of 0 or more from checkRatioValid
                    // preselects that ratio. The results -1 and -2 leave any earlier value in the
                    // bundle.
                    if (params.enableCutRatio) {
                        int ratio = mCurrentPageItem.checkRatioValid();
                        if (ratio >= 0) {
                            arguments.putInt("pissaro_selected_ratio", ratio);
                        }
                    }
                    // The bundle is this fragment's own arguments object, so a preselected ratio
                    // written here stays in it for later crops unless it is overwritten.
                    mImageCropFragment.setArguments(arguments);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added only once. If the crop fragment is already added, this capture sets
                    // the source bitmap but commits no transaction.
                    if (!mImageCropFragment.isAdded()) {
                        transaction.add(android.R.id.content, mImageCropFragment)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays a stored crop: it applies the saved matrix to a fresh capture, cuts out the rect,
     * and shows the result on the current page. It is used by restoreCrop.
     */
    private void cropImage(Matrix matrix, RectF rect) {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    // The saved matrix, including any rotation or skew, is applied to the whole
                    // captured bitmap first. The rect is then mapped into this transformed bitmap.
                    Bitmap src = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);

                    // map the crop frame back into the transformed bitmap's coordinates
                    RectF r = new RectF();
                    Rect cropBound = new Rect();
                    float[] point = new float[9];
                    matrix.getValues(point);
                    // Inverts the scale and translation so the crop rect, given in view space,
                    // lands in the pixels of src. A zero scale would give infinity here.
                    float s1 = 1 / point[0];
                    float s2 = 1 / point[4];
                    float dx = -point[2] * s1;
                    float dy = -point[5] * s2;
                    Matrix vMatrix = new Matrix();
                    // Only the translation goes into vMatrix. With the numbers above, a crop rect
                    // whose top-left is (100, 50) is moved to (50, 25), and its size is not
                    // scaled.
                    vMatrix.postTranslate(dx, dy);
                    vMatrix.mapRect(r, rect);
                    r.round(cropBound);

                    // cropBound must lie inside src. If it does not, createBitmap throws, and the
                    // catch below then skips the crop.
                    final Bitmap finalBitmap = Bitmap.createBitmap(src, cropBound.left, cropBound.top, cropBound.width(), cropBound.height());

                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentFeatureGPUImageView.setRatio((float) finalBitmap.getWidth() / finalBitmap.getHeight());
                            mCurrentFeatureGPUImageView.setImage(finalBitmap);
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams.width = rect.width();
                            layoutParams.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams);
                            mCurrentLabelGroup.updateImageRect(rect);
                        }
                    });
                    // This runs on the capture thread before the posted runnable, so effects,
                    // stickers and the filter are cleared before the new image is shown.
                    resetEffect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps the multiple bar for the pen panel. The panel's hidden-state change then switches the
     * GPU view into graffiti mode.
     */
    private void showPenFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);

        if (!mBottomPenFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomPenFragment);
        }
        transaction.hide(mBottomMultipleBarFragment);
        transaction.show(mBottomPenFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Swaps the multiple bar for the mosaic panel. The panel's hidden-state change then switches
     * the GPU view into mosaic mode.
     */
    private void showMosaicFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);

        if (!mBottomMosaicFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomMosaicFragment);
        }
        transaction.hide(mBottomMultipleBarFragment);
        transaction.show(mBottomMosaicFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both hide methods bring the multiple bar back with the slide-in animation. onHiddenChanged
     * then unlocks the pager and resets the drawing mode.
     */
    private void hidePenFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        transaction.hide(mBottomPenFragment);
        transaction.show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        transaction.hide(mBottomMosaicFragment);
        transaction.show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only direct SinglePointTouchView children are counted, so tags inside the same group do not
     * use up the sticker limit.
     */
    private int getAddedStickerCount(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        int result = 0;
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof SinglePointTouchView) {
                result++;
            }
        }

        return result;
    }

    /**
     * Returns null and adds nothing if the bitmap is null or the fragment is detached. Callers
     * check for null before tagging the view.
     */
    @Nullable
    private SinglePointTouchView addStickerView(LabelGroup labelGroup, Bitmap bitmap) {
        if (bitmap == null || getContext() == null) {
            return null;
        }
        Point point;
        // The layout params are preferred, because the resize code sets them just before this
        // call, while getWidth still reports the old size until the next layout pass.
        if (labelGroup.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = labelGroup.getLayoutParams();
            point = new Point(layoutParams.width / 2, layoutParams.height / 2);
        } else {
            point = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
        }
        final SinglePointTouchView singlePointTouchView = new SinglePointTouchView(getContext());
        singlePointTouchView.setImageBitmap(bitmap, point);
        singlePointTouchView.setEditable(true);
        singlePointTouchView.setOnTouchListener(mSingleTouchViewListener);
        labelGroup.addStickerView(singlePointTouchView);
        // Makes the sticker editable while a touch is inside its area and not editable when the
        // touch is outside, changing it only when the state differs.
        singlePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!singlePointTouchView.getEditable()) {
                    singlePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (singlePointTouchView.getEditable()) {
                    singlePointTouchView.setEditable(false);
                }
            }
        });

        // Deleting a sticker removes its URL from params, but only for views tagged with a Paster.
        singlePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                if (view.getTag() != null && view.getTag() instanceof Paster) {
                    Paster paster = (Paster) view.getTag();
                    UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                }
            }
        });

        return singlePointTouchView;
    }

    /**
     * For example, position 1 of five pages shows "2/5".
     */
    private void updateActionbarTitle(int position) {
        // Title is 1-based, for example "2/5".
        String s = (position + 1) + "/" + mPageItems.size();
        getActionBar().setTitle(s);
    }

    /**
     * These three lookups throw for a position outside mPageItems. Callers pass the pager position
     * or a draft index.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        return mPageItems.get(position).getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        return mPageItems.get(position).getLabelGroup();
    }

    private TagManager getCurrentTagManager(int position) {
        return mPageItems.get(position).getTagManager();
    }

    /**
     * Closes the shared session and detaches the pager and adapter callbacks, so bitmaps that
     * finish loading later no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (session != null) {
            session.close();
        }

        mViewPager.clearOnPageChangeListeners();
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }
    }

    /**
     * Home shows the quit dialog, whose answer returns through onActivityResult with
     * REQUEST_CODE_FINISH. The item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_FINISH)
                    .showAllowingStateLoss(getFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The only place that changes the current page. Every panel callback afterwards acts on the
     * fields set here.
     */
    @Override
    public void onPageSelected(final int position) {
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);
        // The filter list is set to show the new page's stored filter, so a filter chosen on
        // another page is not shown as selected.
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(), mCurrentPageItem.data.getFilterPos());
        // Pages marked as not editable hide the bottom bar while they are selected.
        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds one image's view tree, tag manager and edit features. It is built in setupViewPager
     * and reads the fragment's params, bootstrap and session, so it can only be created after
     * onViewCreated has set them.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {
        /**
         * Inflated without a parent in the field initializer, so the fragment must be attached
         * when a PageItem is built.
         */
        public View itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_multiple_edit_item, null);

        public MediaImage data;
        public String originalPath = "";

        /**
         * Read by onPageSelected for bar visibility, by onClick for tag taps, and by the ensure
         * check, which skips pages that are not editable.
         */
        public boolean isEditable = true;

        private LabelGroup labelGroup;
        private View vDeleteBtnAndText;

        public TagManager tagManager;
        private TagModel tagModel;

        private FeatureGPUImageView gpuImageView;

        public PageItem() {
            tagManager = new TagManager();
            labelGroup = itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            // The listener is an inner instance of this page's label group, so tag changes in the
            // manager redraw that same group.
            LabelGroup.TagChangedListener listener = labelGroup.new TagChangedListener();
            tagManager.setListener(listener);
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            labelGroup.setTagManager(tagManager);
            // Each new PageItem replaces the consumer. The tag model therefore only reaches the
            // last page created, and that page then tries addGuideLabel.
            tagEditFragment.setPreFetchDataConsumer(new BiConsumer<TagModel, Object>() {
                @Override
                public void accept(TagModel tagModel, Object o) throws Exception {
                    PageItem.this.tagModel = tagModel;
                    addGuideLabel();
                }
            });

            // PageItem must be built after onViewCreated has located bootstrap and session,
            // because the compositor depends on both.
            Compositor compositor = bootstrap.createImageCompositor(session);
            compositor.setShardMask(-131073);


            // getGPUImageView looks the view up in itemView. Keeping it in a field lets
            // setStickerEditable and the restore methods compare and reach it directly.
            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            gpuImageView.setCompositor(session, compositor);
            // Runs after the first layout, once the image rect is known. It sizes the label layer
            // to the image and then gives the first page a chance to add the guide tag.
            gpuImageView.post(() -> {
                Rect rect = gpuImageView.getImageRect();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                layoutParams.setMargins(rect.left, rect.top, 0, 0);
                layoutParams.width = rect.width();
                layoutParams.height = rect.height();
                labelGroup.setLayoutParams(layoutParams);
                labelGroup.updateImageRect(rect);
                gpuImageRect = rect;
                // The guide label goes only on the first page. guideTagAdded is shared by the
                // fragment, so at most one guide tag is added in total.
                PageItem page = mPageItems.get(0); // 引导默认给第一张图
                if (page != null) {
                    page.addGuideLabel();
                }
            });

            // These listeners are fragment fields shared by every page, so they always act through
            // the mCurrent* fields and not through this PageItem.
            itemView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);
            labelGroup.setLabelGroupCallback(mLabelGroupCallback);

            // One mosaic and one graffiti feature are added to every page. The save and reset code
            // calls their getters without a null check on that basis.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(mosaicFeature);
            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
        }

        /**
         * Returns -1 when the image can stay as it is, -2 for a local image whose size is unknown,
         * and otherwise the ratio type to crop to. Callers treat any value other than -1 as
         * needing a crop.
         */
        public int checkRatioValid() {
            // The sizes are read as numbers and truncated to int, and stay 0 when the image has no
            // stored size.
            int width = (int) data.getWidth();
            int height = (int) data.getHeight();
            int r;
            // Media size can be zero before a crop or for a draft, so the size of the loaded
            // bitmap is used as a fallback when there is one.
            if ((width == 0 || height == 0) && gpuImageView != null) {
                Bitmap bitmap = gpuImageView.getBitmap();
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
            }
            if (width != 0 && height != 0) {

                double videoRatio = 1.0 * width / height;
                double r11 = 1.0;
                // Tolerance for "already matches". For example, 1080x1920 gives 0.5625, exactly
                // 9:16, while 1000x1000 is within 0 of 1:1. A 3:4 image at 0.75 only passes if
                // type 8 is allowed.
                double r9 = 0.023;
                // -1: the image already matches an allowed ratio
                if ((Math.abs(videoRatio - r11) < r9) && params.hasAspectRatio(2)) {
                    r = -1;

                } else if (Math.abs(videoRatio - (9.0 / 16)) < r9 && params.hasAspectRatio(1)) {
                    r = -1;

                } else if (Math.abs(videoRatio - (16.0 / 9)) < r9 && params.hasAspectRatio(4)) {
                    r = -1;

                } else if ((Math.abs(videoRatio - (3.0 / 4)) < r9) && params.hasAspectRatio(8)) {
                    r = -1;

                } else {

                    int ratioType;
                    // Buckets the width/height ratio into a starting type: above 1.3889 is type 4,
                    // above 0.875 type 2, above 0.65625 type 8, anything else type 1. Each cut-off
                    // lies between two neighbouring targets, e.g. 0.875 sits between 0.75 and 1.0.
                    if (videoRatio > 1.3888888888888888) {
                        ratioType = 4;

                    } else if (videoRatio > 0.875) {
                        ratioType = 2;

                    } else if (videoRatio > 0.65625) {
                        ratioType = 8;

                    } else {
                        ratioType = 1;

                    }
                    r = ratioType;
                    // Among the allowed ratios, keeps the one with the largest target area for the
                    // bucketed type. If none is allowed, r stays the bucketed type, so the caller
                    // still treats the page as invalid.
                    float maxS = -1;
                    int[] array = VideoRatio.getVideoRatioArray();

                    for (int i : array) {
                        float s = getTargetSize(ratioType, i);
                        if (s > maxS && params.hasAspectRatio(i)) {
                            maxS = s;
                            r = i;
                        }
                    }

                }
            } else {
                // Here the size is still zero after the bitmap fallback.
                if (data.isLocal()) {
                    // 本地数据
                    r = -2;
                } else {
                    // 服务端拉取的数据 没有宽高 -> 宽高都是0  需要进行特殊判断
                    r = -1;
                }
            }
            return r;
        }

        /**
         * Scales ratio1's numbers so one side matches ratio2's shape, then returns the area. It
         * returns -1 if either ratio has no numbers. The same ratio returns the plain product of
         * its numbers.
         */
        private float getTargetSize(int ratio1, int ratio2) {
            // getRatioNum supplies the two numbers of a ratio type. If either lookup returns null,
            // the result stays -1, and the loop in checkRatioValid never picks that type.
            int[] out1 = VideoRatio.getRatioNum(ratio1);
            int[] out2 = VideoRatio.getRatioNum(ratio2);
            float s = -1;
            if (out1 != null && out2 != null) {
                float v1 = out1[0];
                float v2 = out1[1];
                float[] out = new float[2];
                out[0] = v1;
                out[1] = v2;

                if (ratio1 == ratio2) {
                    s = out[0] * out[1];
                } else {
                    int k1, k2;
                    // k is 0 for a portrait ratio (first number smaller) and 1 otherwise. It
                    // chooses which side is kept and which is rescaled by ratio2.
                    if (out1[0] < out1[1]) {
                        k1 = 0;
                    } else {
                        k1 = 1;
                    }
                    if (out2[0] < out2[1]) {
                        k2 = 0;
                    } else {
                        k2 = 1;
                    }


                    if (k1 == 0 && k2 == 0) {
                        // Integer ratio numbers are multiplied in float here. For example, with
                        // out1 = 9:16 and out2 = 3:4, out[0] = 9*4/3 = 12 and the area is 12*16 =
                        // 192.
                        out[0] = out[0] * out2[1] / out2[0];
                    } else if (k1 == 1 && k2 == 1) {
                        // out[1] is a float, so the division is not truncated. For example, out1 =
                        // 4:3 and out2 = 16:9 give out[1] = 3*16/9 = 5.33 and an area of 4*5.33 =
                        // 21.33.
                        out[1] = out[1] * out2[0] / out2[1];
                    } else if (k1 == 0 && k2 == 1) {
                        // Mixed shapes: the second number is rebuilt from the first. For example,
                        // out1 = 9:16 and out2 = 16:9 give out[1] = 9*9/16 = 5.06 and an area of
                        // 45.56.
                        out[1] = out[0] * out2[1] / out2[0];
                    } else if (k1 == 1 && k2 == 0) {
                        out[0] = out[1] * out2[0] / out2[1];
                    }

                    s = out[0] * out[1];
                }
            }
            return s;
        }

        /**
         * Adds one guide tag from the first prefetched tip to this page, unless the tag feature is
         * off or a guide tag was already added.
         */
        public void addGuideLabel() {
            // Runs only when both the tag data and the image rect exist. It is called from the tag
            // prefetch and from layout, whichever finishes last.
            if (tagModel == null || guideTagAdded) {
                return;
            }

            if (!params.enableImageTag) {
                return;
            }

            if (tagModel == null || tagModel.anchorTipDOList == null || tagModel.anchorTipDOList.size() <= 0) {
                return;
            }
            // Only the first anchor tip is used, as both the text and the type of the guide tag.
            String tipTag = tagModel.anchorTipDOList.get(0).tip;
            getContext();
            if (TextUtils.isEmpty(tipTag) || getContext() == null || gpuImageRect == null) {
                return;
            }
            Tag tag = new Tag();
            float x = 0.2f;


            tag.setDirection("right");

            // Real coordinates of -1 let the position be taken from the relative posX and posY,
            // which are 0.2 and 0.5 of the image.
            tag.setRealX(-1);
            tag.setRealY(-1);
            tag.setPosX(x);
            tag.setPosY(0.5f);
            tag.setTagName(tipTag);
            tag.setType(1);
            // Passing the tag through the manager lets the label group's listener draw it, just
            // like a tag added by the user.
            tagManager.addTag(null, tag);


            // Set only after the tag is added, so an early return above lets a later call try
            // again.
            guideTagAdded = true;
        }

        public FeatureGPUImageView getGPUImageView() {
            return itemView.findViewById(R.id.gpuImage);
        }

        /**
         * Looked up each time, which gives the same view as the labelGroup field.
         */
        public LabelGroup getLabelGroup() {
            return itemView.findViewById(R.id.labelGroup);
        }

        public TagManager getTagManager() {
            return tagManager;
        }

        /**
         * The pen and mosaic panels are shared, so a stroke change on any page sets the one undo
         * button. It is dimmed to 0.3 when no segments remain.
         */
        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1.0f);
        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1.0f);
        }
    }

    /**
     * Finds the label group of the page that owns this GPU view. If no page matches, it scans the
     * GPU view's own children instead.
     */
    private void setStickerEditable(FeatureGPUImageView view, boolean editable) {
        ViewGroup group = view;
        for (PageItem item : mPageItems) {
            if (item.gpuImageView == view) {
                group = item.labelGroup;
                break;
            }
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView v = (SinglePointTouchView) child;
                if (editable != v.getEditable()) {
                    v.setEditable(editable);
                }
            }
        }
    }

    /**
     * Registered only on the pen and mosaic panels. Showing a panel locks the pager, hides the
     * action bar and sets the drawing mode, and hiding it undoes all three.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomMosaicFragment) {
            // The pager is locked while the pen or mosaic panel is visible, so drawing strokes do
            // not swipe pages.
            mViewPager.setLocked(!hidden);
            if (hidden) {
                // Leaving pen or mosaic mode sets NONE, so taps go back to tagging.
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }

        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }

    /**
     * Called when the image is tapped at x, y in view coordinates. It either adds a tag there or,
     * while the edit bar is showing, goes back to the main bar.
     */
    @Override
    public void onClick(int x, int y) {
        // Taps on the image add a tag only when the edit bar is hidden. While the bar is showing,
        // a tap returns to the bottom bar.
        if (mBottomMultipleBarFragment != null && mBottomMultipleBarFragment.isHidden()) {
            if (params.enableImageTag) {
                if (mCurrentPageItem != null && mCurrentPageItem.isEditable) {
                    int width = mCurrentFeatureGPUImageView.getWidth();
                    int height = mCurrentFeatureGPUImageView.getHeight();
                    int labelWidth = mCurrentLabelGroup.getWidth();
                    int labelHeight = mCurrentLabelGroup.getHeight();
                    // The same layer-size check as onPasterClick: it clicks at once when the label
                    // layer already covers the GPU view, and otherwise resizes the layer first in
                    // a posted runnable.
                    if (width == labelWidth && height == labelHeight) {
                        mCurrentLabelGroup.performOuterClick(x, y);
                    } else {
                        mCurrentFeatureGPUImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                                layoutParams.setMargins(rect.left, rect.top, 0, 0);
                                layoutParams.width = rect.width();
                                layoutParams.height = rect.height();
                                mCurrentLabelGroup.setLayoutParams(layoutParams);
                                mCurrentLabelGroup.updateImageRect(rect);
                                mCurrentLabelGroup.performOuterClick(x, y);
                            }
                        });
                    }
                }
            }
        } else {
            showBottomAdsorbFragment();
        }
    }

    /**
     * May be called before or after the pages are built. Both setupViewPager and this method size
     * the helper to the page count they see.
     */
    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }

    /**
     * Restores through draft slot 0. The executor calls back into the restore* methods of this
     * fragment, and a failed restore ends the screen.
     */
    private void onClickRestoreDraft(String draftId) {
        boolean success = false;
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }
        draftExecutor.setDraftWorker(this);
        success = draftExecutor.restorePhotoDraft(0, params.bizScene, draftId);
        if (!success) {
            showDraftErrorToastAndExit();
        }
    }

    /**
     * Writes the state of every page into the draft helper, then saves the project. It returns
     * null when there is no helper or the fragment is detached.
     */
    @Nullable
    private List<SaveDraftResult> onClickSaveDraft() {
        if (mDraftHelper == null) {
            return null;
        }
        // Draft entries are indexed by page position and must match the restore* callbacks, which
        // use the same index.
        for (int photoIndex = 0; photoIndex < mPageItems.size(); photoIndex++) {
            PageItem pageItem = mPageItems.get(photoIndex);

            // originalPath starts as an empty string and is saved as it is for each page.
            mDraftHelper.saveOriginalPhoto(photoIndex, pageItem.originalPath);

            TagManager tagManager = pageItem.getTagManager();
            if (tagManager != null) {
                mDraftHelper.setTagDraft(photoIndex, tagManager);
            }

            // A null filter is passed on as it is for pages without a filter.
            mDraftHelper.setFilterDraft(photoIndex, pageItem.data.getFilterRes());

            ViewGroup labelGroup = pageItem.getLabelGroup();
            int childCount = labelGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = labelGroup.getChildAt(i);
                if (view instanceof SinglePointTouchView) {
                    SinglePointTouchView v = (SinglePointTouchView) view;
                    Object o = v.getTag();
                    if (o != null && o instanceof Paster) {
                        // Only stickers tagged with a Paster are saved. Untagged sticker views are
                        // skipped.
                        mDraftHelper.addPasterDraft(photoIndex, (Paster) v.getTag(), v.mCurrentSacle, v.mDegree, v.mCenterPoint);
                    }
                }
            }


            // Every page's GPU view has both features, added in the PageItem constructor, so the
            // segment lists can be read directly.
            GraffitiFeature graffitiFeature = pageItem.gpuImageView.getGraffitiFeature();
            mDraftHelper.setGraffitiDraft(photoIndex, graffitiFeature.getSegments());

            MosaicFeature mosaicFeature = pageItem.gpuImageView.getMosaicFeature();

            mDraftHelper.setMosaicDraft(photoIndex, mosaicFeature.getSegments());
            BotangDataTracker.draftSave(params);
        }

        // Called once, after all pages are recorded, to build the project that the executor saves.
        Project complete = mDraftHelper.complete();


        Context context = getContext();
        if (context != null) {

            if (draftExecutor == null) {
                draftExecutor = new NewDraftExecutor(getContext());
            }

            return draftExecutor.savePhotoDraft(params.bizScene, null, complete);
        } else {
            return null;
        }

    }

    /**
     * Tags are always added to the page at photoIndex. Resetting the real coordinates makes them
     * place from stored relative positions.
     */
    @Override
    public void restoreTag(int photoIndex, List<Tag> tags) {
        // Unlike restoreFilter, this has no range check, so an index outside the pages throws in
        // getCurrentTagManager.
        for (Tag tag : tags) {
            tag.setRealX(-1);
            tag.setRealY(-1);
            getCurrentTagManager(photoIndex).addTag(null, tag);
        }
    }

    /**
     * Applies a saved filter to one page. The filter position is not restored, and case 1 of the
     * bottom bar later recovers it by name.
     */
    @Override
    public void restoreFilter(int photoIndex, FilterRes1 filterRes) {
        if (mPageItems == null || mPageItems.size() <= photoIndex || mPageItems.get(photoIndex) == null) {
            return;
        }
        PageItem pageItem = mPageItems.get(photoIndex);
        FeatureGPUImageView gpuImageView = pageItem.getGPUImageView();
        if (gpuImageView == null) {
            return;
        }
        // The File for the filter directory is rebuilt from the stored dirPath string.
        if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)) {
            filterRes.dir = new File(filterRes.dirPath);
        }

        pageItem.data.setFilterRes(filterRes);
        pageItem.data.setFilterSet(true);
        gpuImageView.setFilter(filterRes);
    }

    @Override
    public void restoreCrop(int photoIndex, Matrix matrix, RectF rect) {
        // The crop is always applied to the current page, whatever photoIndex is, so restoring
        // works only for the page shown.
        cropImage(matrix, rect);
    }

    @Override
    public void restorePasters(int photoIndex, List<PasterTrack> pasterImages) {
        // Each track becomes a Paster holding only the source URL. Position, scale and rotation go
        // to addPaster separately.
        for (PasterTrack pasterImage : pasterImages) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterImage.getSourceUri());
            // Pasters are added to the current page and count against the same per-page sticker
            // limit.
            addPaster(paster, pasterImage.getPosition(), pasterImage.getScale(), pasterImage.getRotationZValue());
        }
    }

    @Override
    public void restorePhoto(int photoIndex, String photoPath) {
        if (mPageItems == null || photoIndex >= mPageItems.size()) {
            return;
        }
        PageItem pageItem = mPageItems.get(photoIndex);
        // Only the path is replaced. The image loaded by the adapter is not reloaded here.
        pageItem.data.setPath(photoPath);
    }

    @Override
    public void restoreGraffiti(int photoIndex, DrawingTrack drawingTrack) {
        if (mPageItems == null || photoIndex >= mPageItems.size()) {
            return;
        }

        PageItem pageItem = mPageItems.get(photoIndex);
        // Strokes are rebuilt against the session's project, so the session must still be open.
        pageItem.gpuImageView.getGraffitiFeature().restore(session.getProject(), drawingTrack);
    }

    @Override
    public void restoreMosaic(int photoIndex, DrawingTrack drawingTrack) {
        if (mPageItems == null || photoIndex >= mPageItems.size()) {
            return;
        }
        PageItem pageItem = mPageItems.get(photoIndex);
        pageItem.gpuImageView.getMosaicFeature().restore(session.getProject(), drawingTrack);

    }

    /**
     * Adds a sticker with a given centre, scale and rotation to the current page, within the same
     * per-page limit as onPasterClick. Unlike onPasterClick, the URL is not added to params.
     */
    public void addPaster(Paster paster, Point centerPoint, float scale, float degree) {
        int curCount = getAddedStickerCount(mCurrentLabelGroup);
        if (curCount >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }
            return;
        }

        ImageOptions mOptions = new ImageOptions.Builder().build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), mOptions)
                .subscribe(result -> {
                    // A one-element array lets the anonymous Runnable assign the new view.
                    final SinglePointTouchView[] singlePointTouchView = new SinglePointTouchView[]{null};
                    // Always posted, and the label layer is always resized to the image rect
                    // first, so the stored centre applies to a layer the size of the image.
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams.width = rect.width();
                            layoutParams.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams);
                            mCurrentLabelGroup.updateImageRect(rect);
                            singlePointTouchView[0] = addStickerView(mCurrentLabelGroup, result.getBitmap());
                            if (singlePointTouchView[0] != null) {
                                singlePointTouchView[0].setTag(paster);
                                singlePointTouchView[0].mCenterPoint = centerPoint;
                                singlePointTouchView[0].setSacle(scale);
                                singlePointTouchView[0].setDegree(degree);
                            }
                        }
                    });
                }, e -> {

                });
    }

    /**
     * Shows the bottom bar when the current page's image is ready, and may start a draft restore
     * for the page that loaded.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {

        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }

        int count = mAdapter.getCount();

        // Draft restore starts once a page's bitmap has loaded and only when the remote switch
        // allows it. It runs again each time a page loads.
        if (OrangeUtil.getImageDraftEnable()) {

            MediaImage mediaImage = mPageItems.get(position).data;
            String draftId = mediaImage.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {

                // A draft page needs a readable local file at its path. An empty path, a missing
                // file or an unreadable file ends the screen.
                if (TextUtils.isEmpty(mediaImage.getPath())) {
                    showDraftErrorToastAndExit();
                } else {
                    File oldFile = new File(mediaImage.getPath());
                    if (!oldFile.exists() || !oldFile.canRead()) {
                        showDraftErrorToastAndExit();
                    } else {
                        //文件存在
                        onClickRestoreDraft(mediaImage.getDraftId());
                    }
                }
            }
        }
    }

    /**
     * The bottom bar stays hidden while the current page is loading and after its load fails.
     */
    @Override
    public void onBitmapLoading(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    /**
     * Only the ensure button is handled. It starts the export unless cut ratio is enabled and some
     * editable page still needs a crop.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ensure) {
            // 16 is only the starting capacity of the list.
            ArrayList<Integer> pos = new ArrayList<Integer>(16);
            if (params.enableCutRatio) {
                for (int i = 0; i < mPageItems.size(); i++) {
                    PageItem item = mPageItems.get(i);
                    int ratio = item.checkRatioValid();
                    // Collects pages that still need cropping. Pages that are not editable are
                    // never flagged.
                    if (-1 != ratio && item.isEditable) {
                        pos.add(i);
                    }
                }
                if (pos.size() > 0) {
                    showCheckRatioDialog(pos);
                    return;
                }
            }
            handleEffect();
        }
    }

    /**
     * Lists the failing pages and offers only a confirm button. Its result, REQUEST_CODE_NO_MORE,
     * is ignored, so the export does not start and the user has to crop first.
     */
    private void showCheckRatioDialog(ArrayList<Integer> pos) {
        Activity activity = getActivity();
        if (activity != null) {
            // Builds a message listing pages from 1, for example "1、3", followed by the localized
            // query text.
            StringBuilder sb = new StringBuilder("\u7b2c");
            boolean flag = true;
            for (int i : pos) {
                if (flag) {
                    sb.append(i + 1);
                    flag = false;
                } else {
                    sb.append("\u3001").append(i + 1);
                }
            }

            sb.append(activity.getResources().getString(R.string.taopai_ratio_not_valid_query));

            new AlertDialogFragment.Builder()
                    .setMessageString(sb.toString())
                    .setPositiveButton(R.string.taopai_confirm)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_NO_MORE)
                    .showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }
    }

    /**
     * Receives the answers of both dialogs this fragment opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                if (Activity.RESULT_OK == resultCode) {
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_NO_MORE:
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the tag editor when it is showing, and otherwise opens the quit dialog. Back is
     * always consumed, and any other key returns false.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tagEditFragment != null && tagEditFragment.isShow()) {
                tagEditFragment.dismiss();
            } else {
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(Window.FEATURE_NO_TITLE)
                        .get(this, REQUEST_CODE_FINISH)
                        .showAllowingStateLoss(getFragmentManager(), null);
            }
            return true;
        }
        return false;
    }

    /**
     * Exports every page through EffectManager, then either uploads the results or finishes at
     * once, depending on params.syncUpload.
     */
    private void handleEffect() {

        if (mProgressDialog == null) {
            return;
        }

        mProgressDialog.show();

        for (int i = 0; i < mPageItems.size(); i++) {
            // Pauses the GPU views of the other pages before export. The current page is paused
            // later in finishSession.
            if (mCurrentPosition != i) {
                PageItem mPageItem = mPageItems.get(i);
                mPageItem.getGPUImageView().onPause();
            }
        }
        // Captured before the asynchronous export, so the log shows the whole export time.
        long start = System.currentTimeMillis();
        mEffectManager.handle(mPageItems, params, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                if (params.syncUpload) {
                    syncUpload(images);
                } else {
                    finishSession(images);
                }
                Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * After this, mProgressDialog is null, so handleEffect can no longer start an export.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // The dialog context is taken to be a ContextWrapper. The dismiss is skipped on a
                // finishing or destroyed activity.
                Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            // Set to null even when the dismiss was skipped.
            mProgressDialog = null;
        }
    }

    /**
     * Filled by syncUpload and read by loadData. They hold the local paths and upload URLs in the
     * same order.
     */
    private List<String> localImageList;
    private List<String> uploadImageList;

    // 同步进行上传
    private void syncUpload(List<Image> images) {
        this.localImageList = new ArrayList<String>();
        this.uploadImageList = new ArrayList<String>();
        ArrayList<Single<ITaskResult>> singles = new ArrayList<>(8);
        DataService ds = DataService.newInstance(null);
        for (Image image : images) {
            // Images with a null or empty path are not uploaded, and loadData skips them the same
            // way, so the two lists stay aligned.
            if (image != null && image.getPath() != null && !image.getPath().equals("")) {
                localImageList.add(image.getPath());
                final String path = image.getPath();
                singles.add(
                        ds.sendImage(image.getPath(), null)
                                .doOnError(e -> PublishModuleTracker.TRACKER.onImageUploadError(e, path))
                                .doOnSuccess(s -> PublishModuleTracker.TRACKER.onImageUploadSuccess(path))
                );
            }
        }
        // Results arrive in the order the singles were added. Any failed upload drops the whole
        // batch, and the session finishes without upload URLs.
        Single.zip(singles, objects -> {
            ITaskResult[] retList = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                retList[i] = (ITaskResult) objects[i];
            }
            return retList;
        }).subscribe(strings -> {
            for (ITaskResult result : strings) {
                String url = result.getFileUrl();
                uploadImageList.add(url);
            }
            loadData(localImageList, images);
        }, err -> {
            err.toString();
            finishSession(images);
        });
    }

    /**
     * For example, images [A, empty, B] with URLs [uA, uB] give A the URL uA and B the URL uB, and
     * the empty image is left as it is.
     */
    private void loadData(List<String> list, List<Image> images) {
        // Pairs upload URLs with images. Images with empty paths are not uploaded and are skipped
        // here. The image path is set from the local list at the same upload index.
        int j = 0;
        for (int i = 0; i < images.size() && j < uploadImageList.size(); i++) {
            Image image = images.get(i);
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            image.setCdnURL(uploadImageList.get(j));
            image.setPath(list.get(j));
            j++;
        }
        finishSession(images);
    }

    /**
     * Builds the result intent from the exported images and hands it to the activity and the
     * controller stack. It returns without doing anything if the activity is gone or finishing.
     */
    private void finishSession(List<Image> images) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        hideProgress();

        Intent intent = new Intent();
        // The round trip through a JSON string gives editable JSONObjects, so tags and draft ids
        // can be added per entry.
        JSONArray outImages = JSONObject.parseArray(JSON.toJSONString(images));
        List<SaveDraftResult> list = null;
        //点击完成时保存草稿
        if (params.isOpenDraftAutoSave()) {
            // Drafts are saved before the tags are serialized. The draft result list is indexed by
            // page, the same as outImages.
            list = onClickSaveDraft();
        }
        for (int i = 0; i < outImages.size(); i++) {
            JSONObject o = outImages.getJSONObject(i);
            // Skips output entries without a matching page. The check i == -1 can never be true.
            if (o == null || i == -1 || mPageItems == null || mPageItems.size() <= i) {
                continue;
            }
            PageItem pageItem = mPageItems.get(i);
            if (pageItem != null && pageItem.tagManager != null) {
                // Tags are saved per page and added under "tags" only when the manager returns an
                // array.
                JSONArray array = pageItem.tagManager.saveToJson();
                if (array != null) {
                    o.put("tags", array);
                }
                if (list != null) {
                    // Draft results are read by the same index as the pages.
                    SaveDraftResult saveDraftResult = list.get(i);
                    if (saveDraftResult != null) {
                        o.put("draftId", saveDraftResult.draftId);
                    }
                }
                Log.d("ezio", i + ": " + JSON.toJSONString(o));
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Pauses the current page's GPU view, the one page that handleEffect did not pause.
            mCurrentPageItem.gpuImageView.onPause();
            SessionResult.Builder rb = new SessionResult.Builder();
            rb.setProject(params);
            ObjectLocator<?> locator = (ObjectLocator) getActivity();
            SessionClient session = locator.locate(null, SessionClient.class);
            rb.setSession(session);
            intent.putExtras(rb.get());

            // Despite the key name, this extra holds the whole JSON array of output images as a
            // string.
            intent.putExtra("IMAGE_PATH", JSON.toJSONString(outImages));
            activity.setResult(Activity.RESULT_OK, intent);
            TPControllerManager mTPControllerManager = TPControllerManager.getInstance(activity);
            if (mTPControllerManager != null) {
                // popAll passes the result intent up the controller stack, in addition to setting
                // it as the activity result.
                mTPControllerManager.popAll(intent);
            }
        }
    }


}

/*
 * Runs the publish page for a video project held by the session. A `PublishModel` carries the
 * state that changes during publishing: the poster, the linked goods and the Weitao and save
 * flags. The activity shows the form and a `CompositingPlayer` preview. Pages opened through
 * `TPControllerInstance` send their results back through `onActivityResult`, which writes them
 * into the model or into activity fields. Publishing checks the form with `hasPublishArguments`,
 * then the network. `goToNormalNext` packs everything into a `ShareVideoInfo`. It then either
 * uploads in place through `MUPManager`, which reports back through the sync-publish callbacks, or
 * hands the bundle to the merge page. Returning from the edit page arrives through `onNewIntent`,
 * which rebinds the project and player.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.module.smartR.GoodsDetailDialogFragment;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.module.upload.MUPManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.qianniu.ShareBindGoodsActivity;
import com.taobao.taopai.business.qianniu.view.ShopTagDialogFragment;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.MessageCenterSupport;
import com.taobao.taopai.business.share.PublishBindingAdapters;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.PublishPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.business.view.BadgeView;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.business.view.share.TagGroupView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Publish screen activity that acts as click listener, checked-change listener and upload listener
 * for its own views and upload manager. Most views are found once in `initView`. Their visibility
 * is driven by `TaopaiParams` flags and, for the tag and Weitao toggles, by the server reply
 * handled in `listener`.
 */
public class ShareMainNewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MUPManager.SyncPublishListener, OnActivityResult {

    /**
     * Log tag used by the error and warning logs in this class.
     */
    private static final String TAG = "ShareNewActivity";
    private static final String EXTRA_KEY_SHARE_OLD_TAGS = "taopai_share_old_tags";
    private static final String AI_GUANG_JIE = "aiguangjie";
    private static final String YX_TB = "yxtb";

    /**
     * Request codes for pages opened with `nextTo`; `onActivityResult` switches on them, so each
     * must stay distinct. `REQUEST_CODE_GOODS_DETAIL_LIST` is handled before the `RESULT_OK` gate
     * because its result code carries a display mode instead.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 1;
    private static final int ACTION_REQUEST_CODE_SELECT_TAGS = 2;
    private static final int ACTION_REQUEST_CODE_LINK_GOODS = 4;
    private static final int ACTION_REQUEST_CODE_LOCATION = 6;
    private static final int ACTION_REQUEST_CODE_QN_BIND_GOODS = 7;
    private static final int ACTION_REQUEST_CODE_SMARTR_GOODS = 8;
    private static final int REQUEST_CODE_GOODS_DETAIL_LIST = 10;

    private View viewTitleRoot;
    private View viewQnaRoot;
    private TextView viewQnaTxt;
    private View viewQnaChange;

    private View viewContentRoot;

    private Button mBtnShare;
    private View viewMaterialSave;

    private EditText mEtVideoTitle;
    private EditText mEtVideoDesc;
    /**
     * Shop album tags, set only by `onGetTagSuccess`; while null, tapping the shop-tag button
     * shows an error toast instead of the picker.
     */
    private ArrayList<TagResultModel.GroupBean.TagsBean> shopTagList;
    private TextView mEditCutImageView;
    private TextView mEditEffectImageView;

    private TextView mEditFilterImageView;
    private TextView mEditFontImageView;
    private TextView mEditSelectMusicImageView;
    private CheckBox mTvVideoLinkGoods;

    /**
     * Two cover buttons share one action; `initView` shows the bottom one instead when params
     * request it, and both have their activated state set together.
     */
    private CheckBox mTvVideoReSelectCover;// 重新选择封面
    private CheckBox cbBottomVideoCoverButton;

    private CheckBox mTvVideoTags;// 添加tags
    private CheckBox mTvLocation;// 添加位置

    private CheckBox mSaveFileTextView, mPublishWTTextView;
    private View llDescription;
    private ImageView mImgBack;
    private BadgeView mBvTagsNum;
    private CheckBox mTvShopTags;
    /**
     * Created in `gotoMergeActivity`; non-null only when params call for the in-page upload path,
     * and cancelled in `onError`.
     */
    private MUPManager mMUPManager;

    /**
     * Views of the upload-progress overlay, bound by `loadMup` only when the provider returns a
     * wrapper; `onBackPressed` blocks back while `mMupLayout` is visible.
     */
    private LinearLayout mMupLayout;
    private LinearLayout mMupProgressLayout;
    private TextView mMupProgressTv;
    private TextView mMupTipTv;

    private LoadingView loadingView;
    /**
     * Subscription of the shop tag request, disposed and cleared in `onDestroy`.
     */
    private Disposable getTagJob;

    /**
     * Location picked on the address page; passed to `PublishInfoBuilder` when share info is
     * collected.
     */
    private DeliverAddressProvider.ArriveAddressInfo mAddreesInfo;
    /**
     * Tags returned by the tag page; sent back to that page as the previous selection and encoded
     * as "groupId:tagId" in `collectShareInfo`.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedGroupTags;
    private PublishTracker mUploadTracker;
    /**
     * Shop tag name picked in the dialog; in shop-tag mode publishing needs it unless
     * `videoTagOff` is set.
     */
    private String shopSelectedTag;

    /**
     * Title length limit; the text watcher also compares against it to decide which field shows
     * the title tip.
     */
    private final int MAX_VIDEO_TITLE_LENGTH = 16;
    private int SMART_R_INTERVAL_TIME = 5;
    private int SMART_R_MAX_INTERVAL_TIME = 30;
    private SurfaceView svPreview;
    /**
     * Preview player created in `initView`, rebound by `resetProjectAndPlayer`, driven by the
     * lifecycle callbacks and closed in `onDestroy`.
     */
    private CompositingPlayer compositingPlayer;
    private PublishModel model;
    /**
     * Holds the thumbnail subscription from `prepareVideoCover`; disposed in `onDestroy`.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private AspectRatioBinding bindingAspectRatio;

    /**
     * Set when `onNewIntent` delivers params back from the edit page; while true,
     * `gotoMergeActivity` keeps the extra params instead of clearing them.
     */
    private boolean mIsFromEdit = false;
    private long mVideoSliceStartTime = 0;
    private DataService dataService;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Gives `GoodsDetailDialogFragment` access to this activity's `PublishModel` through the
     * context it is attached to. The context is cast straight to this activity, so it must be one.
     * Any type other than `PublishModel` yields null.
     */
    private final static ObjectLocator<Context> MODEL_LOCATOR = new ObjectLocator<Context>() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T locate(Context context, Class<T> type) {
            ShareMainNewActivity activity = (ShareMainNewActivity)context;
            if (type == PublishModel.class) {
                return type.cast(activity.model);
            }
            return null;
        }
    };

    /**
     * Builds the page in a fixed order. The session and model must exist before views read their
     * state. The player must be created before `resetProjectAndPlayer`, which binds the project to
     * it. The shop tag fetch and Weitao quota request then run asynchronously, and the goods label
     * is set from the model's initial count.
     */
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.taopai_activity_share_new_new);
        session.setSubMission(SubMission.PUBLISH);
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        mUploadTracker = new PublishTrackerImpl(session);

        dataService = DataService.newInstance(this);
        model = new PublishModel(this, mTaopaiParams, dataService);
        // Weitao publishing starts enabled; the server reply in `listener.onSuccess` may later
        // change both the toggle's visibility and its checked state.
        model.setPublishWeitao(true);

        viewContentRoot = findViewById(R.id.ll_share_content_root);

        mBtnShare = (Button)findViewById(R.id.btn_share_publish);
        mBtnShare.setOnClickListener(this);

        viewMaterialSave = findViewById(R.id.btn_share_material_save);
        // Material scene replaces the whole form with a save button. Its handler calls `goNext`
        // directly, skipping the argument check and the network and wifi prompts used by the
        // publish button.
        if (mTaopaiParams.isMaterialScene()) {
            viewContentRoot.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);

            viewMaterialSave.setVisibility(View.VISIBLE);
            viewMaterialSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TPUTUtil.VideoShare.materialSave();
                    goNext();
                }
            });

        } else {
            viewContentRoot.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.VISIBLE);
            viewMaterialSave.setVisibility(View.GONE);

        }

        mImgBack = (ImageView)findViewById(R.id.img_share_back);
        mImgBack.setOnClickListener(this);

        viewTitleRoot = findViewById(R.id.fl_title_root);
        viewQnaRoot = findViewById(R.id.tp_share_qan_root);
        viewQnaTxt = (TextView)findViewById(R.id.tv_qna_text);
        viewQnaChange = findViewById(R.id.tv_qna_change);
        viewQnaChange.setVisibility(View.GONE);

        // Question topics hide the title area and show the topic title instead;
        // `hasPublishArguments` then does not require a title.
        if (mTaopaiParams.isQnaTopic()) {
            viewTitleRoot.setVisibility(View.GONE);
            viewQnaRoot.setVisibility(View.VISIBLE);
            viewQnaTxt.setText(mTaopaiParams.topicTitle);
        } else {
            viewTitleRoot.setVisibility(View.VISIBLE);
            viewQnaRoot.setVisibility(View.GONE);
        }

        mEtVideoTitle = (EditText)findViewById(R.id.et_share_title);
        String title = mTaopaiParams.publishTitle;
        if (!TextUtils.isEmpty(title)) {
            mEtVideoTitle.setText(title);
        }
        TextView tvTitleRemain = (TextView)findViewById(R.id.tv_share_title_remain);
        // The title field only reports remaining characters; unlike the description it gets no
        // length filter here.
        mEtVideoTitle.addTextChangedListener(new TextRemainTextWatcher(mEtVideoTitle, tvTitleRemain, MAX_VIDEO_TITLE_LENGTH));

        mEtVideoDesc = (EditText)findViewById(R.id.et_share_desc);
        int maxLength = mTaopaiParams.getPublishDescMaxLength();
        // The length filter enforces the description limit. The remain label starts at the bare
        // limit number, for example "100" when the limit is 100, until the first edit replaces it.
        mEtVideoDesc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        if (mTaopaiParams.isQianniuShopScene()) {
            View tipsView = findViewById(R.id.tv_tips);
            tipsView.setVisibility(View.VISIBLE);
        }
        TextView tvDescRemain = (TextView)findViewById(R.id.tv_share_desc_remain);
        tvDescRemain.setText("" + maxLength);
        mEtVideoDesc.addTextChangedListener(new TextRemainTextWatcher(mEtVideoDesc, tvDescRemain, maxLength));

        mTvVideoLinkGoods = (CheckBox)findViewById(R.id.tv_share_link_goods);
        if (mTaopaiParams.isLinkToGoodsOff()) {
            mTvVideoLinkGoods.setVisibility(View.GONE);
        }
        mTvVideoLinkGoods.setOnClickListener(this);

        mTvVideoReSelectCover = (CheckBox)findViewById(R.id.tv_share_re_select_cover);
        mTvVideoReSelectCover.setOnClickListener(this);

        cbBottomVideoCoverButton = findViewById(R.id.tv_share_re_select_cover_faceswap);
        cbBottomVideoCoverButton.setOnClickListener(this);

        mTvVideoTags = (CheckBox)findViewById(R.id.tv_share_add_tags);
        mTvVideoTags.setOnClickListener(this);
        if (mTaopaiParams.videoTagOff) {
            mTvVideoTags.setVisibility(View.GONE);
        }

        mTvShopTags = (CheckBox)findViewById(R.id.tv_share_shop_tags);
        // The shop tag button gets its click listener only when `shopTagOn` is set.
        if (mTaopaiParams.shopTagOn) {
            mTvShopTags.setVisibility(View.VISIBLE);
            mTvShopTags.setOnClickListener(this);
        }

        mTvLocation = (CheckBox)findViewById(R.id.tv_share_location);
        mTvLocation.setOnClickListener(this);
        // Location is hidden unconditionally here, so the later `isLocationOff` check changes
        // nothing visible.
        mTvLocation.setVisibility(View.GONE);

        mEditCutImageView = (TextView)findViewById(R.id.share_to_edit_cut);
        mEditFontImageView = (TextView)findViewById(R.id.share_to_edit_font);
        mEditSelectMusicImageView = (TextView)findViewById(R.id.share_to_edit_selectmusic);
        mEditEffectImageView = (TextView)findViewById(R.id.share_to_edit_effect);
        mEditFilterImageView = (TextView)findViewById(R.id.share_to_edit_filter);
        // edit
        mEditCutImageView.setOnClickListener(this);
        mEditFontImageView.setOnClickListener(this);
        mEditSelectMusicImageView.setOnClickListener(this);
        mEditEffectImageView.setOnClickListener(this);
        mEditFilterImageView.setOnClickListener(this);

        mSaveFileTextView = (CheckBox)findViewById(R.id.share_save_textview);
        mPublishWTTextView = (CheckBox)findViewById(R.id.share_publish_textview);

        llDescription = findViewById(R.id.ll_share_desc);

        if (mTaopaiParams.isShareUseBottomCoverButton()) {
            cbBottomVideoCoverButton.setVisibility(View.VISIBLE);
            mTvVideoReSelectCover.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isLocationOff()) {
            mTvLocation.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isEditorOff()) {
            mEditCutImageView.setVisibility(View.GONE);
            mEditEffectImageView.setVisibility(View.GONE);
            mEditFilterImageView.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isSharedDescOff()) {
            llDescription.setVisibility(View.GONE);
        }

        // The checked state is set before the listener is attached, so the initial value does not
        // run `onCheckedChanged` or its tracking.
        mSaveFileTextView.setChecked(model.isSaveEnabled());
        mSaveFileTextView.setOnCheckedChangeListener(this);
        // The Weitao toggle uses a click listener rather than a checked listener. As a result,
        // `setChecked` in `listener.onSuccess` does not write back into the model.
        mPublishWTTextView.setOnClickListener(this);

        // The filter entry stays visible only when params carry feature bit 2048.
        if (!mTaopaiParams.hasFeatureBit(2048)) {
            mEditFilterImageView.setVisibility(View.GONE);
        }
        if (mTaopaiParams.isVideoEffectOff()) {
            mEditEffectImageView.setVisibility(View.GONE);
        }
        if (mTaopaiParams.isSubtitleOff()) {
            mEditFontImageView.setVisibility(View.GONE);
        }

        View parent = findViewById(R.id.taopai_share_surface_parent);
        bindingAspectRatio = new AspectRatioBinding(parent);
        bindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        svPreview = (SurfaceView)findViewById(R.id.taopai_share_surface);
        Project project = session.getProject();
        // Fixes the surface buffer to the project's pixel size, so the preview renders at project
        // resolution whatever size the view is laid out at.
        svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        svPreview.setVisibility(View.GONE);
        // The surface stays hidden until its parent reports a layout change, then is shown on a
        // posted runnable. Every later layout change posts the same call again.
        parent.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            parent.post(() -> {
                svPreview.setVisibility(View.VISIBLE);
            });
        });

        // The player draws into the preview surface's holder. The fixed shard mask is applied
        // before `resetProjectAndPlayer` binds a project.
        compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        compositingPlayer.setShardMask(-131073);

        // `resetProjectAndPlayer` may call `finish` for a broken session, but the data requests
        // below still start.
        resetProjectAndPlayer();

        fetchData();

        loadMessage();

        onLinkedGoodsCountChanged();

    }

    /**
     * Inflates the upload-progress overlay into its frame and binds its views. Each call adds
     * another view to the frame. When the provider returns no wrapper, the four fields keep their
     * previous values.
     */
    private void loadMup() {
        TPViewProvider provider = new TPViewProvider();
        ViewWrapper wrapper = provider.getProgressViewWrapper();
        if (null != wrapper) {
            View v = wrapper.getView(this);
            FrameLayout frameLayout = (FrameLayout)findViewById(R.id.share_mup_framelayout);
            frameLayout.addView(v);

            mMupLayout = (LinearLayout)v.findViewById(R.id.share_mup_layout);
            mMupProgressLayout = (LinearLayout)v.findViewById(R.id.share_mup_progress_layout);
            mMupProgressTv = (TextView)v.findViewById(R.id.share_mup_progress_tv);
            mMupTipTv = (TextView)v.findViewById(R.id.share_mup_tip_tv);
        }
    }

    /**
     * Shop tags are requested only in the Qianniu shop scene; the result lands in
     * `onGetTagSuccess` or `onGetTagFailure`.
     */
    private void fetchData() {
        if (mTaopaiParams.isQianniuShopScene()) {
            getTagJob = dataService.fetchShopTag().subscribe(model -> onGetTagSuccess(model), throwable -> onGetTagFailure(throwable));
        }
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Result bundle carrying the params and session, built through `SessionResult.Builder`.
     */
    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .get();
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    /**
     * Final publish step. Extra params are cleared only on first entry, not after a return from
     * the edit page. The model is told publishing was confirmed before the share info is
     * collected. `MUPManager.parse` then picks the path. With a manager, the upload runs here and
     * the overlay shows 0 progress. Otherwise, session data, share info and params are bundled for
     * the merge page.
     */
    protected void gotoMergeActivity() {
        this.session.getProject();
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }

        model.onConfirmPublish();

        // 判断是否需要走mup
        loadMup();
        mMUPManager = MUPManager.parse(mTaopaiParams, getClass(), getApplicationContext(), mUploadTracker);
        if (null != mMUPManager) {
            mMUPManager.setData(this.mTaopaiParams, collectShareInfo(), this.session.getProject());
            mMUPManager.setSessionBootstrap(this.bootstrap);
            mMUPManager.setSessionClient(this.session);
            mMUPManager.setSyncPublishListener(this);
            // The overlay views are dereferenced right after `start`, so this path relies on
            // `loadMup` having bound them.
            mMUPManager.start();

            mMupTipTv.setText(R.string.taopai_share_mup_upload);
            mMupProgressTv.setText("0");
            mMupLayout.setVisibility(View.VISIBLE);
            mMupProgressLayout.setVisibility(View.VISIBLE);
        } else {
            Bundle resultBundle = new Bundle();
            session.fillSessionData(resultBundle);
            resultBundle.putSerializable("tp_share_info", collectShareInfo());
            resultBundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, resultBundle);
        }
    }

    /**
     * Builds the share info from the current screen state each time it is called, so edits made
     * after an earlier call are picked up. Tags are appended as group and tag ids joined by a
     * colon; group 3 and tag 17 give "3:17". In the Qianniu shop scene the chosen shop tag and a
     * fixed ripple type are set as well.
     */
    private ShareVideoInfo collectShareInfo() {
        ShareVideoInfo shareVideoInfo = new PublishInfoBuilder().initialize(mTaopaiParams)
                .from(session)
                .from(model)
                .setTitle(mTaopaiParams, mEtVideoTitle.getText())
                .setDescription(mEtVideoDesc.getText())
                .setAddressInfo(mAddreesInfo)
                .get();

        if (mSelectedGroupTags != null) {
            for (TagGroupView.GroupTags tag : mSelectedGroupTags) {
                String s = tag.groupId + ":" + tag.tagId;
                shareVideoInfo.mTags.add(s);
            }
        }

        if (mTaopaiParams.isQianniuShopScene()) {
            shareVideoInfo.tagName = shopSelectedTag;
            shareVideoInfo.rippleType = "shopTag";
        }
        return shareVideoInfo;
    }

    /**
     * Sync upload path; passes freshly collected share info to the overload with the flag set.
     */
    @Override
    protected void syncUpload() {
        // 同步上传
        syncUpload(collectShareInfo(), true);
    }

    /**
     * Renders a cover thumbnail for the current project into its cover path. Success stores the
     * path as the poster. Failure logs it and reports an internal error code. The subscription is
     * kept in `disposable` so `onDestroy` can cancel it.
     */
    private void prepareVideoCover() {
        Project project = this.session.getProject();
        File cover = ProjectCompat.getVideoCoverPath(this, project, false);
        disposable.add(bootstrap.getThumbnail(session, cover).subscribe(this::onThumbnailSuccess, this::onThumbnailFailure));
    }

    private void onThumbnailSuccess(File cover) {
        model.setPosterImagePath(cover.getAbsolutePath());
    }

    private void onThumbnailFailure(Throwable e) {
        Log.e(TAG, "no thumbnail", e);
        TPUTUtil.VideoShare.onInternalError(65537);
    }

    /**
     * Routes results from the pages opened here. The goods-detail code is handled first, before
     * the `RESULT_OK` gate, because its result code is a display mode. After that, any result
     * without data or with a non-OK code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GOODS_DETAIL_LIST) {
            onGoodsDetailListResponse(resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_REQUEST_CODE_SELECT_COVER:
                // An empty or unreadable cover path is ignored, leaving both cover buttons
                // deactivated as `onClick` left them.
                String path = data.getStringExtra("coverPath");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                File newImage = new File(path);
                if (!newImage.canRead()) {
                    return;
                }
                mTvVideoReSelectCover.setActivated(true);
                cbBottomVideoCoverButton.setActivated(true);
                model.setPosterImagePath(path);
                break;
            case ACTION_REQUEST_CODE_SELECT_TAGS:
                // The label shows the first tag's name plus an ellipsis. The button is activated
                // even when the returned list is empty or null.
                mSelectedGroupTags = data.getParcelableArrayListExtra("video_selected_tags");
                if (mSelectedGroupTags != null && mSelectedGroupTags.size() > 0) {
                    mTvVideoTags.setText(mSelectedGroupTags.get(0).tagName + "...");
                }
                mTvVideoTags.setActivated(true);
                break;
            case ACTION_REQUEST_CODE_LINK_GOODS:
                try {
                    // Parsing errors are logged and the model's goods stay as they were; the label
                    // is refreshed only on success.
                    ArrayList<GoodsListItemModel> shareGoodsListItems = MessageCenterSupport.getShareGoodsList(data);
                    model.setSelectedGoods(shareGoodsListItems);
                    onLinkedGoodsCountChanged();
                } catch (Exception ex) {
                    Log.e("ShareMainNewActivity ", "video share goods return error:" + ex.getMessage());
                }
                break;
            case ACTION_REQUEST_CODE_QN_BIND_GOODS:
                try {
                    ArrayList<GoodsListItemModel> shareGoodsListItems = ShareBindGoodsActivity.getGoodsList(data);
                    model.setShopGoodsList(shareGoodsListItems);
                    onLinkedGoodsCountChanged();
                } catch (Exception ex) {
                    Log.e("ShareMainNewActivity ", "video share goods return error:" + ex.getMessage());
                }

                break;
            case ACTION_REQUEST_CODE_LOCATION:
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A missing bundle or address leaves the location button deactivated; otherwise
                // the label prefers the place name and falls back to the street address.
                mAddreesInfo = (DeliverAddressProvider.ArriveAddressInfo)bundle.get("deliverSearch");
                if (mAddreesInfo == null) {
                    return;
                }
                mTvLocation.setActivated(true);
                String desc;
                if (TextUtils.isEmpty(mAddreesInfo.name)) {
                    desc = mAddreesInfo.address;
                } else {
                    desc = mAddreesInfo.name;
                }

                mTvLocation.setText(desc);
                break;
        }
    }

    /**
     * Refreshes the link-goods button label from the model's linked goods count.
     */
    private void onLinkedGoodsCountChanged() {
        int goodsCount = model.getLinkedGoodsCount();
        PublishBindingAdapters.setLinkedGoodsCount(mTvVideoLinkGoods, goodsCount);
    }

    /**
     * Labels the button with the first selected group tag name, when there is one, and activates
     * it; `mode` is not read.
     */
    private void updateTagsUI(CheckBox checkBox, int mode) {
        if (mSelectedGroupTags != null && mSelectedGroupTags.size() > 0) {
            checkBox.setText(mSelectedGroupTags.get(0).tagName);
        }
        checkBox.setActivated(true);
    }

    /**
     * Returns the string "true" when publishing may proceed, otherwise the message to toast.
     * Shop-tag mode requires, in order, a title, then shop goods, then a shop tag unless
     * `videoTagOff`. For example, a title with an empty goods list returns the no-item message.
     * Other modes require a tag when the tag button is visible and tags are not off, then a title
     * unless this is a question topic.
     */
    private String hasPublishArguments() {
        if (mTaopaiParams.isShopTagMode()) {
            if (mEtVideoTitle.getText() != null && mEtVideoTitle.getText().length() > 0) {
                if (model.isShopGoodsListEmpty()) {
                    return getResources().getString(R.string.tp_share_submitt_no_item);
                }
                if (shopSelectedTag == null && !mTaopaiParams.videoTagOff) {
                    return getResources().getString(R.string.tp_share_submitt_no_tag);
                }
                return "true";
            } else {
                return getResources().getString(R.string.tp_share_submitt_no_title);
            }
        } else {

            if (mTvVideoTags.getVisibility() == View.VISIBLE && (mSelectedGroupTags == null || mSelectedGroupTags.size() <= 0)) {
                if (!mTaopaiParams.videoTagOff) {
                    return getResources().getString(R.string.tp_share_submitt_no_tag);
                }
            }

            if (!mTaopaiParams.isQnaTopic()) {
                if (mEtVideoTitle.getText() != null && mEtVideoTitle.getText().length() > 0) {
                    return "true";
                }
                return getResources().getString(R.string.tp_share_submitt_no_title);
            }

            return "true";
        }
    }

    /**
     * Lifecycle callbacks forward to the player, each guarded for a null player.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (compositingPlayer != null) {
            compositingPlayer.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublishPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (compositingPlayer != null) {
            compositingPlayer.onPageResume();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        model.onPostResume();
    }

    @Override
    protected void onPause() {
        // The model pauses before the base class does; on stop the player stops before the base
        // class.
        model.onPause();
        super.onPause();
        PublishPageTracker.TRACKER.onActivityPause(this);
        if (compositingPlayer != null) {
            compositingPlayer.onPagePause();
        }
    }

    @Override
    protected void onStop() {
        if (compositingPlayer != null) {
            compositingPlayer.onPageStop();
        }
        super.onStop();
    }

    /**
     * Opens the goods-detail dialog only when the model holds at least one entry. It is committed
     * allowing state loss because it can be reached from the asynchronous load callback after
     * state has been saved.
     */
    private void initGoodsDetailDialogFragment() {
        if (model.getGoodsDetailCount() == 0) {
            Log.w(TAG, "empty goods detail list");
            return;
        }

        Fragment df = new GoodsDetailDialogFragment.Builder().setModel(MODEL_LOCATOR).get(this, REQUEST_CODE_GOODS_DETAIL_LIST);
        getSupportFragmentManager().beginTransaction()
                .add(df, null)
                .commitAllowingStateLoss();
    }

    /**
     * Callback of the goods-detail load: a throwable shows a failure toast, null opens the dialog.
     */
    private void onLoadGoodsDetailList(Throwable e) {
        if (e != null) {
            ToastUtil.toastShow(this, R.string.taopai_goods_detail_failure);
        } else {
            initGoodsDetailDialogFragment();
        }
    }

    /**
     * Picks one of three link flows. The detail-list dialog (loading the list first if needed)
     * returns false. The shop goods binding page, seeded with current selections and the max
     * count, returns true. Otherwise the standard goods share page is opened and it returns true.
     * `onClick` ignores the return value.
     */
    private boolean startLinkGoodsIntent() {
        session.getProject();
        if (model.shouldShowGoodsDetaiList()) {
            // 有宝贝详情列表
            if (model.hasGoodsDetailList()) {
                initGoodsDetailDialogFragment();
            } else {
                model.loadGoodsDetailList(e -> onLoadGoodsDetailList(e));
            }
            return false;
        } else if (model.shouldLinkShopGoods()) {
            Bundle bundle = new Bundle();
            ArrayList<GoodsListItemModel> selectedItems = model.getShopGoodsList();
            if (selectedItems != null) {
                bundle.putSerializable("selected_items", selectedItems);
            }
            bundle.putInt("tag_max_count", mTaopaiParams.getLinkGoodsCountMax());
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_BIND_GOODS_PAGE_URL, bundle, ACTION_REQUEST_CODE_QN_BIND_GOODS);
            return true;
        } else {
            startNormalGoodsLink();
            return true;
        }
    }

    /**
     * Display mode sent by the goods-detail dialog: 1 hides the form and action list, 2 shows them
     * again; other values change nothing.
     */
    private void onGoodsDetailListResponse(int mode) {
        switch (mode) {
            case 1:
                findViewById(R.id.ll_share_content_root).setVisibility(View.INVISIBLE);
                findViewById(R.id.action_list).setVisibility(View.INVISIBLE);
                break;
            case 2:
                findViewById(R.id.ll_share_content_root).setVisibility(View.VISIBLE);
                findViewById(R.id.action_list).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the goods share picker limited to the model's remaining recommended count, with
     * collected, cart, bought and footprint sources all enabled.
     */
    private void startNormalGoodsLink() {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_share_max_num", model.getRemainingRecommendedGoodsCount());
        bundle.putString("msg_share_displayname", "宝贝分享");
        bundle.putBoolean("msg_is_share_collected", true);
        bundle.putBoolean("msg_is_share_cart", true);
        bundle.putBoolean("msg_is_share_buyed", true);
        bundle.putBoolean("msg_is_share_foot", true);
        TPControllerInstance.getInstance(this).nextTo("http://shop.example/n/im/chat/sharegoods", bundle, ACTION_REQUEST_CODE_LINK_GOODS);
    }

    /**
     * Sends the session data so the cover page works on the same project.
     */
    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, bundle, ACTION_REQUEST_CODE_SELECT_COVER);
    }

    /**
     * Passes the current tag selection, possibly null, under the old-tags key, along with the
     * params URI.
     */
    private void startAddTagsIntent() {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_KEY_SHARE_OLD_TAGS, mSelectedGroupTags);
        bundle.putString("URL", mTaopaiParams.uri);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, bundle, ACTION_REQUEST_CODE_SELECT_TAGS);
    }

    private void startLocationIntent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("search_address_intry", true);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.LOCATION_COMPONENT_SEARCH_ADDRESS, bundle, ACTION_REQUEST_CODE_LOCATION);
    }

    /**
     * Shows an error toast when no usable shop tag list arrived; otherwise opens the picker.
     */
    private void selectShopTagDialog() {
        if (shopTagList == null) {
            Toast.makeText(this, getResources().getString(R.string.tp_qn_share_shop_tag_error), Toast.LENGTH_SHORT).show();
        } else {
            showShopTagDialog();
        }
    }

    /**
     * Offers tag names in list order, with the current choice passed in. Choosing a tag stores it
     * and updates the shop tag button.
     */
    private void showShopTagDialog() {
        ArrayList<String> options = new ArrayList<>();
        for (TagResultModel.GroupBean.TagsBean bean : shopTagList) {
            options.add(bean.getName());
        }
        ShopTagDialogFragment shopTagDialogFragment = ShopTagDialogFragment.newInstance(options, shopSelectedTag);
        shopTagDialogFragment.show(this.getSupportFragmentManager(), "qn_shop_alum_tag");
        shopTagDialogFragment.setOkCallback(new ShopTagDialogFragment.Callback() {
            @Override
            public void onSelectTagOk(String tag) {
                shopSelectedTag = tag;
                updateTagsUI(mTvShopTags, 1);
            }
        });
    }

    /**
     * Releases the player, the model and both RxJava subscriptions after the base class is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositingPlayer != null) {
            compositingPlayer.close();
        }
        model.onDestroy();
        disposable.dispose();
        if (getTagJob != null) {
            getTagJob.dispose();
            getTagJob = null;
        }
    }

    /**
     * Opens the edit page with session data and params; callers first put `to_edit_type` into the
     * params, and the edit page comes back through `onNewIntent`.
     */
    private void gotoEditPage() {
        Bundle resultBundle = new Bundle();
        session.fillSessionData(resultBundle);
        resultBundle.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.EDIT_PAGE_URL, resultBundle);
    }

    /**
     * Dispatches clicks by view id through sequential checks; most branches return once handled.
     * Buttons that open another page are deactivated here and reactivated in `onActivityResult`
     * only when a usable result arrives.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.img_share_back) {
            finish();
        }

        if (viewId == R.id.tv_share_link_goods) {
            TPUTUtil.VideoShare.onLinkGoods();
            startLinkGoodsIntent();
            return;
        }

        if (viewId == R.id.tv_share_re_select_cover || viewId == R.id.tv_share_re_select_cover_faceswap) {
            startSelectCoverIntent();
            mTvVideoReSelectCover.setActivated(false);
            cbBottomVideoCoverButton.setActivated(false);
            return;
        }

        if (viewId == R.id.tv_share_add_tags) {
            TPUTUtil.VideoShare.onAddTags();
            startAddTagsIntent();
            mTvVideoTags.setActivated(false);
            return;
        }

        if (viewId == R.id.tv_share_shop_tags) {
            selectShopTagDialog();
            mTvShopTags.setActivated(false);
            return;
        }

        if (viewId == R.id.tv_share_location) {
            TPUTUtil.VideoShare.onSetLocation();
            startLocationIntent();
            mTvLocation.setActivated(false);
            return;
        }

        if (viewId == R.id.share_to_edit_cut) {
            TPUTUtil.VideoShare.onGoToCut();
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        }

        if (viewId == R.id.share_to_edit_filter) {
            mTaopaiParams.put("to_edit_type", "filter");
            gotoEditPage();
        }

        if (viewId == R.id.share_to_edit_font) {
            TPUTUtil.VideoShare.onGoToSubtitle();
            mTaopaiParams.put("to_edit_type", "font");
            gotoEditPage();
        }

        if (viewId == R.id.share_to_edit_selectmusic) {
            mTaopaiParams.put("to_edit_type", "music");
            gotoEditPage();
        }

        if (viewId == R.id.share_to_edit_effect) {
            mTaopaiParams.put("to_edit_type", "effect");
            gotoEditPage();
        }

        if (viewId == R.id.share_publish_textview) {
            TPUTUtil.VideoShare.onWeitaoCheckedChanged();
            // The checkbox has already toggled when the click arrives, so its new checked state is
            // copied into the model.
            model.setPublishWeitao(mPublishWTTextView.isChecked());
            return;
        }

        if (viewId == R.id.btn_share_publish) {
            // 检查参数
            String toast = hasPublishArguments();
            // Any value other than "true" is the validation message to show.
            if (!"true".equals(toast)) {
                ToastUtil.toastShow(getBaseContext(), toast);
                return;
            }

            // An exhausted Weitao quota only shows a warning; publishing continues.
            if (model.isPublishWeitao() && model.isWeitaoPublishDepleted()) {
                ToastUtil.toastLongShow(getBaseContext(), getResources().getString(R.string.tp_share_push_weitao_limit));
            }

            TPUTUtil.VideoShare.onPublish(session.getProject(), mTaopaiParams, model);

            // 1.检查是否联网
            if (!NetworkUtils.isConnected(getBaseContext())) {
                ToastUtil.toastShow(getBaseContext(), R.string.taopai_net_error);
                return;
            }
            // 2. 非wifi环境 弹窗提示
            if (NetworkUtils.getNetworkType(this) != NetworkUtils.NetworkType.NETWORK_WIFI) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("非wifi环境上传视频会消耗一部分流量，确定要上传么？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goNext();
                    }
                });
                dialog.show();
                return;
            }
            goNext();
            return;

        }
    }

    /**
     * Only the save checkbox registers this listener. The boolean is the new checked state of
     * whichever view changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton attachedView, boolean isSaveChecked) {
        int viewId = attachedView.getId();

        if (viewId == R.id.share_save_textview) {
            TPUTUtil.VideoShare.onSaveCheckedChanged();
            model.setSaveEnabled(isSaveChecked);
        }

        if (viewId == R.id.share_publish_textview) {
            TPUTUtil.VideoShare.onWeitaoCheckedChanged();
            model.setPublishWeitao(isSaveChecked);
        }
    }

    /**
     * Shows the loading view until the Weitao quota request calls back.
     */
    private void loadMessage() {
        showKeyTouchLoadingView();
        dataService.getWeitaoRemain("true", "true", listener);
    }

    /**
     * System failures are handled like ordinary failures. On success the reply is stored in the
     * model. The model then decides whether the tag and Weitao toggles are shown, and the toggle's
     * checked state is synced to the model. A null reply only hides the loading view.
     */
    private final MtopRequestListener<WeitaoRemainModel> listener = new MtopRequestListener<WeitaoRemainModel>() {

        @Override
        public void onSystemFailure(MtopResponse response) {
            onFailure(response);
        }

        @Override
        public void onSuccess(WeitaoRemainModel response) {
            hideKeyTouchLoadingView();
            if (response == null) {
                return;
            }
            model.setWeitaoData(response);
            if (model.isVideoTagsMutable()) {
                mTvVideoTags.setVisibility(View.VISIBLE);
            } else {
                mTvVideoTags.setVisibility(View.GONE);
            }

            if (model.isPublishWeitaoMutable()) {
                mPublishWTTextView.setVisibility(View.VISIBLE);
            } else {
                mPublishWTTextView.setVisibility(View.GONE);
            }

            boolean isWeitaoPublish = model.isPublishWeitao();
            mPublishWTTextView.setChecked(isWeitaoPublish);
        }

        @Override
        public void onFailure(MtopResponse response) {
            hideKeyTouchLoadingView();
        }
    };

    /**
     * Reuses one loading view; `onBackPressed` drops it, so the next call builds a new one.
     */
    private void showKeyTouchLoadingView() {
        if (null == loadingView) {
            loadingView = new LoadingView(this, false);
        }
        loadingView.show();
    }

    /**
     * Any error thrown while dismissing is swallowed.
     */
    private void hideKeyTouchLoadingView() {
        if (loadingView != null) {
            try {
                loadingView.dismiss();
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Receives params back from the edit page, replaces them in the model and session, and rebinds
     * the project and player. `mIsFromEdit` keeps the extra params when publishing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mIsFromEdit = true;
        mTaopaiParams = (TaopaiParams)intent.getSerializableExtra("taopai_enter_param");
        model.updateParams(mTaopaiParams);
        session.initialize(intent);
        resetProjectAndPlayer();

    }

    /**
     * Updates a remaining-characters label while a field is edited. The weak references keep the
     * watcher from holding the views.
     */
    private class TextRemainTextWatcher implements TextWatcher {

        private WeakReference<EditText> editText;
        private WeakReference<TextView> tipView;

        private final int maxLength;

        public TextRemainTextWatcher(EditText editText, TextView svTitle, int length) {
            this.editText = new WeakReference<EditText>(editText);
            this.tipView = new WeakReference<TextView>(svTitle);
            maxLength = length;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Remaining is the limit minus the current length, clamped at 0. An empty field shows the
         * title tip when the limit equals `MAX_VIDEO_TITLE_LENGTH`, and an empty string otherwise.
         * A title of 5 characters shows "11/16".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int contentLen = 0;
            if (editText.get().getText() != null) {
                contentLen = editText.get().getText().length();
            }
            int remateLength = maxLength - contentLen;
            if (remateLength < 0) {
                remateLength = 0;
            }
            String remateString = null;
            if (tipView != null) {
                if (remateLength == maxLength) {
                    if (maxLength == MAX_VIDEO_TITLE_LENGTH) {
                        remateString = getString(R.string.tp_share_edittitle_tip);
                    } else {
                        remateString = "";
                    }
                } else {
                    remateString = remateLength + "/" + maxLength;
                }
                tipView.get().setText(remateString);
            }
        }

    }

    /**
     * Skips work when the ratio is unchanged. A ratio above 1 adds a top margin before the ratio
     * is applied; other ratios keep the current margins.
     */
    private void setAspectRatio(float ratio) {
        if (bindingAspectRatio.getAspectRatio() == ratio) {
            return;
        }

        View view = bindingAspectRatio.getView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        if (ratio > 1f) {
            lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_margin_top), 0, 0);
        }
        view.setLayoutParams(lp);

        bindingAspectRatio.setAspectRatio(ratio);
    }

    /**
     * Called on creation and after returning from the edit page. A broken session finishes the
     * page before anything is bound. A cover is generated only when the model has no poster yet.
     * The layout ratio is set before the player receives the project.
     */
    private void resetProjectAndPlayer() {
        Project project = session.getProject();
        // A broken project closes the page without being bound to the player.
        if (session.isBroken()) {
            finish();
            return;
        }

        if (!model.hasPosterImage()) {
            prepareVideoCover();
        }

        setAspectRatio(ProjectCompat.getAspectRatio(project));
        compositingPlayer.setProject(project);
        onProjectChanged();
    }

    /**
     * Hides the music entry when params turn music off or the project's audio track is read-only.
     */
    private void onProjectChanged() {
        Project project = this.session.getProject();

        boolean disable = mTaopaiParams.isMusicOff();
        if (!disable && ProjectCompat.isAudioTrackReadOnly(project)) {
            disable = true;
        }

        mEditSelectMusicImageView.setVisibility(disable ? View.GONE : View.VISIBLE);
    }

    /**
     * A showing loading view absorbs the first back press. While the upload overlay is visible,
     * back is ignored.
     */
    @Override
    public void onBackPressed() {
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
            loadingView = null;
        } else {
            if (null == mMupLayout) {
                super.onBackPressed();
            } else if (mMupLayout.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Accepts the reply only when it has exactly one group with a non-empty tag list; any other
     * shape leaves `shopTagList` unchanged.
     */
    private void onGetTagSuccess(TagResultModel model) {
        if (model != null && model.getGroups() != null && model.getGroups()
                .size() == 1 && model.getGroups().get(0).getTags() != null && model.getGroups()
                .get(0)
                .getTags()
                .size() > 0) {
            shopTagList = model.getGroups().get(0).getTags();
        }
    }

    private void onGetTagFailure(Throwable e) {
        Toast.makeText(this, R.string.tp_qn_share_shop_tag_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(MUPManager.TYPE type) {

    }

    /**
     * Shows progress as a bare number next to the upload tip.
     */
    @Override
    public void onProgress(MUPManager.TYPE type, int progress) {
        mMupTipTv.setText(R.string.taopai_share_mup_upload);
        mMupProgressTv.setText(progress + "");
    }

    /**
     * Shows the success tip, then after one second hides the overlay and finishes the session with
     * the upload info, unless the activity is destroyed by then. Meanwhile the local video and
     * cover files are deleted in the background. When a plain delete fails, a recursive delete is
     * tried, and errors are ignored.
     */
    @Override
    public void onComplete(MUPManager.TYPE type, final ShareVideoInfo info) {
        mMupProgressLayout.setVisibility(View.GONE);
        mMupTipTv.setText(R.string.taopai_share_mup_upload_success);
        mMupTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mMupLayout.setVisibility(View.GONE);
                Bundle resultBundle = new SessionResult.Builder().setSession(ShareMainNewActivity.this.session).setUploadInfo(info).get();
                finishSession(resultBundle);
            }
        }, 1000);

        // 删除本地视频和封面
        new AsyncTask<File, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(File... params) {
                for (File file : params) {
                    try {
                        if (file.exists() && file.isFile() && !file.delete()) {
                            FileUtil.recursiveDelete(file);
                        }
                    } catch (Throwable tr) {
                        tr.toString();
                    }
                }

                return true;
            }
        }.execute(new File(info.mLocalVideoPath), new File(info.mLocalVideoCoverPath));
    }

    /**
     * Cancels the manager, shows the error tip and hides the overlay after three seconds, which
     * lets back work again.
     */
    @Override
    public void onError() {
        if (null != mMUPManager) {
            mMUPManager.cancel();
        }
        mMupProgressLayout.setVisibility(View.GONE);
        mMupTipTv.setText(R.string.taopai_share_mup_upload_error);
        mMupTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mMupLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }
}

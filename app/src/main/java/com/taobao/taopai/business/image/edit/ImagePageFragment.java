/*
 * Shows and edits one image of the host activity's list, at the position given in the arguments.
 * The flow runs from onAttach (host reference) to onCreate (index and params) to onViewCreated,
 * which builds the session project, compositor and one-slot draft helper and then loads the image.
 * After the load, the overlay is sized to the GPU view and any saved draft is restored. The
 * draftWorker callbacks feed restored edits into the host's module manager under this page's
 * index. On detach, edits are saved back as a draft if the image is marked for sync. The host's
 * image list, module manager and image-state tracker are state shared with other pages.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ImagePageFragment extends Fragment {

    /**
     * Renders the bitmap through the compositor; its measured size after loading also sizes the
     * overlay layout.
     */
    private FeatureGPUImageView gpuImageView;
    private RelativeLayout infoContainer;

    private TextView tvActionBtn;
    private ImageView tivIcon;
    private TextView tvTitle;
    private FrameLayout mOverlayLayout;

    private MediaImage mediaImage;

    /**
     * Index into the host's mMediaImageList; also the key under which the module manager stores
     * and restores this page's edits.
     */
    private int mediaImageIndex;

    private Project project;
    private SessionClient session;
    private SessionBootstrap bootstrap;
    private Compositor compositor;

    private ImageOptions options;

    public static final String KEY_INDEX = "key_index";
    public static final String KEY_PARAM = "key_param";
    private TaopaiParams mParams;
    private NewDraftExecutor draftExecutor;

    /**
     * Each restore callback files its data under mediaImageIndex, not the index argument it
     * receives, so every restored edit lands on this page.
     */
    IDraftWorker draftWorker = new IDraftWorker() {
        @Override
        public void restorePhoto(int i, String s) {

        }

        @Override
        public void restoreTag(int i, List<Tag> list) {
            // Copies the host into a local so the posted lambda keeps a reference even if onDetach
            // nulls the field before it runs on the UI thread.
            ImageMultipleEditActivityRefactor host = activity;
            if (host != null && list != null && list.size() > 0) {
                host.runOnUiThread(() -> host.mModuleManager.restoreDraft("Tag", mediaImageIndex, list));
            }
        }

        @Override
        public void restoreFilter(int clipIndex, FilterRes1 res) {

            // A filter already set on the image wins over the draft's filter, so a restore never
            // overwrites one chosen in this session.
            if (mediaImage.getFilterRes() != null) {
                return;
            }
            if (res.dirPath == null || TextUtils.isEmpty(res.dirPath)) {
                return;
            }
            // The filter needs its directory as a File before ProjectCompat can apply it; dirPath
            // alone is not enough.
            res.dir = new File(res.dirPath);

            mediaImage.setFilterRes(res);
            if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                getCompositor().getComposition().notifyContentChanged(getProject(), 1);
            }
        }


        @Override
        public void restoreCrop(int i, Matrix matrix, RectF rectF) {

        }

        @Override
        public void restorePasters(int i, List<PasterTrack> list) {
            // Empty or null paster lists are skipped, so the module manager only gets a restore
            // call when there is something to restore.
            if (list != null && list.size() > 0) {
                activity.mModuleManager.restoreDraft("Paster", mediaImageIndex, list);
            }
        }

        @Override
        public void restoreGraffiti(int i, DrawingTrack drawingTrack) {
            // Graffiti and mosaic tracks are restored only when they have child nodes; an empty
            // drawing track leaves the module untouched.
            NodeList childNodes = drawingTrack.getChildNodes();
            if (childNodes != null && childNodes.getLength() > 0) {
                activity.mModuleManager.restoreDraft("Graffiti", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restoreMosaic(int i, DrawingTrack drawingTrack) {
            NodeList childNodes = drawingTrack.getChildNodes();
            if (childNodes != null && childNodes.getLength() > 0) {
                activity.mModuleManager.restoreDraft("Mosaic", mediaImageIndex, drawingTrack);
            }
        }

    };

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Set in onAttach and nulled in onDetach; asynchronous load callbacks check it for null
     * because they can finish after the page is detached.
     */
    private ImageMultipleEditActivityRefactor activity;

    /**
     * Index and params travel in the arguments bundle so onCreate can read them back; both must be
     * set before the fragment is added.
     */
    public static ImagePageFragment newInstance(int index, TaopaiParams param) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putSerializable(KEY_PARAM, param);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the saved state before super means nothing is restored from it, and the page is
        // always rebuilt from its arguments.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        mediaImageIndex = getArguments().getInt(KEY_INDEX);
        mParams = (TaopaiParams) getArguments().getSerializable(KEY_PARAM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (ImageMultipleEditActivityRefactor) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
            // mediaImage is assigned in onViewCreated, so a fragment detached before its view was
            // created has no image and only has its module state cleared.
            if (mediaImage != null && mediaImage.isShouldSyncDraft()) {
                saveDraft(activity.mModuleManager,activity.mMediaImageList);
            }else{
                // When there is nothing to sync, the module state for this index is dropped
                // instead of saved.
                activity.mModuleManager.clearModule(mediaImageIndex);
            }
        if (null != this.session) {
            this.session.close();
        }
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_image_item_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = view.findViewById(R.id.ly_image_item_gpuImage);

        infoContainer = view.findViewById(R.id.ly_image_item_info_container);

        tvActionBtn = view.findViewById(R.id.tv_action_btn);
        tivIcon = view.findViewById(R.id.tiv_icon);
        tvTitle = view.findViewById(R.id.tv_title);
        mOverlayLayout = view.findViewById(R.id.ly_image_page_overlay_container);

        // The image comes from the host's shared list, so changes to width, path or draft id made
        // here are visible to the host.
        mediaImage = activity.mMediaImageList.get(mediaImageIndex);
        ObjectLocator<?> locator = (ObjectLocator) getActivity();
        bootstrap = locator.locate(null, SessionBootstrap.class);
        session = locator.locate(null, SessionClient.class);
        // Each page gets its own project from the bootstrap, and the draft helper wraps it with a
        // single slot; every draft call below uses slot 0 for that reason.
        project = bootstrap.createProject();
        mDraftHelper = new DraftHelperV2(project);
        mDraftHelper.adjustSize(1);

        // Uses the application context so the executor does not hold on to the activity.
        draftExecutor = new NewDraftExecutor(getContext().getApplicationContext());

        draftExecutor.setDraftWorker(draftWorker);

        compositor = bootstrap.createImageCompositor(session);

        // every shard except bit 17
        compositor.setShardMask(-131073);

        gpuImageView.setCompositor(session, compositor);

        // Called here so the view starts rendering as soon as the page's view exists.
        gpuImageView.onResume();

        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        // Decoded bitmaps are sized to the dimensions BitmapSizeUtil reports for this context.
        options = new ImageOptions.Builder()
                .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build();

        // Marks loading as started; loadImage later moves the state to STATE_LOADED or
        // STATE_ERROR.
        activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_START);
        infoContainer.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView();
            }
        });

        setImage();
    }

    private void showLoadingView() {
        // Local images never show the loading or retry panel; only non-local images go through
        // this info container.
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.GONE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);
        tvTitle.setText(R.string.taopai_image_item_loading);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.VISIBLE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);
        // Retry goes through setImage again, so the path is re-resolved from the draft id rather
        // than reusing a failed path.
        tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
            }
        });
    }

    private void setImage() {
        String pathToDisplay;
        // With no draft id, the image's regular path is shown. With a draft, the original photo
        // stored in slot 0 of that draft for the biz scene is shown, and it also becomes the
        // image's path.
        if (mediaImage.getDraftId() == null || "".equals(mediaImage.getDraftId())) {
            pathToDisplay = mediaImage.getRegularPath();
        } else {
            pathToDisplay = draftExecutor.getOriginalPhotoPath(0, mParams.bizScene, mediaImage.getDraftId());
            mediaImage.setPath(pathToDisplay);
        }
        loadImage(pathToDisplay);
    }

    private void loadImage(String path) {
        ImageSupport.getImageBitmap(path, options).subscribe(
                bitmapDrawable -> {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && activity != null) {
                        mediaImage.setWidth(bitmap.getWidth());
                        mediaImage.setHeight(bitmap.getHeight());
                        activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_LOADED);
                        // Ratio is width over height, e.g. a 1080×1920 bitmap gives 0.5625, which
                        // the view uses to fit its size.
                        gpuImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                        gpuImageView.setImage(bitmap);
                        // Posted so the overlay is sized from the GPU view's dimensions after
                        // setRatio and setImage have taken effect.
                        gpuImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) {
                                    return;
                                }
                                hideInfoContainer();
                                // Overlay and stored layout size copy the GPU view's size, so edit
                                // layers line up with the displayed image.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOverlayLayout.getLayoutParams();
                                layoutParams.width = gpuImageView.getWidth();
                                layoutParams.height = gpuImageView.getHeight();
                                activity.mMediaImageList.get(mediaImageIndex).setLayoutWidth(gpuImageView.getWidth());
                                activity.mMediaImageList.get(mediaImageIndex).setLayoutheight(gpuImageView.getHeight());
                                mOverlayLayout.setLayoutParams(layoutParams);
                                // Draft restore starts only after the image is shown and the
                                // overlay sized. The sync flag is then set, so a detach from here
                                // on saves the page.
                                restoreDraft(activity.mMediaImageList);
                                mediaImage.setShouldSyncDraft(true);
                                // Re-applies a filter already held by the image, such as one
                                // restored earlier, to this page's freshly created project.
                                if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                                    ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                                    getCompositor().getComposition().notifyContentChanged(getProject(), 1);
                                }
                            }
                        });
                    }
                },
                error -> {
                    // Load failure shows the retry panel (for non-local images) and marks the
                    // state as error if the page is still attached.
                    showRetryView();
                    if (activity != null) {
                        activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_ERROR);
                    }
                }
        );
    }

    /**
     * Asynchronous version of saveSyncDraft, run on a new thread. On success it stores the first
     * result's draft id and clears the sync flag. If a step throws, the chain ends without
     * changing the image.
     */
    private void saveDraft(EditorImageModuleManager moduleManager, List<MediaImage> mediaImageList) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Slot 0 is reset first so nothing from an earlier save is carried into this
                // draft.
                mDraftHelper.reset(0);
                moduleManager.saveDraft(mDraftHelper, mediaImageIndex);
                mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());
                mDraftHelper.setFilterDraft(0, mediaImage.getFilterRes());
                Project project = mDraftHelper.complete();
                List<SaveDraftResult> results = draftExecutor.savePhotoDraft(mParams.bizScene, null, project);
                if (results != null && results.size() > 0) {
                    mediaImageList.get(mediaImageIndex).setDraftId(results.get(0).draftId);
                    mediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
                }

            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, throwable -> {
        });
    }

    /**
     * Same save steps as saveDraft, run on the caller's thread, with isEdit passed through to the
     * module manager. It needs onViewCreated to have run, since the helper, executor and image are
     * set there.
     */
    public void saveSyncDraft(EditorImageModuleManager moduleManager, List<MediaImage> mediaImageList,boolean isEdit) {

        mDraftHelper.reset(0);
        moduleManager.saveDraft(mDraftHelper, mediaImageIndex,isEdit);
        mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());
        mDraftHelper.setFilterDraft(0, mediaImage.getFilterRes());
        Project project = mDraftHelper.complete();
        // Only the first result is used; a null or empty result list leaves the draft id and sync
        // flag as they were.
        List<SaveDraftResult> results = draftExecutor.savePhotoDraft(mParams.bizScene, null, project);
        if (results != null && results.size() > 0) {
            mediaImageList.get(mediaImageIndex).setDraftId(results.get(0).draftId);
            mediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
        }

    }

    /**
     * Created in onViewCreated, sized to one slot; null before then.
     */
    private DraftHelperV2 mDraftHelper;

    /**
     * Skips images without a non-empty draft id. Otherwise the restore runs on a new thread
     * through the executor that holds draftWorker from onViewCreated.
     */
    private void restoreDraft(List<MediaImage> mediaImageList) {
        if (activity.mMediaImageList.get(mediaImageIndex).getDraftId() != null &&
                !"".equals(activity.mMediaImageList.get(mediaImageIndex).getDraftId())) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    draftExecutor.restorePhotoDraftV2(0, mParams.bizScene, mediaImageList.get(mediaImageIndex).getDraftId());
                }
            }).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {

                }
            }, throwable -> {
            });
        }
    }

    /**
     * Like the show methods, this is a no-op for local images, whose panel is never shown.
     */
    private void hideInfoContainer() {
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.GONE);
    }

    /**
     * Returns null until onViewCreated has created the compositor; restoreFilter and the load
     * callback rely on it being set by then.
     */
    public Compositor getCompositor() {
        return compositor;
    }

    public Project getProject() {
        return project;
    }

}

/*
 * Hosts a full-screen editor for several images: it checks the launch intent and turns it into
 * editor params and an image list, opens an editing session, and shows one pager page per image.
 * Editing modules, pager locking, per-image extra messages and merging are attached as plugins to
 * a media editor manager, which reads images through an ImageEditCompat that tracks the current
 * page. A merge request first checks each loaded image's aspect ratio against the allowed ratios
 * and, if any fail, lists them in a dialog instead of merging. Otherwise drafts are saved, the
 * images are merged and optionally uploaded, and the JSON results go to the flow controller.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultImageSupply;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEExtraMsgPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEMergePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEModulePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEViewPagerLockPlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.uploader.export.ITaskResult;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageMultipleEditActivityRefactor extends AppCompatActivity implements ICheckParamsAvailable, ObjectLocator<Activity>, OnActivityResult {

    private SessionBootstrap bootstrap;
    private SessionClient session;
    private EditorComponent component;
    /**
     * Callback type with a single merge hook; nothing in this class implements or calls it.
     */
    public interface ActivityCallback {
        public void mearge();
    }


    private CompatViewPager mViewPager;

    private ProgressDialog mProgressDialog;

    /**
     * Created in onCreate after the page adapter exists, and shared by the module plugin, the
     * merge manager and draft saving.
     */
    public EditorImageModuleManager mModuleManager; //模块管理器
    /**
     * Filled once by initData before the adapter is built, so its size fixes the page count;
     * finishSession reads it by result position.
     */
    public List<MediaImage> mMediaImageList = new ArrayList<>();

    /**
     * Bridges the image list and the page adapter; the pager listener keeps its current page in
     * step with the visible page.
     */
    public ImageEditCompat mImageEditCompat;
    private MediaEditorManager mMediaEditorManager;

    private ImagePageAdapter mPageAdapter;
    /**
     * Kept as a field because finishSession reads its per-image extra map when building the result
     * JSON.
     */
    private IEExtraMsgPlugin mExtraMsgPlugin;
    private TaopaiParams taopaiParams;
    private ImageMergeMananger mImageMergeMananger;
    /**
     * Filled by syncUpload with the local paths of the images queued for upload, in upload order.
     */
    private List<String> localImageList;
    /**
     * Filled with the returned file URLs in the same order as localImageList.
     */
    private List<String> uploadImageList;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate and setContentView, so the window is
        // configured before any content is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_image_edit_container);
        // isParamsAvailable may write the params and the image list back into the intent, so it
        // must run before the params are read on the next lines.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }


        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);
        CustomManager.getInstance().setTaopaiParameters(taopaiParams);
        // Bootstrap is built from the saved state, so the session client below is recreated
        // through it.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);

        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);
        // The session id doubles as the mission id on the params handed to every later consumer.
        taopaiParams.missionId = session.getId();

        // Each query parameter of the params URI becomes a biz-info entry; for a repeated key,
        // getQueryParameter returns only the first value.
        if(!TextUtils.isEmpty(taopaiParams.uri)){
            Uri uri  = Uri.parse(taopaiParams.uri);
            Set<String> keys = uri.getQueryParameterNames();
            Map<String, String> maps = new HashMap<>();
            for(String key:keys){
                String value = uri.getQueryParameter(key);
                maps.put(key,value);
            }

            session.setBizInfo(maps);
        }


        // This component is what locate returns for EditorComponent, so other parts can reach the
        // activity, params and session through it.
        component = DaggerEditorComponent
                .builder()
                .setActivity(this)
                .setParams(taopaiParams)
                .setSessionClient(session)
                .get();

        this.setTheme(taopaiParams.theme);
        // initData must come before initView because the page adapter is sized from
        // mMediaImageList.
        initData();
        initView();

        mImageEditCompat = new ImageEditCompat(mMediaImageList, mPageAdapter);
        mImageEditCompat.setCurrentImagePage(0);

        // Both the module manager and ImageEditCompat share the page adapter, so they see the same
        // fragments the pager shows.
        mModuleManager = new EditorImageModuleManager(getSupportFragmentManager(), mPageAdapter);

        DefaultImageSupply imageSupply = new DefaultImageSupply(mImageEditCompat);
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(imageSupply);

        // The compositor reads images through DefaultImageSupply, which is backed by
        // mImageEditCompat and so follows the current page.
        mMediaEditorManager = new MediaEditorManager(session,session.getProject(), compositorContext);
        mModuleManager.setMediaEditManager(mMediaEditorManager, taopaiParams);
        mModuleManager.initHub();

        IEModulePlugin modulePlugin = new IEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(modulePlugin);

        IEViewPagerLockPlugin lockPlugin = new IEViewPagerLockPlugin(mViewPager);
        mMediaEditorManager.registerPlugin(lockPlugin);

        // The merge plugin only holds a callback into mergeImages; the ratio check and the whole
        // export start from there.
        IEMergePlugin mergePlugin = new IEMergePlugin(()-> mergeImages());
        mMediaEditorManager.registerPlugin(mergePlugin);

        mExtraMsgPlugin = new IEExtraMsgPlugin();
        mMediaEditorManager.registerPlugin(mExtraMsgPlugin);

        // The merge manager gets the module manager so merging can use the modules' edit state; it
        // is also handed to ImageEditCompat.
        mImageMergeMananger = new ImageMergeMananger(this, taopaiParams, mModuleManager);
        mImageEditCompat.setMergeMananger(mImageMergeMananger);

        // Sends one custom analytics hit each time the editor is created.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("imageedit-new");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * A single IMAGE_PATH extra wins over the PREVIEW_CHECKED list; if neither is present the list
     * stays empty and the pager has no pages.
     */
    private void initData() {
        String localPath = getIntent().getStringExtra("IMAGE_PATH");
        if (!TextUtils.isEmpty(localPath)) {
            MediaImage image = new MediaImage();
            image.setPath(localPath);
            mMediaImageList.add(image);
        } else {
            ArrayList<MediaImage> imageEntity = getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (imageEntity == null) return;
            mMediaImageList.addAll(imageEntity);
        }
    }

    private void initView() {
        mViewPager = (CompatViewPager) findViewById(R.id.ly_image_edit_viewpager);
        // Keeps up to three pages on each side of the current one alive, so edits on nearby pages
        // are not dropped when swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mImageEditCompat is created after initView, but this listener only fires once
                // the user changes page, by which time it is set.
                mImageEditCompat.setCurrentImagePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter receives only the image count, so the list must not change size after this
        // point.
        mPageAdapter = new ImagePageAdapter(getSupportFragmentManager(), taopaiParams, mMediaImageList.size());

        mViewPager.setAdapter(mPageAdapter);
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks are needed because onCreate can finish early on bad params, before these
        // managers exist.
        if (null != mMediaEditorManager) {
            mMediaEditorManager.destroy();
        }
        if (null != mModuleManager) {
            mModuleManager.destroy();
        }
        // Clears the customizer set from the params in onCreate.
        CustomManager.getInstance().destroyCustomizer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Request code passed to the ratio-warning dialog; onActivityResult ignores all results.
     */
    public static final  int REQUEST_CODE_NO_MORE = 2;

    private void mergeImages(){
        // hideProgress nulls the dialog once a session finishes, so any later merge request is
        // ignored.
        if(mProgressDialog==null){
            return;
        }
        final ArrayList<Integer> index = new ArrayList<>(16);
        // Ratio checks apply only when cut-ratio is enabled; any result other than -1 (including
        // -2 for an unreadable local file) flags a loaded image.
        if(taopaiParams.enableCutRatio) {
            for (int i = 0; i < mMediaImageList.size(); i++) {
                MediaImage mediaImage = mMediaImageList.get(i);
                //获取当前照片的比例
                int ratio = checkRationValid(mediaImage);
                if (-1 != ratio && mediaImage.getState() == ImageEditCompat.STATE_LOADED) {
                    index.add(i);
                }
            }
            if (index.size() > 0) {
                // Merging stops here and the user sees the flagged positions; nothing is exported
                // until every loaded image passes.
                showCheckRatioDialog(index);
                return;
            }
        }

        mProgressDialog.show();

        for(int i=0;i<mMediaImageList.size();i++){
            MediaImage mediaImage = mMediaImageList.get(i);
            // Pages that need a synced draft save it before merging so the draft matches what gets
            // exported.
            if(mediaImage.isShouldSyncDraft()){
                ImagePageFragment fragment = (ImagePageFragment) mPageAdapter.getItem(i);
                fragment.saveSyncDraft(mModuleManager,mMediaImageList,true);
            }
        }

        long start = System.currentTimeMillis();
        // The callback chooses between uploading first and finishing straight away; the log
        // reports total export time in milliseconds.
        mImageMergeMananger.mearge(mMediaImageList, result -> {
            if (taopaiParams.syncUpload){
                syncUpload(result);
            }else{
                finishSession(result);
            }
            Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
        });
    }

    private void syncUpload(List<Image> result){
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ITaskResult>> singles = new ArrayList<>(8);
        List<Image> uploadedImages = new ArrayList<>();

        // Images with a null or empty path are skipped, so localImageList, uploadedImages and
        // singles stay the same length and in the same order.
        DataService dataService = DataService.newInstance(null);

        // 同步上传
        for (Image image : result) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());
            uploadedImages.add(image);
            final String path = image.getPath();
            // Each upload Single reports success or failure for its own path to the publish
            // tracker; nothing is sent until zip subscribes.
            Single<ITaskResult> single = dataService.sendImage(image.getPath(), null)
                    .doOnError(e -> PublishModuleTracker.TRACKER.onImageUploadError(e, path))
                    .doOnSuccess(iTaskResult -> PublishModuleTracker.TRACKER.onImageUploadSuccess(path));

            singles.add(single);
        }

        // zip emits only when every upload succeeds; one failure goes to the error handler, which
        // still finishes the session with the local results. With no uploads the session is
        // finished directly.
        if (singles.isEmpty()) {
            finishSession(result);
            return;
        }
        // zip keeps the order of the sources, so the returned array matches uploadedImages
        // position by position.
        Single.zip(singles, objects -> {
            ITaskResult[] ret = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                ret[i] = (ITaskResult) objects[i];
            }
            return ret;
        }).subscribe(iTaskResults -> {
            for (ITaskResult iTaskResult : iTaskResults) {
                String url = iTaskResult.getFileUrl();
                uploadImageList.add(url);
            }

            // URLs are paired with the images that were actually uploaded, in upload order.
            for (int i = 0; i < uploadImageList.size() && i < uploadedImages.size(); i++) {
                uploadedImages.get(i).setCdnURL(uploadImageList.get(i));
                // Each uploaded image gets its CDN URL and keeps its local path, so the result
                // carries both.
                uploadedImages.get(i).setPath(localImageList.get(i));
            }
            finishSession(result);
        }, e -> {
            e.toString();
            finishSession(result);
        });
    }

    private void finishSession(List<Image> result){

        // The merge or upload callback can arrive after the user has left; then no result is
        // delivered.
        if(isDestroyed() || isFinishing()){
            return;
        }
        hideProgress();
        // Round-trips the images through fastjson so extra keys can be added to each entry without
        // changing the Image objects.
        JSONArray jsonArray = JSONObject.parseArray(JSON.toJSONString(result));
        IEExtraMsgPlugin imgPlugin = mExtraMsgPlugin;
        Map<Integer,Map<String,Object>> extraMap = imgPlugin.getExtaMap();
        for(int i=0;i<jsonArray.size();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if(jsonObject==null){
                continue;
            }
            if(taopaiParams.isOpenDraftAutoSave()){
                // Draft ids come from mMediaImageList at the same index, which relies on the
                // result order matching the page order.
                jsonObject.put("draftId",mMediaImageList.get(i).getDraftId());
            }
            // Extras are keyed by image index; an index without extras keeps only the serialized
            // image fields.
            if(extraMap.get(i)==null){
                continue;
            }
            Map<String,Object> map = extraMap.get(i);
            Set<String> keys = map.keySet();
            for(String key:keys){
                jsonObject.put(key,map.get(key));
            }
        }
        SessionResult.Builder resultBuilder = new SessionResult.Builder();
        resultBuilder.setProject(taopaiParams);
        // Gets the session through locate, the same lookup other components use.
        resultBuilder.setSession(locate(null, SessionClient.class));
        // The new workflow passes the result bundle to the controller as the next step; otherwise
        // it becomes the activity result and the controller pops all its pages with it.
        if (OrangeUtil.useNewWorkflow(taopaiParams.bizScene, getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putAll(resultBuilder.get());
            bundle.putString("IMAGE_PATH", JSON.toJSONString(jsonArray));
            TPControllerInstance.getInstance(this)
                    .next(bundle, "");
        } else {
            Intent intent = new Intent();
            intent.putExtras(resultBuilder.get());
            intent.putExtra("IMAGE_PATH", JSON.toJSONString(jsonArray));
            setResult(Activity.RESULT_OK, intent);
            ITPControllerAdapter adapter = TPControllerInstance.getInstance(this);
            if (null != adapter) {
                adapter.popAll(intent);
            }
        }
    }


    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // The dialog context is unwrapped to reach the activity, so dismiss is skipped
                // once that activity is finishing or destroyed.
                Context baseContext = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }

            // Set to null even when the dialog was not showing, which turns off any later
            // mergeImages.
            mProgressDialog = null;
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        boolean checkParams = true;

        // Two launch forms: serialized params in the intent, or params parsed from the intent's
        // data URI; the URI form is rejected without a non-empty elements JSON array.
        if(intent==null){
            return false;
        }
        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            TaopaiParams paramsSource = TaopaiParams.from(intent.getData());
            if (paramsSource == null) {
                return false;
            }
            List<MediaImage> imagePath = new ArrayList<>();
            if (paramsSource.elements != null && !paramsSource.elements.equals("")) {
                List<Elements> elementList = JSONObject.parseArray(paramsSource.elements, Elements.class);
                for (Elements elements : elementList) {
                    MediaImage image = new MediaImage();
                    // Uses the element's file URL, falling back to its CDN URL when the file URL
                    // is empty.
                    String url = TextUtils.isEmpty(elements.getFileUrl()) ? elements.getCdnUrl() : elements.getFileUrl();
                    image.setPath(url);
                    // An element without a draft id is marked non-local, so checkRationValid
                    // returns -1 rather than -2 when its size can't be read.
                    if(elements.getDraftId()==null||"".equals(elements.getDraftId())) {
                        image.setLocal(false);
                    }
                    image.setDraftId(elements.getDraftId());
                    imagePath.add(image);
                }
            } else {
                return false;
            }
            int themeColor = 0;
            // Applies image config from the parsed params with a theme colour of 0.
            ImageConfig.Config(paramsSource, themeColor);
            // Writes the params and images back into the activity's intent, so onCreate and
            // initData read them like the serialized form.
            getIntent().putExtra("pissaro_taopai_param", paramsSource);
            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) imagePath);
            return true;
        }

        TaopaiParams paramsSource = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        // With serialized params, the image list is rebuilt from elements using the file URL only;
        // with no elements, any existing PREVIEW_CHECKED extra is kept and the check still passes.
        if (paramsSource.elements != null && !paramsSource.elements.equals("")) {
            List<MediaImage> imagePath = new ArrayList<>();
            List<Elements> elementList = JSONObject.parseArray(paramsSource.elements, Elements.class);
            for (Elements elements : elementList) {
                MediaImage image = new MediaImage();
                image.setDraftId(elements.getDraftId());
                image.setPath(elements.getFileUrl());
                imagePath.add(image);
            }
            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) imagePath);
        }


        return checkParams;
    }

    @Override
    public <T> T locate(Activity context, Class<T> clazz) {
        if (SessionClient.class == clazz) {
            return clazz.cast(session);
        }
        if (SessionBootstrap.class == clazz) {
            return clazz.cast(bootstrap);
        }
        if (EditorComponent.class == clazz) {
            return clazz.cast(component);
        }
        return null;
    }

    //展示了第xxx选择框
    private void showCheckRatioDialog(ArrayList<Integer> index){
        // Builds 1-based positions joined by "、"; e.g. index [0, 2] gives "第1、3" followed by the
        // not-valid message.
        StringBuilder builder = new StringBuilder("第");
        for(int i=0,isFirst = 1;i<index.size();i++){

            if(isFirst==1){
                isFirst = 0;
                builder.append(index.get(i)+1);
            }else{
                builder.append("、");
                builder.append(index.get(i)+1);
            }
        }
        builder.append(getResources().getString(R.string.taopai_ratio_not_valid_query));
        String showText = builder.toString();
        AlertDialogFragment.Builder dialogBuilder = new AlertDialogFragment.Builder()
                .setMessageString(showText)
                .setPositiveButton(R.string.taopai_confirm)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlertDialogFragment dialogFragment = dialogBuilder.get(this, REQUEST_CODE_NO_MORE);
        // Shown allowing state loss, so the warning still appears if state was already saved.
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    //检查比例是否合适
    // Returns -1 if the ratio is acceptable, -2 for an unreadable local image, otherwise the suggested ratio.
    public int checkRationValid(MediaImage mediaImage) {
        int ratio = -1;
        // Stored width and height are used first; only when either is 0 are the file's bounds
        // decoded without loading pixels.
        int curImageWidth = (int) mediaImage.getWidth();
        int curImageHeight = (int) mediaImage.getHeight();
        if (0 == curImageWidth || 0 == curImageHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaImage.getRegularPath(), options);
            curImageWidth = options.outWidth;
            curImageHeight = options.outHeight;
        }

        if (curImageWidth == 0 || curImageHeight == 0) {
            if (mediaImage.isLocal()) {
                return -2;
            }
            return ratio;
        }

        // Tolerance is 0.023 around each target; e.g. 1080x1920 gives 0.5625, which matches 9/16
        // and passes if code 1 is allowed.
        double curRatio = curImageWidth * 1.0 / curImageHeight;
        double range = 0.023;
        if (Math.abs(curRatio - 1) < range && taopaiParams.hasAspectRatio(2)) {
            return ratio;
        }

        if (Math.abs(curRatio - 9.0 / 16) < range && taopaiParams.hasAspectRatio(1)) {
            return ratio;
        }

        if (Math.abs(curRatio - 16.0 / 9) < range && taopaiParams.hasAspectRatio(4)) {
            return ratio;
        }

        if (Math.abs(curRatio - 3.0 / 4) < range && taopaiParams.hasAspectRatio(8)) {
            return ratio;
        }

        // Bucket bounds sit between neighbouring ratios: 25/18 between 4/3-ish and 16/9, 7/8
        // between 1 and 3/4, 21/32 between 3/4 and 9/16; e.g. 0.7 lands on code 8, 0.6 on code 1.
        int currentMediaRatio = 2;
        if (curRatio > 25.0 / 18) {
            currentMediaRatio = 4;
        } else if (curRatio > 7.0 / 8) {
            currentMediaRatio = 2;
        } else if (curRatio > 21.0 / 32) {
            currentMediaRatio = 8;
        } else {
            currentMediaRatio = 1;
        }

        ratio = currentMediaRatio;
        // Among the allowed ratios, picks the one with the largest getTargetSize for this bucket;
        // if none is allowed, the bucket code is returned, so the image is still flagged.
        float maxSize = -1f;
        for (int videoRatio : VideoRatio.getVideoRatioArray()) {
            float targetSize = getTargetSize(currentMediaRatio, videoRatio);
            if (targetSize > maxSize && taopaiParams.hasAspectRatio(videoRatio)) {
                ratio = videoRatio;
                maxSize = targetSize;
            }
        }
        return ratio;
    }

    private float getTargetSize(int currentMediaRatio, int targetRatio) {
        // Returns -1 when either ratio has no size pair, which never beats maxSize in
        // checkRationValid.
        int[] currentMediaRatioSize = VideoRatio.getRatioNum(currentMediaRatio);
        int[] targetRatioSize = VideoRatio.getRatioNum(targetRatio);
        if (null == currentMediaRatioSize || null == targetRatioSize) {
            return -1f;
        }
        float[] targetSize = new float[]{currentMediaRatioSize[0], currentMediaRatioSize[1]};
        if (currentMediaRatio == targetRatio) {
            return targetSize[0] * targetSize[1];
        }
        // Type 0 means width below height (portrait), 1 otherwise; one side of the current pair is
        // rescaled to the target's proportions.
        int currentType = currentMediaRatioSize[0] < currentMediaRatioSize[1] ? 0 : 1;
        int targetType = targetRatioSize[0] < targetRatioSize[1] ? 0 : 1;
        if (currentType == 0 && targetType == 0) {  //都为竖屏
            // Both portrait with current {w, h} and target {tw, th}: width becomes w*th/tw, so the
            // area is w*th/tw*h.
            targetSize[0] = targetSize[0] * targetRatioSize[1] / targetRatioSize[0];
        } else if (currentType == 1 && targetType == 1) {
            targetSize[1] = targetSize[1] * targetRatioSize[0] / targetRatioSize[1];
        } else if (currentType == 0 && targetType == 1) {  //一个为横屏一个为竖屏
            // Portrait current and landscape target: height is derived from the current width,
            // w*th/tw, so the area becomes w*w*th/tw.
            targetSize[1] = targetSize[0] * targetRatioSize[1] / targetRatioSize[0];
        } else if (currentType == 1 && targetType == 0) {
            targetSize[0] = targetSize[1] * targetRatioSize[0] / targetRatioSize[1];
        }
        return targetSize[0] * targetSize[1];
    }
}

/*
 * Lets the user preview a recorded video inside a related-goods template, pick goods on a timeline
 * panel, and return a cover image plus the picked goods to the controller. onCreate reads the
 * launch extras, fills a placeholder map with width, height and length, and stores the template id
 * in the shared DataContext. createLe writes the substituted template JSON to the cache on an IO
 * thread, then starts the preview and builds the panel on the main thread. Preview callbacks swap
 * the play icon and move the product overlay, and confirm grabs the first frame as square and full
 * covers before calling next.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.fragment.TimelineEditorFragment;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.android.ugcvision.template.util.VideoCoverHelper;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.ugcvision.core.Utils;
import com.taobao.ugcvision.liteeffect.OrangeUtil;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.umipublish.framework.EventCenter;
import com.taobao.umipublish.framework.OnionParam;
import com.taobao.umipublish.util.UmiUTUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedGoodsActivity extends BaseControllerActivity implements LiteEffectCreator.OnPreviewListener {
    private LiteEffectCreator mLiteEffectCreator;
    private final DataContext mDataContext = new DataContext();
    private PreviewMgr mPreviewMgr;
    private ImageView mPlayIcon;
    private HashMap<String, Object> mLEPlaceHolderMap;
    /**
     * Each key keeps its surrounding double quotes, so a quoted JSON string such as "$WIDTH" is
     * replaced by a bare number and the template ends up holding a numeric value.
     */
    private static final String WIDTH = "\"$WIDTH\"";
    private static final String HEIGHT = "\"$HEIGHT\"";
    private static final String LENGTH = "\"$LENGTH\"";
    private String mMediaPath;
    private TaopaiParams mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_releatedgoods);
        String launchUri = getIntent().getStringExtra("launchUri");
        // On this early exit nothing below runs, so mLiteEffectCreator stays null and the
        // lifecycle methods must null-check it; the controller is advanced with a null result.
        if (TextUtils.isEmpty(launchUri) || OrangeUtil.isInBlackList()) {
            handlerErr();
            return;
        }
        mLEPlaceHolderMap = new HashMap<>();
        // parseTemplateId reads the "uri" extra, so the copy has to happen before that call.
        getIntent().putExtra("uri", launchUri);
        // Missing extras fall back to 1080 for height and 720 for width.
        mLEPlaceHolderMap.put(HEIGHT, getIntent().getIntExtra("height", 1080));
        mLEPlaceHolderMap.put(WIDTH, getIntent().getIntExtra("width", 720));
        mMediaPath = getIntent().getStringExtra("videoURL");
        long videoDuration = Utils.getVideoDuration(mMediaPath);
        // Length is expressed in frames at 30 per second: 10000 ms gives 10000 * 30 / 1000 =
        // 300.0, and String.valueOf later writes it as "300.0".
        mLEPlaceHolderMap.put(LENGTH, videoDuration * 30f / 1000);
        mParams = TPControllerInstance.getInstance(this).getParams();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F0F0F"));
        }

        // PreviewMgr must exist before createLe, because LiteEffectCreator is given this instance
        // and onPreviewTimeChanged forwards positions to it.
        mPreviewMgr = new PreviewMgr(this, findViewById(R.id.template_editor_container), (FrameLayout) findViewById(R.id.preview_container), mDataContext);
        parseTemplateId();
        createLe();
        mPlayIcon = findViewById(R.id.play_icon);

        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single icon toggles playback; onPreviewStart and onPreviewPause switch its
                // image to match.
                if (mLiteEffectCreator.isPreviewing()) {
                    mLiteEffectCreator.pausePreview();
                } else {
                    mLiteEffectCreator.resumePreview();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without picked goods a dialog is shown instead, and its negative button still
                // calls confirm.
                if (isSelectGoods()) {
                    confirm();
                } else {
                    showSelectGoodTips();
                }
            }
        });
        // Registered only when onCreate gets past the early exit; it is removed again in
        // onDestroy.
        EventCenter.getInstance().addEventListener(mActivityListener);
    }

    private void createLe() {
        mLiteEffectCreator = new LiteEffectCreator(this, mPreviewMgr, mDataContext, getIntent());
        mLiteEffectCreator.addOnPreviewListener(this);
        // Runs on an IO thread because of subscribeOn. It overwrites
        // cacheDir/defaultTemplate/data.json with the placeholder-substituted template and emits
        // the directory path. Any failure goes to the error consumer, which calls handlerErr.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            File templateDir = new File(getCacheDir(), "defaultTemplate");
            templateDir.mkdirs();
            try {
                File jsonFile = new File(templateDir, "data.json");
                jsonFile.createNewFile();
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(jsonFile.getAbsolutePath()))) {
                    String templateJson = com.taobao.android.ugcvision.template.util.OrangeUtil.getRelatedGoodsTemplate(this);
                    String newTemplate = replacePlaceHolder(templateJson);
                    writer.write(newTemplate);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                emitter.onError(throwable);
                return;
            }
            emitter.onNext(templateDir.getAbsolutePath());
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(s -> {
            List<LiteEffectCreator.LEModel.MediaModel> medias = new ArrayList<>();
            LiteEffectCreator.LEModel.MediaModel model = new LiteEffectCreator.LEModel.MediaModel();
            // The preview is fed exactly one media item: the source video at index 0 with id -1,
            // using the same file for the original path and the working path.
            model.index = 0;
            model.id = -1;
            model.isVideo = true;
            model.originPath = mMediaPath;
            model.path = mMediaPath;
            medias.add(model);
            LiteEffectCreator.LEModel leModel = new LiteEffectCreator.LEModel(s, null, medias);
            // The width was stored from getIntExtra, so the value is a boxed Integer and the cast
            // holds.
            if (mLEPlaceHolderMap != null && mLEPlaceHolderMap.containsKey(WIDTH)) {
                leModel.desireVideoWidth = (Integer) mLEPlaceHolderMap.get(WIDTH);
            }
            mLiteEffectCreator.preview(leModel);
            createPanels();
        }, throwable -> handlerErr());

    }

    /**
     * Every occurrence of each key is replaced with plain String.replace. HashMap order does not
     * matter here because no key is a substring of another. Without a map the template is returned
     * unchanged.
     */
    private String replacePlaceHolder(String templateJson) {
        if (mLEPlaceHolderMap == null) {
            return templateJson;
        }
        for (Map.Entry<String, Object> entry : mLEPlaceHolderMap.entrySet()) {
            templateJson = templateJson.replace(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return templateJson;
    }

    private void handlerErr() {
        // Moves the controller on with a null result bundle and an empty string.
        TPControllerInstance.getInstance(this).next(null, "");
    }

    private void createPanels() {
        // The timeline fragment becomes panel 0 and is activated at once. It shares mDataContext,
        // which holds the goods selection confirm reads later, and drives playback through
        // mLiteEffectCreator.
        PanelFactory factory = new PanelFactory(getSupportFragmentManager(), R.id.panel_container);
        TimelineEditorFragment fragment = new TimelineEditorFragment();
        fragment.setDataContext(mDataContext);
        fragment.setPlayerController(mLiteEffectCreator);
        factory.registerPanel(0, fragment);
        factory.activePanel(0);
    }

    private void back() {
        onBack();
    }

    private void confirm() {
        // Extracts the frame at time 0, with 1280 passed to the helper, and handles it in the
        // callback. The onConfirm statistic below is logged right after execute and does not wait
        // for the frame.
        new VideoCoverHelper(new DefaultDataLocator(mMediaPath), new long[]{0}, 1280, (index, bitmap) -> {
            if (bitmap != null && !bitmap.isRecycled()) {
                int x = 0;
                int y = 0;
                // This is a centre crop to a square. For 1280x720, x = 280, y = 0 and the side is
                // 720. For 720x1280, x = 0, y = 280. An equal-sided frame takes the second branch
                // with y = 0.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                }
                if (bitmap.getWidth() <= bitmap.getHeight()) {
                    y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                }
                Bitmap squareBitmap = Bitmap.createBitmap(bitmap, x, y, Math.min(bitmap.getWidth(), bitmap.getHeight()), Math.min(bitmap.getWidth(), bitmap.getHeight()));
                // Both files share one timestamp, so the square cover and the full cover differ
                // only by the _1_1 and _9_16 suffixes.
                long time = System.currentTimeMillis();
                String squarePath = FileUtil.getOutputFilePath(this, "ugcvideocover", time + "_1_1", "jpg");
                String originPath = FileUtil.getOutputFilePath(this, "ugcvideocover", time + "_9_16", "jpg");
                FileUtil.saveBitmapWithPath(this, squareBitmap, 100, squarePath);
                FileUtil.saveBitmapWithPath(this, bitmap, 100, originPath);
                Bundle result = new Bundle();
                result.putString("type", "video");
                result.putString("videoURL", mMediaPath);
                JSONObject multiCoverImage = new JSONObject();
                JSONObject origin = new JSONObject();
                origin.put("path", originPath);
                origin.put("width", bitmap.getWidth());
                origin.put("height", bitmap.getHeight());
                JSONObject square = new JSONObject();
                square.put("path", squarePath);
                square.put("width", squareBitmap.getWidth());
                square.put("height", squareBitmap.getHeight());
                multiCoverImage.put("1:1", square);
                multiCoverImage.put("origin", origin);
                // The result carries the square crop under "1:1" and the full frame under
                // "origin", each with its path and size. coverImage points at the full frame.
                result.putSerializable("multiCoverImage", multiCoverImage);
                result.putString("coverImage", originPath);
                // The key is only added when goods exist, so a confirm reached through the
                // dialog's negative button returns no videoSelectGoods.
                if (mDataContext.mVideoSelectGoods.getData() != null && mDataContext.mVideoSelectGoods.getData().size() > 0) {
                    String videoSelectGoods = ((JSONArray) JSON.toJSON(mDataContext.mVideoSelectGoods.getData())).toJSONString();
                    result.putString("videoSelectGoods", videoSelectGoods);
                }
                // The params read in onCreate are written back before next, so the controller
                // proceeds with them.
                TPControllerInstance.getInstance(this).updateParams(mParams);
                TPControllerInstance.getInstance(this).next(result, "");
            }
        }).execute();
        TemplateStaUtil.EditorPage.onConfirm(mDataContext);
    }

    @Override
    protected void onResume() {
        // The page name and spm properties are set before super.onResume so they apply when this
        // page is reported as resumed.
        String pageName = "Page_UmiGoodsEdit";
        UmiUTUtil.updatePageName(this, pageName);
        TemplateStaUtil.sPageName = pageName;
        HashMap<String, String> pageProperties = new HashMap<>();
        pageProperties.put("spm-cnt", "a211fk.15025671");
        UmiUTUtil.updatePageProperties(this, pageProperties);
        super.onResume();
        // The null check covers the early exit in onCreate, where no creator or preview manager
        // was built.
        if (mLiteEffectCreator != null) {
            mLiteEffectCreator.onResume();
            mPreviewMgr.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLiteEffectCreator != null) {
            mLiteEffectCreator.onPause();
            mPreviewMgr.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLiteEffectCreator != null) {
            mLiteEffectCreator.onDestroy();
            mPreviewMgr.onDestroy();
        }
        // Removal runs even after the early exit, when the listener was never added.
        EventCenter.getInstance().removeEventListener(mActivityListener);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // The back statistic is recorded after finish, using the DataContext that is still held.
        this.finish();
        TemplateStaUtil.EditorPage.onBack(mDataContext);
    }

    private void parseTemplateId() {
        String uri = getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Uri parsedUri = Uri.parse(uri);
        // getQueryParameter returns null when tid is absent, leaving templateId null.
        String id = parsedUri.getQueryParameter("tid");
        mDataContext.templateId = id;
    }

    @Override
    public void onPreviewProgressChanged(double v) {

    }

    @Override
    public void onPreviewStart() {
        mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_template_pause));
    }

    @Override
    public void onPreviewTimeChanged(long currentPosition) {
        // Each preview time tick moves the product overlay to the current playback position.
        mPreviewMgr.updateProduct(currentPosition);
    }

    @Override
    public void onPreviewPause() {
        mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_template_play));
    }

    private boolean isSelectGoods() {
        // Null or empty selection both count as no goods.
        return mDataContext.mVideoSelectGoods.getData() != null && mDataContext.mVideoSelectGoods.getData().size() > 0;
    }

    private void showSelectGoodTips() {
        new TBMaterialDialog.Builder(this)
                .negativeText(R.string.str_template_select_goods_tips_done)
                .positiveText(R.string.str_template_select_goods_tips_goods)
                .content(R.string.str_template_select_goods_tips)
                .onPositive((dialog, which) -> {
                    // The positive button only records the add-goods event; no navigation or
                    // confirm happens here, so the user stays on the page.
                    TemplateStaUtil.EditorPage.addGoods(mDataContext);
                })
                .onNegative((dialog, which) -> {
                    confirm();
                    TemplateStaUtil.EditorPage.quite(mDataContext);
                })
                .build().show();
        TemplateStaUtil.EditorPage.onSelectGoodsShow(mDataContext);
    }

    private EventCenter.IEventListener mActivityListener = new EventCenter.IEventListener() {
        @Override
        public void onReceiveEvent(String type, OnionParam onionParam) {
            // A "delete_product" event sent through EventCenter from elsewhere removes the product
            // from the preview; other event types are ignored.
            if (TextUtils.equals("delete_product", type)) {
                // delete product
                mPreviewMgr.deleteProduct();
            }
        }
    };
}

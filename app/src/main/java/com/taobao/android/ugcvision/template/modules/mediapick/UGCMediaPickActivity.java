/*
 * A media-pick screen that builds its clip slots from launch parameters and sets up a single-pick
 * or multi-pick UI. Nothing is set up until write-storage permission is granted; if it is denied,
 * the screen shows a message and finishes. init creates the per-activity GlobalData first, because
 * tracking data, clip parsing and later callbacks all read and write it. init then registers a
 * thumbnail scheme with Phenix and binds a presenter to the chosen UI. onDestroy releases both.
 * Lifecycle callbacks are forwarded to the UI only once it exists.
 */
package com.taobao.android.ugcvision.template.modules.mediapick;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.TemplateConstants;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.ThumbnailScheme;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.UGCMediaPickUI;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.UGCMutiMediaPickUI;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.UGCSingleMediaPickUI;
import com.taobao.android.ugcvision.template.modules.mediapick.util.PermissionHelper;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.HashMap;

public class UGCMediaPickActivity extends BaseControllerActivity {

    public static final int RQ_RECORD = 1001;

    /**
     * Stays null unless init got past intent parsing, so onDestroy unregisters it only in that
     * case.
     */
    private ThumbnailScheme mThumbnailScheme;

    /**
     * Assigned only when parsing succeeds. Before that it is null, which is why every forwarding
     * callback checks it.
     */
    private UGCMediaPickUI mUI;

    private UGCMediaPickPresenter mPresenter;

    private PermissionHelper mPermissionHelper = new PermissionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template_mediapick);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        // init runs only from the grant callback, so a denied permission leaves mUI and the
        // presenter unset.
        mPermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            init();
        }, () -> {
            Toast.makeText(this, getString(R.string.str_mediapick_storage_permission_denied)
                    , Toast.LENGTH_LONG).show();
            finish();
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        GlobalData.destrory(this);

        if (mThumbnailScheme != null) {
            Phenix.instance().unregisterLocalSchemeHandler(mThumbnailScheme);
        }
    }

    private void init() {

        // Must come before initUTData and parseIntent, since both write through
        // GlobalData.get(this).
        GlobalData.create(this);
        initUTData();
        boolean parsed;
        // A non-numeric duration such as "3000,abc" makes Long.parseLong throw. That case is
        // treated the same as missing parameters, even though the clip for "3000" was already
        // added.
        try {
            parsed = parseIntent();
        } catch (NumberFormatException e) {
            parsed = false;
        }
        if (!parsed) {
            Toast.makeText(this, getString(R.string.str_mediapick_missing_params), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mThumbnailScheme = new ThumbnailScheme(this);

        Phenix.instance().registerLocalSchemeHandler(mThumbnailScheme);

        // mUI is non-null here because a true result means the three-argument parseIntent ran and
        // assigned it.
        mPresenter = new UGCMediaPickPresenter(this, mUI);

        mUI.bindPresenter(mPresenter);
        mPresenter.init();

    }

    private void initUTData() {

        Uri uri = getIntent().getData();
        // A tid in the URI query wins. The intent extra is used only when the URI has none, and
        // nothing is stored when both are empty.
        String tid = uri == null ? null : uri.getQueryParameter(TemplateConstants.IntentKey.K_TID);
        if (TextUtils.isEmpty(tid)) {
            tid = getIntent().getStringExtra(TemplateConstants.IntentKey.K_TID);
        }
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        GlobalData.get(this).globalUTData.put(TemplateConstants.IntentKey.K_TID, tid);
    }

    private boolean parseIntent() {

        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        String modeString = intent.getStringExtra("mode");
        String restrictString = intent.getStringExtra("restrict");
        String segmentDesc = intent.getStringExtra("segment_desc");
        // Extras are used only when mode and restrict are both non-empty. Otherwise all three
        // values are replaced by the URI's, so a segment_desc passed as an extra is dropped.
        if (!TextUtils.isEmpty(modeString) && !TextUtils.isEmpty(restrictString)) {
            parseIntent(modeString, restrictString, segmentDesc);
            return true;
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            modeString = uri.getQueryParameter("mode");
            restrictString = uri.getQueryParameter("restrict");
            segmentDesc = uri.getQueryParameter("segment_desc");
        }
        // With no URI, the empty extras are still in place here, so the launch fails.
        if (TextUtils.isEmpty(modeString) || TextUtils.isEmpty(restrictString)) {
            return false;
        }

        parseIntent(modeString, restrictString, segmentDesc);
        return true;
    }

    private void parseIntent(String modeString, String restrictString, String segmentDesc) {

        // Each comma-separated entry becomes one clip in order, so "3000,5000" gives clip 0 with
        // duration 3000 and clip 1 with 5000. split drops trailing empties, so "3000," gives one
        // clip, while an empty middle entry such as "3000,,5000" throws.
        String[] durations = restrictString.split(",");
        for (int i = 0; i < durations.length; i++) {
            GlobalData.Clip clip = new GlobalData.Clip();
            clip.index = i;
            clip.duration = Long.parseLong(durations[i]);
            GlobalData.get(this).clipList.add(clip);
        }

        if (!TextUtils.isEmpty(segmentDesc)) {
            parseDesc(segmentDesc);
        }
        // Only the exact string "1" selects the multi-pick UI; "0", "2" or any other value gives
        // the single-pick UI.
        if (TextUtils.equals(modeString, "1")) {
            mUI = new UGCMutiMediaPickUI(this);
        } else {
            mUI = new UGCSingleMediaPickUI(this);
        }
    }

    private void parseDesc(String segmentDesc) {
        String[] descs = segmentDesc.split(",");
        for (int i = 0; i < descs.length; i++) {
            // Descriptions are matched to clips by index, and extra descriptions are ignored. With
            // two clips, "a,,b" sets clip 0 to "a" and clip 1 to "", and drops "b".
            if (i >= GlobalData.get(this).clipList.size() || GlobalData.get(this).clipList.get(i) == null) {
                continue;
            }
            GlobalData.get(this).clipList.get(i).desc = TextUtils.isEmpty(descs[i]) ? "" : descs[i];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The helper sees the result first, so its grant or deny callback runs before the
        // superclass handles it.
        mPermissionHelper.onHandlePermissionResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (mUI != null) {
            mUI.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mUI != null) {
            mUI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUI != null) {
            mUI.onResume();
        }

        UmiUTUtil.updatePageName(this, TemplateConstants.UT.PN_MEDIA_PICK);
        // The shared tracking map is copied so that adding spm-cnt does not alter GlobalData. The
        // page properties therefore carry tid when one was found.
        HashMap pageProps = new HashMap<>(GlobalData.get(this).globalUTData);
        pageProps.put("spm-cnt", TemplateConstants.UT.SPM_MEDIA_PICK);
        UmiUTUtil.updatePageProperties(this, pageProps);
    }
}

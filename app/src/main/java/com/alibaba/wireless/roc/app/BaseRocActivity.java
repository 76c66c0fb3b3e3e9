/*
 * Hosts one ROC page fragment. onCreate reads the launch intent's extras into fields, repacks them
 * under marker keys into extendParamMap, and passes that bundle to createFragment before placing
 * the result in fragment_container. initData and the activity name both use the fields that
 * initExtras fills, so initExtras must run first. On pause, the fragment's page SPM is cut or
 * padded to four segments and reported to SpmManager, unless skipSpm has been called.
 */
package com.alibaba.wireless.roc.app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.SpmManager;

import java.util.Set;

public class BaseRocActivity extends AlibabaBaseLibActivity {
    protected BaseRocFragment mFragment;

    protected String positionId = "";
    protected String pageId = "";
    protected String pageInstanceId = "";

    protected String category = "";
    protected String url = "";
    protected Bundle extendParamMap = new Bundle();
    protected boolean showTitle = true;

    private boolean skipSpm = false;

    @Override
    public String getSimpleActivityName() {
        // Appends each non-empty id after an underscore. For base name "X", positionId "12", an
        // empty pageId and pageInstanceId "3", the result is "X_12_3".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getSimpleActivityName());
        if (!TextUtils.isEmpty(positionId)) {
            stringBuilder.append("_" + positionId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            stringBuilder.append("_" + pageId);
        }
        if (!TextUtils.isEmpty(pageInstanceId)) {
            stringBuilder.append("_" + pageInstanceId);
        }
        return stringBuilder.toString();
    }
    //TODO 暂时埋坑， 供子类使用
    public BaseRocFragment createFragment(Bundle bundle) {
        return null;
    }

    public String getExtraString(final String key) {
        // Returns "" only when there are no extras or reading them throws. A missing key yields
        // Bundle.getString's null, so callers test the result with TextUtils.isEmpty.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                return bundle.getString(key);
            }
        } catch (Exception e) {
            Log.e("BaseRocActivity", "get extra exception:" + e);
        }
        return "";
    }

    public void initExtras() {
        url = getExtraString("URL");
        positionId = getExtraString("__positionId__");
        pageId = getExtraString("__pageId__");
        pageInstanceId = getExtraString("__pageInstanceId__");
        category = getExtraString("__tindex__");
        // The title is hidden only when __existtitle__ is exactly "1"; any other value leaves
        // showTitle true.
        boolean ext = !TextUtils.isEmpty(getExtraString("__existtitle__")) && "1".equals(getExtraString("__existtitle__"));
        if (ext) {
            showTitle = false;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        // Copies every other String extra into extendParamMap and drops non-String values. Of the
        // skipped keys, initData re-adds the ids, tab index and URL under its own keys; the rest
        // are not forwarded.
        for (String key : keys) {
            if ((key.equals("URL") || key.equals("weex_original_url") || key.equals("parameterlist") || key.equals("nav_url")) ||
                    key.equals("__positionId__") || key.equals("__pageId__") || key.equals("__pageInstanceId__") ||  key.equals("__weex__") || key.equals("__tindex__")) {
                continue;
            }
            if (bundle.get(key) instanceof String) {
                extendParamMap.putString(key, bundle.getString(key));
            }
        }
    }

    /**
     * Re-adds the parsed values under the keys that BaseRocFragment.initBundle recognises, and
     * turns a false showTitle into __hideTitle__ = "true". Empty or null values add nothing.
     */
    public void initData() {

        if (!TextUtils.isEmpty(positionId)) {
            extendParamMap.putString("__positionId__", positionId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            extendParamMap.putString("__pageId__", pageId);
        }
        if (!TextUtils.isEmpty(pageInstanceId)) {
            extendParamMap.putString("__pageInstanceId__", pageInstanceId);
        }
        if (!TextUtils.isEmpty(category)) {
            extendParamMap.putString("__tindex__", category);
        }
        if (!TextUtils.isEmpty(url)){
            extendParamMap.putString("__url__", url);
            if (getIntent()!=null) {
                getIntent().setData(Uri.parse(url));
            }
        }
        if (!showTitle) {
            extendParamMap.putString("__hideTitle__", "true");
        }
    }

    public void initFragment() {
        // With the base createFragment this is null, and the replace below fails, so subclasses
        // must override it.
        mFragment = createFragment(extendParamMap);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mFragment, "weex");
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void initView() {

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.roc_activity_layout);

        // A failure while reading extras is ignored, so the page still starts with whatever fields
        // were set before the throw.
        try {
            initExtras();
        } catch (Exception e) {

        }
        initView();
        initData();
        initFragment();
    }

    @Override
    public void onPause() {
        // The fragment's pageSpm stays null until its onRenderPage succeeds, so nothing is
        // reported before a page config has rendered.
        if (mFragment != null && !TextUtils.isEmpty(mFragment.getPageSpm()) && !skipSpm) {
            StringBuilder buffer = new StringBuilder();
            // Padding with four zero segments gives at least five parts, so s[0] to s[3] always
            // exist. For example, "a.b" becomes "a.b.0.0", and "a.b.c.d.e" is cut to "a.b.c.d".
            String[] s = (mFragment.getPageSpm() + ".0.0.0.0").split("\\.");
            for (int i = 0; i < 4; i++) {
                buffer.append(s[i]);
                if (i != 3) {
                    buffer.append(".");
                }
            }

            SpmManager.getInstance().addSpmCnt(buffer.toString(), "weex");
        }

        super.onPause();
    }

    /**
     * No shown code resets the flag, so once this is called, every later pause skips the SPM
     * report.
     */
    public void skipSpm() {
        skipSpm = true;
    }

}

/*
 * Shows a full-screen page with a white title bar carrying an image title, and an
 * UpNewWrapperFragment that loads the address from the intent's URL extra. onCreate must find
 * up_new_actionbar before setImageTitle runs, because that method returns early while the title
 * bar is null. setImageTitleUrl in turn only works once setImageTitle has stored the image view.
 * The title image address is kept in the ali_workbench preferences, so a value passed to
 * setImageTitleUrl is reused on the next launch. onCreate also hands a prefetch report to
 * TaskExecutor2 and adds the fragment synchronously, and the state callbacks save and reattach the
 * fragment by tag.
 */
package com.alibaba.wireless.workbench.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.workbench.myali.V6BaseTitleActivity;
import com.alibaba.wireless.workbench.v2.upnew.UpNewWrapperFragment;

import logging.TaskExecutor2;
import app.velo.prefetch.VeloPrefetcher;
import app.util2.CommonUtils;
import com.alibaba.wireless.core.ServiceManager;

public class WorkbenchUpNewActivity extends V6BaseTitleActivity {
    public static final String TAG = "WorkNewArriveActivity";
    /**
     * Private preferences holding the image_title_url key, read by setImageTitle and written by
     * setImageTitleUrl.
     */
    private final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("ali_workbench", Context.MODE_PRIVATE);

    FragmentManager fm = getSupportFragmentManager();
    private AlibabaTitleBarView mTopView;
    ImageService imageService = ServiceManager.get(ImageService.class);
    private ImageView imageView;
    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        //布局延伸到状态栏下方，并使用浅色状态栏样式
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Never returns null: a missing intent or a missing URL extra both give an empty string, which
     * is still passed to the fragment.
     */
    private String getUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        String url = getIntent().getStringExtra("URL");
        if (url == null) {
            return "";
        }
        return url;
    }

    private void setImageTitle() {
        if (mTopView == null) {
            return;
        }
        imageView = mTopView.findViewById(R.id.image_title);
        imageView.setVisibility(View.VISIBLE);
        String url = sp.getString("image_title_url", "");
        // An empty or absent saved value falls back to the built-in default title image.
        if (!TextUtils.isEmpty(url)) {
            imageService.bindImage(imageView, url);
        } else {
            imageService.bindImage(imageView, "https://images.example/imgextra/i3/O1CN016vK2Wo26veI2yzRyD_!!6000000007724-2-tps-315-74.png");
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The title image is always forced to 80 by 24 dp, whichever image is bound.
        layoutParams.height = DensityUtil2.dpToPx(24.0F);
        layoutParams.width = DensityUtil2.dpToPx(80.0F);
        imageView.setLayoutParams(layoutParams);

    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pd);
        View view = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DensityUtil2.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
        fullScreen(this);
        mTopView = findViewById(R.id.up_new_actionbar);
        mTopView.setBackgroundResource(R.color.white_FFFFFF);
        setImageTitle();
        // Hands the prefetch report to TaskExecutor2 instead of running it inline during creation.
        TaskExecutor2.execute(WorkbenchUpNewActivity::reportSkuOptimization);
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(UpNewWrapperFragment.getTAG());
        if (fragment == null) {
            Fragment upNewWrapperFragment = UpNewWrapperFragment.newInstance(getUrl());
            if (!upNewWrapperFragment.isAdded()) {
                transaction.add(R.id.new_arriver_content, upNewWrapperFragment, UpNewWrapperFragment.getTAG());
            }
        } else {
            transaction.show(fragment);
        }
        // Commits immediately, so the fragment is attached before onCreate returns, unlike the
        // asynchronous commit in onRestoreInstanceState.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Fragment fragment = fm.findFragmentByTag(UpNewWrapperFragment.getTAG());
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // Replaces whatever new_arriver_content holds with the fragment found by tag,
            // committing asynchronously and allowing state loss.
            transaction.replace(R.id.new_arriver_content, fragment, UpNewWrapperFragment.getTAG());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Fragment fragment = fm.findFragmentByTag(UpNewWrapperFragment.getTAG());
        if (fragment != null) {
            // Stores a reference to the fragment in the bundle under the same tag that is used for
            // lookups.
            fm.putFragment(outState, UpNewWrapperFragment.getTAG(), fragment);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setImageTitleUrl(String url) {
        // Does nothing until setImageTitle has found the image view; a null url is ignored rather
        // than saved.
        if (imageView != null && url != null) {
            CommonUtils.saveString(sp, "image_title_url", url);
            imageService.bindImage(imageView, url);
        }
    }


    public static void reportSkuOptimization() {
        reportH5SkuOpt();
    }

    private static void reportH5SkuOpt() {
        // Triggers the h5SkuOpt scene configuration with an empty JSON payload.
        VeloPrefetcher.INSTANCE.runSceneConfig(new JSONObject(), "h5SkuOpt");
    }
}

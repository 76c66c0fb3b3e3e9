/*
 * Shows a video record fragment whose class is taken from the static UI config, building it on
 * first launch and again for each new intent. Before it is added, the LoginParam passed under the
 * VIDEOPARAM extra is copied into its arguments. The fragment then replaces the upload container's
 * content once any fragment in the login container has been removed.
 */
package com.alibaba.wireless.video.shortvideo.custom;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.ali.user.mobile.login.param.LoginParam;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.constant.VideoConstant;
import com.pnf.dex2jar4;
import com.taobao.av.common.IPublishFeedListener;
import com.taobao.fragment.VideoRecordFragment;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONObject;

public class VideoUploadActivity extends AlibabaBaseLibActivity implements View.OnClickListener, IPublishFeedListener {

    /**
     * Set in onCreate before initFragment runs, so every fragment transaction below depends on it.
     */
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        mFragmentManager = getSupportFragmentManager();
        // The same setup runs again from onNewIntent, which replaces the fragment in the container.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment it already held, so
            // building one here would add a second copy.
            initFragment(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFragment(intent);
    }

    /**
     * Nothing is shown when the UI config is null, no class is set, the class is not a
     * VideoRecordFragment, or reflection fails.
     */
    private void initFragment(Intent intent) {
        VideoRecordFragment resultFragment = null;
        VideoUIConfig config = VideoConfig.uiConfig;
        if (config != null) {
            if (VideoUIConfig.customUploadFragment != null &&
                    VideoRecordFragment.class.isAssignableFrom(VideoUIConfig.customUploadFragment)) {
                try {
                    // newInstance needs an accessible no-argument constructor; otherwise one of
                    // the exceptions below is logged and resultFragment stays null.
                    resultFragment = (VideoRecordFragment) VideoUIConfig.customUploadFragment.newInstance();
                } catch (InstantiationException e) {
                    Log.e("VideoUploadActivity", "InstantiationException");
                } catch (IllegalAccessException e) {
                    Log.e("VideoUploadActivity", "IllegalAccessException");
                }
            }
        }
        if (resultFragment != null) {
            setFragmentArgs(intent, resultFragment);
            addFragment(resultFragment);
        }

    }

    private void upload() {

    }

    @Override
    public void onClick(View v) {

    }

    private void addFragment(Fragment fragment) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // Any fragment left in the login container is removed first so it does not remain
        // alongside the new one.
        Fragment loginFragment = mFragmentManager.findFragmentById(R.id.loginContainer);
        if (loginFragment != null) {
            mFragmentManager.beginTransaction().remove(loginFragment).commitAllowingStateLoss();
        }
        if (fragment != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, as can happen when onNewIntent arrives, though such a change may be
            // lost if the activity is later restored.
            mFragmentManager.beginTransaction()
                    .replace(R.id.video_upload_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCoverUploadSuccess(UploadFileInfo uploadFileInfo, String s) {

    }

    @Override
    public void onCoverUploadError(String s, String s1, String s2) {

    }

    @Override
    public void onCoverUploadProgress(int i) {

    }

    @Override
    public void onCoverUploadStart() {

    }

    @Override
    public void onVideoUploadSuccess(UploadFileInfo uploadFileInfo, String s) {

    }

    @Override
    public void onVideoUploadError(String s, String s1, String s2) {

    }

    @Override
    public void onVideoUploadProgress(int i) {

    }

    @Override
    public void onVideoUploadStart() {

    }

    @Override
    public void onPublishFeedSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onPublishFeedError(String s) {

    }

    protected void setFragmentArgs(Intent intent, Fragment fragment) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if (intent != null) {
            // The extra is read as a LoginParam; when it is missing, no arguments are set on the
            // fragment.
            LoginParam loginParam = (LoginParam) intent.getSerializableExtra(VideoConstant.VIDEOPARAM);
            if (loginParam != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(VideoConstant.VIDEOPARAM, loginParam);
                fragment.setArguments(bundle);
            }
        }
    }
}

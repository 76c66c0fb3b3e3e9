/*
 * Hosts the video recording screen inside a presenter whose view is a FrameLayout. The constructor
 * inflates the shoot layout into that frame, builds the recorder parameters and adds a
 * SocialRecordVideoFragment into R.id.shoot_layout through the activity's fragment manager. The
 * context must be a MainActivity, because init and performDestroy cast it without checking. When
 * the fragment reports an exit that discarded clips, control goes back to the MainPresenter, which
 * scrolls to the previously selected page. performBeforeExitScope defers to the fragment, and
 * performDestroy removes the fragment again.
 */
package com.alibaba.wireless.video.tool.practice.business.pickvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.main.MainActivity;
import com.alibaba.wireless.video.tool.practice.business.main.MainPresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.custom.CustomManager;

public class ShootVideoPresenter extends BasePresenter {


    private SocialRecordVideoFragment mFragment;
    /**
     * Built by initTaopaiParams before the fragment is created. It is public, so other code can
     * read the recorder settings.
     */
    public TaopaiParams mTaopaiParams;
    private FrameLayout mShootVideoView;

    @Override
    public View getView() {
        return mShootVideoView;
    }

    public ShootVideoPresenter(Context context) {
        super(context);
        mContext = context;
        mShootVideoView = new FrameLayout(mContext);
        // initLayout must run before init, because the fragment is added into the container id
        // that the inflated layout provides.
        initLayout();
        init();
    }

    protected void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(getLayoutId(), null, false);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mShootVideoView.addView(view, lp);
    }

    private int getLayoutId() {
        return R.layout.shortvideo_activity_video_shoot;
    }

    protected void init() {
        initTaopaiParams();
        Intent startIntent = new Intent();
        // The parameters reach the fragment twice: as an argument under this key, and through the
        // global CustomManager on the next line.
        startIntent.putExtra("pissaro_taopai_param", mTaopaiParams);
        CustomManager.getInstance().setTaopaiParameters(mTaopaiParams);
        mFragment = new SocialRecordVideoFragment();
        mFragment.setArguments(startIntent.getExtras());
        mFragment.setRecordActionCallBack(new SocialRecordVideoFragment.IRecordActionCallBack() {


            @Override
            public void onRecordExitAction(boolean exitBeforeDeleteClips) {
                // Exits that did not discard clips are ignored. Only a discarding exit sends the
                // user back to the last selected page.
                if (!exitBeforeDeleteClips){
                    return;
                }
                // The instanceof test makes the callback do nothing for any other host. init
                // itself still requires a MainActivity.
                if (mContext != null && mContext instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity) mContext;
                    MainPresenter mainPresenter = mainActivity.getMainPresenter();
                    if (mainPresenter != null){
                        mainPresenter.onScollToLastSelectedPage();
                    }
                }
            }
        });
        ((MainActivity) mContext).getSupportFragmentManager().beginTransaction().add(R.id.shoot_layout, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void performCreate() {
        super.performCreate();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
    }

    @Override
    public void performStopScope() {
        super.performStopScope();
    }

    @Override
    public void performStartScope() {
        super.performStartScope();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
    }

    @Override
    public boolean performBeforeExitScope() {
        if (mFragment != null) {
            // The fragment decides what is returned; with no fragment the method returns false.
            return mFragment.onRecordExit();
        }
        return false;
    }

    @Override
    public void performDestroy() {
        // The fragment is removed through the fragment manager, which delivers its lifecycle
        // callbacks.
        super.performDestroy();
        // The removal is also committed allowing state loss, so destroying the presenter after the
        // activity saved its state does not throw.
        if (mFragment != null) {
            ((MainActivity) mContext).getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
    }

    private void initTaopaiParams(){
        // The same query parameters are built in VideoPickPresenter's camera click handler. The
        // recording limits are 15 to 300 seconds, and the back camera is requested.
        Uri uri = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/tprecord.html")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("record_decals_off", "1") //1 不展示道具选择
                .appendQueryParameter("media_type", "video")
                .appendQueryParameter("show_video_pick", "1")
                .appendQueryParameter("high_res_photo", "1")
                .appendQueryParameter("forbid_music_entry", "1")
                .appendQueryParameter("record_music_entry_off", "1") //背景音乐展示控制
                .appendQueryParameter("speed_change_off", "1") //录制速率选择
                .appendQueryParameter("record_timer_off", "1") //定时录制控制
                .appendQueryParameter("record_music_off", "1") //录制背景音乐
                .appendQueryParameter("min_duration", "15")
                .appendQueryParameter("max_duration", "300")
                .appendQueryParameter("back_camera", "1")
                .build();



        mTaopaiParams = TaopaiParams.from(uri);
        // The parsed parameters pass through KitKatCompat.downgrading before init hands them on.
        KitKatCompat.downgrading(mTaopaiParams);
    }

}

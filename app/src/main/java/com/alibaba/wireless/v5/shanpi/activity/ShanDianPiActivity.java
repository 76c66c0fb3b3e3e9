/*
 * Builds the 闪电批 screen by wrapping an inflated layout in the base common content view, then
 * creates a ShanPiFragment bound to this activity. The base class hooks are forwarded to that
 * fragment: reload, refresh, category navigation, title toggling, indicator updates and the
 * current item id. Right after creation, the Intent extras planId and topOfferIds choose the plan
 * to jump to. AppMonitor timers start in onCreate, and the onCreateInitTime span is ended in
 * onResume.
 */
package com.alibaba.wireless.v5.shanpi.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.shanpi.fragment.ShanPiFragment;

public class ShanDianPiActivity extends BaseShanPiActivity {

    public static final String TAG = ShanDianPiActivity.class.getSimpleName();

    private ShanPiFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both timers start before super.onCreate, so the measured time includes the base class
        // setup.
        AppMonitor.Stat.begin(TAG,"EnterTime","totalTime");
        AppMonitor.Stat.begin(TAG,"EnterTime","onCreateInitTime");
        super.onCreate(savedInstanceState);
        View main = mInflater.inflate(R.layout.v6_activity_shan_dian_pi, null);

        setContentView(createCommonContentView(main));

        // The fragment must exist before handleIntent runs, because jumpToPlan is called on it
        // without a null check.
        mFragment = new ShanPiFragment(this);
        mFragment.onCreate();

        handleIntent();
    }

    /**
     * 根据Intent传过来的参数来进行跳转
     */
    private void handleIntent(){
        if(getIntent() != null){
            // planId stays 0 if the extra is missing or cannot be parsed. For example, "abc" or a
            // non-string extra makes parseLong throw, the exception is caught, and jumpToPlan
            // still receives 0.
            long planId = 0;
            String topOfferIds = null;
            if(getIntent().hasExtra("planId")){
                try{
                    planId = Long.parseLong(getIntent().getExtras().getString("planId"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(getIntent().hasExtra("topOfferIds")){
                topOfferIds = getIntent().getExtras().getString("topOfferIds");
            }
            // Runs whenever an Intent is present, even with neither extra, in which case it
            // receives (0, null).
            mFragment.jumpToPlan(planId, topOfferIds);
        }
    }

    public void updateIndicator(){
        if(mFragment != null){
            mFragment.updateIndicator();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "闪电批";
    }

    public void reload(){
        // The base full-screen reload runs first, then the fragment reloads its own content.
        super.reload();
        if(mFragment != null){
            mFragment.reload();
        }
    }

    public void refresh(){
        super.refresh();
        if(mFragment != null){
            mFragment.refresh();
        }
    }

    public long getCurrentItemId(){
        // Falls back to -1, matching the base default, when no fragment has been created.
        return null != mFragment ? mFragment.getCurrentItemId() : -1;
    }

    @Override
    public void goLastCategory() {
        if(null != mFragment){
             mFragment.goLastCategory();
        }
    }

    @Override
    public void goNextCategory() {
        if(null != mFragment){
            mFragment.goNextCategory();
        }
    }

    public void showTitle(){
        if(mFragment != null){
            mFragment.showBtn();
        }
    }

    public void hideTitle(){
        if(mFragment != null){
            mFragment.hideBtn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the span begun in onCreate, so it covers creation through the first resume.
        AppMonitor.Stat.end(TAG,"EnterTime","onCreateInitTime");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment is torn down after the activity's own onDestroy. It is assigned in
        // onCreate, so it is used here without a null check.
        mFragment.onDestroy();
    }
}

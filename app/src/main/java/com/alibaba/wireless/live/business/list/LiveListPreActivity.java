/*
 * Shows a list screen whose title bar text and reported page name both depend on the "type" string
 * extra of the launching intent, compared against the three public constants below.
 */
package com.alibaba.wireless.live.business.list;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class LiveListPreActivity extends AlibabaBaseLibActivity{
    /**
     * Values of the "type" extra; the replay fragment puts FOLLOW and PRE when opening this screen
     * and REPLAY when opening the replay screen.
     */
    public static String FOLLOW = "follow";
    public static String PRE = "pre";
    public static String REPLAY = "replay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_list_pre);
        initTitleView();
    }

    @Override
    public String getSimpleActivityName() {
        // Starts from the class's simple name; a replay type, an unknown value or a missing extra
        // (null, which equals rejects) keeps that default.
        String activityName = getClass().getSimpleName();
        String type = getIntent().getStringExtra("type");
        if(FOLLOW.equals(type)){
            activityName = "LiveListFollow";
        }else if(PRE.equals(type)){
            activityName = "LiveListPre";
        }
        return activityName;
    }

    protected void initTitleView(){
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // A layout without a title_bar view leaves the screen untitled instead of failing.
        if(titleBarView == null){
            return;
        }
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        String  type = getIntent().getStringExtra("type");
        if(FOLLOW.equals(type)){
            titleBarView.setTitle("我关注的主播");
        }else if(REPLAY.equals(type)){
            titleBarView.setTitle("1688直播回放");
        }else if(PRE.equals(type)){
            titleBarView.setTitle("1688直播预告");
        }
    }
}

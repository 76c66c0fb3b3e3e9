/*
 * Screen that shows a fixed-title topic group layout and fades out when it closes.
 */
package com.alibaba.wireless.v5.topic.activity;

import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V6BaseTitleActivity;

public class V6TopicGroupActivity extends V6BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v6_topic_group_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getCommonTitle() {
        // Fixed title, independent of the launching intent.
        return "开店好货";
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish() so the fade-out replaces the default close animation.
        overridePendingTransition(R.anim.no_anim_now, R.anim.alpha_out);
    }
}

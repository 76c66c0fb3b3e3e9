/*
 * Full-screen topic detail screen whose title bar starts fully transparent and fades in as the
 * inner DragTopLayout-based view scrolls its outer area away. The screen title comes from the
 * launching intent.
 */
package com.alibaba.wireless.v5.topic.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.widget.draglayout.DragTopLayout;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.topic.view.V6TopicChildView;

public class V6TopicChildActivity extends V6BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same no-animation resource for enter and exit, so the screen appears without a
        // transition.
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);

        setContentView(R.layout.v6_topic_test);
        // Bar and its icons start invisible; the scroll listener below makes them visible again.
        titleView.setBarBackgroundAlpha(0);
        titleView.setUIElementAlpha(0);

        V6TopicChildView topicChildView = (V6TopicChildView) findViewById(R.id.v6_topic_child);
        topicChildView.setVisibility(View.VISIBLE);

        topicChildView.setOutViewScrollListener(new DragTopLayout.OutViewScrollListener() {
            @Override
            public void onOutViewScroll(float percent) {
                if (null != titleView) {
                    // Scales the scroll fraction to the 0–255 alpha range, e.g. percent 0.5 gives
                    // px 127 and alpha 128, percent 0 gives full opacity.
                    int px = (int) (2.55 * (percent * 100));
                    titleView.setBarBackgroundAlpha(255 - px);
                    titleView.setUIElementAlpha(255 - px);
                }
            }
        });

    }

    @Override
    protected String getCommonTitle() {
        // A missing "title" extra becomes an empty title rather than null.
        String title = getIntent().getStringExtra("title");
        if (null == title) {
            title = "";
        }
        return title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

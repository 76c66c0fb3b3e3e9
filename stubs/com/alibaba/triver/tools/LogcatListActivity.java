// Stand-in for the mini-app tools SDK (triver_tools) class com.alibaba.triver.tools.LogcatListActivity: the screen that
// AppInfoFragment's log button opens; it shows the mini-app's captured logcat lines through the tree's LogcatViewerFragment.
package com.alibaba.triver.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class LogcatListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), LogcatViewerFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}

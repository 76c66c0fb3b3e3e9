/*
 * Shows a full-screen page that hosts a WorkbenchHistoryFragment loaded with a fixed page address,
 * plus a back button that closes the screen. onCreate inflates the layout and sizes the status_bar
 * view to the status bar height. It then lets the window draw under a transparent, light status
 * bar, so that view keeps the content below the system icons. Each onResume adds the fragment to
 * history_content under its tag the first time, only shows it on later resumes, and then attaches
 * the back handler.
 */
package com.alibaba.wireless.workbench.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchHistoryFragment;

@SuppressLint("MissingInflatedId")
public class HistoryActivity extends V5BaseLibActivity {
  public static final String TAG = "HistoryActivity";
  FragmentManager fm = getSupportFragmentManager();
  /**
   * Fixed address handed to the fragment in onResume; this activity reads no page address from its
   * intent.
   */
  private static final String mUrl = "http://homepage.example/homepage/dcpgjs9y1/index.html?__pageId__=3864850&desc=%E8%BF%99%E6%98%AF%E9%A2%84%E5%8F%91%E5%9C%B0%E5%9D%80%E8%AF%B7%E5%8B%BF%E6%8A%95%E6%94%BE&sceneName=pegasus_3864850&pegasus_pageId=3864850";

  private void fullScreen(Activity activity) {
    Window window = activity.getWindow();
    View decorView = window.getDecorView();
    //布局延伸到状态栏下方，并使用浅色状态栏样式
    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decorView.setSystemUiVisibility(option);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);
    View view = findViewById(R.id.status_bar);
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Needed because fullScreen lays content out under the status bar, and this spacer takes up
    // exactly that height.
    layoutParams.height = DensityUtil2.getStatusBarHeight();
    view.setLayoutParams(layoutParams);
    fullScreen(this);

  }

  @Override
  public void onResume() {
    super.onResume();
    FragmentTransaction transaction = fm.beginTransaction();
    Fragment fragment = fm.findFragmentByTag(WorkbenchHistoryFragment.Companion.getTag());
    // The tag lookup keeps repeated resumes from stacking a second history fragment in the
    // container.
    if (fragment == null) {
      Fragment historyFragment =
          WorkbenchHistoryFragment.newInstance(mUrl);
      if (!historyFragment.isAdded()) {
        transaction.add(R.id.history_content, historyFragment, WorkbenchHistoryFragment.Companion.getTag());
      }
    } else {
      transaction.show(fragment);
    }
    // Commits asynchronously and is tolerated even after the activity state has been saved.
    transaction.commitAllowingStateLoss();
    ImageView backButton = findViewById(R.id.back_btn);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}

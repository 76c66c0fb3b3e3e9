/*
 * Attaches a floating internal-feedback button to an activity window. Its label combines a title,
 * the environment and a gray or formal mark. On tap, a logged-in user is first asked for an image
 * or storage permission. If it is granted, the whole window is captured to a PNG in the app's
 * external pictures folder, and its path goes as an intent extra to the feedback web page. A
 * logged-out user is sent to the page without a screenshot, and a denied permission does nothing.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 悬浮内部反馈入口
 */
public class InnerFeedbackViewCompat {
  /**
   * Quietly returns for a null activity, a finishing one, or a decor view that is not a ViewGroup.
   * Each successful call adds a new button, so calling it twice stacks two.
   */
  public static void createInnerFeedbackView(Activity currentActivity) {
    if (currentActivity == null) {
      return;
    }
    if (currentActivity.isFinishing()) {
      return;
    }
    View root = currentActivity.getWindow().getDecorView();
    if (!(root instanceof ViewGroup)) {
      return;
    }
    ((ViewGroup) root).addView(new InnerFeedbackView(currentActivity));
  }

  public static class InnerFeedbackView extends LinearLayout {
    public InnerFeedbackView(Context context) {
      super(context);
      initView();
    }

    private void initView() {
      inflate(getContext(), R.layout.develop_float_layout, this);
      // FrameLayout params are used so that the gravity and margin take effect in the decor view:
      // right edge, vertically centered, 10 dp in from the side.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      layoutParams.rightMargin = DisplayUtil.dipToPixel(10);
      setLayoutParams(layoutParams);
      StringBuilder infoBuilder = new StringBuilder();
      infoBuilder.append("内部反馈");
      // environment key: 0 online, 1 pre-release, 2 test
      switch (AliConfig.getENV_KEY()) {
        case 2:
          infoBuilder.append("\n")
                  .append("测试");
          break;
        case 1:
          infoBuilder.append("\n")
                  .append("预发");
          break;
        case 0:
          infoBuilder.append("\n")
                  .append("线上");
          break;
        default:
          break;
      }
      // The mark is appended with no separator. For example, key 1 on a non-gray build gives
      // "内部反馈\n预发正式". An unknown key adds no newline, so the mark follows the title directly.
      if (Global.isGray()) {
        infoBuilder.append("灰度");
      } else {
        infoBuilder.append("正式");
      }
      TextView innerFeedbackView = (TextView) findViewById(R.id.develop_tv);
      innerFeedbackView.setText(infoBuilder.toString());
      innerFeedbackView.setTextSize(12);
      innerFeedbackView.setPadding(
              DisplayUtil.dipToPixel(5),
              DisplayUtil.dipToPixel(5),
              DisplayUtil.dipToPixel(5),
              DisplayUtil.dipToPixel(5));
      innerFeedbackView.setGravity(Gravity.CENTER);
      innerFeedbackView.setBackground(getContext().getDrawable(R.drawable.shape_inner_feedback));

      innerFeedbackView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The cast expects ServiceManager to return an AliMemberService for this class.
          final AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
          if (aliMemberService.isLogin()) {
            /**
             * Android 问题反馈支持截图，需要提示用户授予存储权限，即使用现有权限申请框架申请对应权限，
             * 在用户未授予权限时，不进行操作
             */
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[] {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? android.Manifest.permission.READ_MEDIA_IMAGES
                    : android.Manifest.permission.WRITE_EXTERNAL_STORAGE })
                .setDescStr("截屏反馈功能需要使用外部存储权限")
                .setTaskOnPermissionGranted(new Runnable() {
                  @Override
                  public void run() {
                    // getRootView makes the screenshot cover the whole window rather than only the
                    // button.
                    toInnerFeedback(view.getRootView(), true);
                  }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                  @Override
                  public void run() {
                  }
                })
                .execute();
          } else {
            // Logged-out users skip both the permission prompt and the screenshot.
            toInnerFeedback(view.getRootView(), false);
          }
        }
      });
    }

    /**
     * Appends the screenshot flag only when a non-empty path was saved. Any failure to capture or
     * save falls through to a plain navigation to the same page.
     */
    private void toInnerFeedback(View view, boolean screenshot) {
      String url = "https://market.m.taobao.com/app/EdogawaConan/1688-app-feedback/html/index.html?route=feedbackSubmit";
      if (screenshot) {
        // The drawing cache must be enabled and built before getDrawingCache can return a bitmap
        // of the current content.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        String imagePath = saveBitmap(view.getContext(), bitmap);
        if (!TextUtils.isEmpty(imagePath)) {
          url += "&isScreenshotFeedback=true";
          Intent intent = new Intent();
          intent.putExtra("screenshotPath", imagePath);
          Nav.from(view.getContext()).to(Uri.parse(url), intent);
          return;
        }
      }
      Nav.from(view.getContext()).to(Uri.parse(url));
    }

    /**
     * Returns the absolute path, or null if any exception occurs, including when
     * getExternalFilesDir gives null. The file name is fixed, so each save overwrites the previous
     * screenshot.
     */
    private String saveBitmap(Context context, Bitmap bitmap) {
      try {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String imageName = "innerFeedbackScreenshot.png";
        File file = new File(dir.getPath() + File.separator + imageName);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
          // PNG is lossless, so the quality value 100 has no effect here.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
          fileOutputStream.flush();
        } finally {
          // The stream is closed even if compress throws; that exception then reaches the outer
          // catch and the method returns null.
          fileOutputStream.close();
        }
        return file.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }
}

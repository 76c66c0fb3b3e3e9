/*
 * Builds a labelled feedback entry, attaches it to an activity's decor view and opens a feedback
 * page when it is tapped. The label carries a suffix chosen by AliConfigHolder.getEnvKey() and
 * another chosen by GlobalFlags.isDebugMode(). A tap by a logged-in user first requests external
 * storage permission. When permission is granted, the root view is captured into a PNG in the
 * app's external pictures directory, and its path goes as the "screenshotPath" extra to the
 * screenshot route. A user who is not logged in, or a failed capture, gets the plain route.
 */
package com.alibaba.wireless.developer.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import app.permission.PermissionRequester;

import app.nav2.NavRouter;

import java.io.File;
import java.io.FileOutputStream;

import logging.GlobalFlags;

import service.ServiceLocator;

public final class InnerFeedbackViewCompat {
    private static transient ISurgeon $surgeonFlag;

    public static void attachInnerFeedbackView(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activity});
            return;
        }
        // A finishing activity is skipped, which matters when the call was posted to the main
        // handler and runs late.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        ViewGroup rootView;
        // Only a decor view that is a ViewGroup can take the child; otherwise nothing is attached.
        if (decorView instanceof ViewGroup) {
            rootView = (ViewGroup) decorView;
        } else {
            return;
        }

        // Each call adds a new view without looking for an existing one, so two calls on one
        // activity show two entries.
        InnerFeedbackView innerFeedbackView = new InnerFeedbackView(activity);
        rootView.addView(innerFeedbackView);
    }


    /**
     * Sets its own layout params and click handling in initView, so constructing it is all a
     * caller needs to do.
     */
    public static class InnerFeedbackView extends LinearLayout {
        private static transient ISurgeon $surgeonFlag;

        public InnerFeedbackView(@NonNull Context context) {
            super(context);
            initView();
        }

        private void initView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Inflated into this view itself, so R.id.develop_tv is found on this view below.
            View.inflate(getContext(), R.layout.develop_float_layout, this);

            // FrameLayout params place the view at the right edge, centred vertically, 10 dp in
            // from that edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = DensityUtil2.dpToPx(10.0F);
            setLayoutParams(layoutParams);

            final StringBuilder title = new StringBuilder("内部反馈");
            // Env keys 0, 1 and 2 each add a line break and one suffix; any other key adds none.
            // With key 1 and debug mode off, the text is the base label, a line break, the key-1
            // suffix, then the non-debug suffix on the same line.
            switch (AliConfigHolder.getEnvKey()) {
                case 0:
                    title.append("\n线上");
                    break;
                case 1:
                    title.append("\n预发");
                    break;
                case 2:
                    title.append("\n测试");
                    break;
            }
            if (GlobalFlags.isDebugMode()) {
                title.append("灰度");
            } else {
                title.append("正式");
            }

            TextView tv = findViewById(R.id.develop_tv);
            tv.setText(title.toString());
            tv.setTextSize(12);
            tv.setPadding(DensityUtil2.dpToPx(5.0F), DensityUtil2.dpToPx(5.0F),
                    DensityUtil2.dpToPx(5.0F), DensityUtil2.dpToPx(5.0F));
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(getContext().getDrawable(R.drawable.shape_inner_feedback));
            tv.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(final View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    // Only logged-in users go through the permission request and the screenshot
                    // path; others go straight to the plain feedback page.
                    if (ServiceLocator.get(AliMemberService.class).isLogin()) {
                        // The denied callback, InnerFeedbackPermissionDeniedHandler, opens
                        // nothing, so a refusal leaves the user where they were unless a surgeon
                        // takes its run call.
                        PermissionRequester.newRequest(AppUtil.getApplication(),
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .setMessage("截屏反馈功能需要使用外部存储权限")
                                .setGrantedCallback(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void run() {
                                        ISurgeon surgeon = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon, "1")) {
                                            surgeon.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                        // The root of the tapped view's hierarchy is captured, so
                                        // the screenshot covers the whole window the entry sits
                                        // in.
                                        toInnerFeedback(v.getRootView(), true);
                                    }
                                })
                                .setDeniedCallback(new InnerFeedbackPermissionDeniedHandler())
                                .request();
                    } else {
                        toInnerFeedback(v.getRootView(), false);
                    }
                }
            });
        }

        /**
         * Returns the absolute path of the written file, or null if any step throws, for example
         * when getExternalFilesDir returns null because external storage is unavailable.
         */
        private String saveBitmap(Context context, Bitmap bitmap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this, context, bitmap});
            }
            try {
                File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The file name is fixed, so each screenshot overwrites the previous one.
                File targetFile = new File(file.getPath() + File.separator + "innerFeedbackScreenshot.png");
                try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // The stream is closed whether or not compress succeeds.
                    fileOutputStream.close();
                }
                return targetFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private void toInnerFeedback(View view, boolean isScreen) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, view, isScreen});
                return;
            }
            // The screenshot branch returns only after navigating with a non-empty path; a null or
            // empty path falls through to the plain feedback route below.
            if (isScreen) {
                // The drawing cache is enabled and built first so that getDrawingCache returns the
                // current rendering of the view.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap drawingCache = view.getDrawingCache();
                String screenshot = saveBitmap(view.getContext(), drawingCache);
                if (!TextUtils.isEmpty(screenshot)) {
                    Intent intent = new Intent();
                    intent.putExtra("screenshotPath", screenshot);
                    NavRouter.create(view.getContext())
                            .navigateWithIntent(Uri.parse("https://feedback.example/app/feedback/html/index.html?route=feedbackSubmit&isScreenshotFeedback=true"), intent);
                    return;
                }
            }
            NavRouter.create(view.getContext())
                    .navigate(Uri.parse("https://feedback.example/app/feedback/html/index.html?route=feedbackSubmit"));
        }
    }

}

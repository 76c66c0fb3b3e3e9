/*
 * Adds a floating feedback badge to an activity's window and opens the feedback page when it is
 * tapped. createInnerFeedbackView puts an InnerFeedbackView on the decor view, and the view's
 * label shows the configured environment and gray state. On a tap, a logged-in user is asked for
 * external-storage permission; if it is granted, the window is captured to a PNG and its path is
 * passed to the feedback page as the "screenshotPath" extra. A logged-out user, or a capture that
 * yields no path, gets the plain feedback page with no screenshot. Most methods first hand their
 * call to the $surgeonFlag hook when InstrumentAPI.support accepts it for that method's key, and
 * skip their own body.
 */
package com.alibaba.wireless.developer;

import android.Manifest;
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

public class InnerFeedbackViewCompat {
    /**
     * When InstrumentAPI.support accepts this hook for a key ("1" here), the call is dispatched to
     * it with the method's arguments instead of running the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns without adding anything for a null or finishing activity, or when the decor view is
     * not a ViewGroup; otherwise each call adds one new badge.
     */
    public static void createInnerFeedbackView(Activity context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{context});
            return;
        }
        if (context == null || context.isFinishing()) {
            return;
        }
        View decorView = context.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        // No layout params are passed to addView, so it uses the FrameLayout.LayoutParams that
        // initView already set: right edge, centred vertically, 10dp right margin.
        InnerFeedbackView innerFeedbackView = new InnerFeedbackView(context);
        ((ViewGroup) decorView).addView(innerFeedbackView);
    }

    /**
     * Badge that is fully built in its constructor, so it is ready to add to a window as soon as
     * it is created.
     */
    public static class InnerFeedbackView extends LinearLayout {
        private static transient ISurgeon $surgeonFlag;

        public InnerFeedbackView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Passing this view as the root attaches the inflated layout's children to this
            // LinearLayout, so develop_tv can be found with findViewById below.
            inflate(getContext(), R.layout.develop_float_layout, this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = DisplayUtil.dipToPixel(10);
            setLayoutParams(layoutParams);

            // The label is a fixed title, then a line chosen by AliConfig.getENV_KEY() (0, 1 or 2;
            // any other value adds no line), then the gray or release marker; e.g. key 2 and not
            // gray gives the title, a newline and "测试正式".
            StringBuilder stringBuilder = new StringBuilder("内部反馈");
            switch (AliConfig.getENV_KEY()) {
                case 0: {
                    stringBuilder.append("\n线上");
                    break;
                }
                case 1: {
                    stringBuilder.append("\n预发");
                    break;
                }
                case 2: {
                    stringBuilder.append("\n测试");
                    break;
                }
            }
            // The marker is appended straight after the environment text with no separator, or
            // after the title itself when the key matched no case.
            if (Global.isGray()) {
                stringBuilder.append("灰度");
            } else {
                stringBuilder.append("正式");
            }

            TextView textView = (TextView) findViewById(R.id.develop_tv);
            textView.setText(stringBuilder.toString());
            textView.setTextSize(12);
            textView.setPadding(DisplayUtil.dipToPixel(5), DisplayUtil.dipToPixel(5), DisplayUtil.dipToPixel(5), DisplayUtil.dipToPixel(5));
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(getContext().getDrawable(R.drawable.shape_inner_feedback));

            textView.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(final View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    // Only a logged-in user is asked for storage permission and gets the
                    // screenshot path; the permission request is built on the application context,
                    // not the activity.
                    if(((AliMemberService) ServiceManager.get(AliMemberService.class)).isLogin()){
                        //已登录的情况下
                        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .setDescStr("截屏反馈功能需要使用外部存储权限")
                                .setTaskOnPermissionGranted(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void run() {
                                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                        // v.getRootView() is the top of the window's view tree, so
                                        // the capture covers the whole window, including this
                                        // badge.
                                        toInnerFeedback(v.getRootView(),true);
                                    }
                                })
                                .setTaskOnPermissionDenied(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void run() {
                                        // After the hook check this does nothing, so a refused
                                        // permission leaves the tap without any visible effect.
                                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                    }
                                }).execute();
                    }else {
                        // Passing false skips the capture entirely, so the feedback page opens
                        // without a screenshot and no permission is requested.
                        toInnerFeedback(v.getRootView(),false);
                    }
                }
            });
        }


        /**
         * With storage access, captures rootView and opens the page with the screenshot path; if
         * access is false or saving returns an empty or null path, it falls through to the plain
         * page.
         */
        private void toInnerFeedback(View rootView,boolean isHasStorageAccess) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2",new Object[]{this,rootView,isHasStorageAccess});
                return;
            }
            if(isHasStorageAccess){
                // The drawing cache has to be enabled and built before getDrawingCache returns
                // anything; if it still returns null, compress in saveBitmap throws, saveBitmap
                // returns null and the plain page is opened.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();

                Bitmap bitmap = rootView.getDrawingCache();
                String path = saveBitmap(rootView.getContext(), bitmap);
                if(!TextUtils.isEmpty(path)){
                    Intent intent = new Intent();
                    intent.putExtra("screenshotPath", path);
                    Nav.from(rootView.getContext()).to(Uri.parse("https://feedback.example/app/app-feedback/html/index.html?route=feedbackSubmit&isScreenshotFeedback=true"), intent);
                    return;
                }
            }

            Nav.from(rootView.getContext()).to(Uri.parse("https://feedback.example/app/app-feedback/html/index.html?route=feedbackSubmit"));
        }

        /**
         * Writes the bitmap to the app's external pictures directory under one fixed name, so each
         * capture overwrites the last one. Returns the absolute path, or null on any exception,
         * including a null directory when external storage is unavailable.
         */
        private String saveBitmap(Context context, Bitmap bitmap) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context,bitmap});
            }
            try {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(dir.getPath() + File.separator + "innerFeedbackScreenshot.png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    // The stream is closed even when compress or flush throws; that exception then
                    // reaches the outer catch and the method returns null.
                    fos.close();
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }
}

/*
 * Lets the user annotate a screenshot file and submit it as a bug report. onCreate takes the file
 * path from the saved state or the launching intent, and finishes unless the intent carries ACTION
 * and a path exists. bindView then wires the screen: the file is decoded on AliThreadPool into the
 * PaintView, a palette row picks stroke colors, and a sliding panel holds the employee, project,
 * owner and description fields. On submit the fields are validated and stored through
 * ScreenshotUtils, and the annotated bitmap is compressed over the same file at mPath. That path
 * then goes to the SDK's submitBug, whose callback either hides the loading layer or closes the
 * activity.
 */
package com.alibaba.wireless.voiceofusers.ui.screenshot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.mediabrowser.page.gallery.view.IconFontTextView;
import com.alibaba.wireless.voiceofusers.ui.widget.paintview.PaintView;

import java.util.ArrayList;
import java.util.List;

public class PicEditActivity extends Activity implements View.OnClickListener {

    private PaintView mPaintView;

    private View layBugContent;
    private LinearLayout layPaintContainer;


    private EditText editEmployeeId, editProjectId, editOwnerId, editBugContent;

    /**
     * Path of the screenshot file; it is decoded for editing and later overwritten with the
     * annotated image before being submitted.
     */
    private String mPath;
    /**
     * Intent action that onCreate requires; any other action makes the activity finish at once.
     */
    static final String ACTION = "com.alibaba.wireless.voiceofusers.SHCREENSHOT_EDIT";

    /**
     * Static entry point that uses FeedbackMgr's context rather than an Activity, hence
     * FLAG_ACTIVITY_NEW_TASK. It passes the path under the same screenshot extra key that onCreate
     * reads. The intent targets ScreenshotFeedbackActivity and sets no action; an empty path
     * returns without starting anything, and any failure is only logged.
     */
    public static void launch(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Intent intent = new Intent(FeedbackMgr.getInstance().getContext(), ScreenshotFeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("screenshot", path);
            FeedbackMgr.getInstance().getContext().startActivity(intent);

        } catch (Throwable e) {
            FDLogger.printExc(PicEditActivity.class, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screenshot_feedback_screenshot_activity);

        // After recreation the path comes from the bundle written by onSaveInstanceState; on first
        // start it comes from the screenshot extra.
        mPath = savedInstanceState == null ?
                getIntent().getStringExtra("screenshot") :
                savedInstanceState.getString("screenshot");

        // The action check uses the current intent even when restoring, so either a wrong action
        // or a missing path closes the screen before any views are bound.
        if (!ACTION.equals(getIntent().getAction()) || TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }

        bindView();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("screenshot", mPath);
    }

    private void bindView() {

        mPaintView = (PaintView) findViewById(R.id.paintview);
        mPaintView.setColor(getResources().getColor(R.color.screenshot_color1));
        mPaintView.setBgColorFromRes(R.color.screenshot_transparent_black);
        // A 5dp stroke converted to pixels for the current screen density.
        mPaintView.setStrokeWidth(FDUtils.dip2px(this, 5));
        // Equal minimum and maximum of 1 keep the view at a single scale.
        mPaintView.setScaleMax(1);
        mPaintView.setScaleMin(1);


        // Decoding runs on AliThreadPool; both outcomes are posted back through Handler_ before
        // mPaintView is touched or the activity is finished.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    bmp = BitmapFactory.decodeFile(mPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A null result (missing or unreadable file, or a caught decode error) or a
                // zero-sized bitmap shows an error toast and closes the screen.
                if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("解析图片错误");
                            finish();
                        }
                    });
                } else {
                    final Bitmap finalBmp = bmp;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mPaintView.setBitmap(finalBmp);
                            mPaintView.postInvalidate();
                        }
                    });
                }
            }
        });

        layPaintContainer = (LinearLayout) findViewById(R.id.lay_paint_container);
        // Palette entries in display order; entry 0 matches the initial color set on mPaintView
        // above and is the one underlined at start.
        int[] colorArray = new int[] {
                R.color.screenshot_color1,
                R.color.screenshot_color2,
                R.color.screenshot_color3,
                R.color.screenshot_color4,
                R.color.screenshot_color5,
                R.color.screenshot_color6,
        };

        final IconFontTextView btnPaint = (IconFontTextView) findViewById(R.id.txtPaint);
        btnPaint.setTextColor(getResources().getColor(colorArray[0]));
        for (int i = 0; i < colorArray.length; i++) {

            int cor = getResources().getColor(colorArray[i]);
            View viewChild = View.inflate(this, R.layout.screenshot_feedback_tuya_painter_view, null);
            (viewChild.findViewById(R.id.tuya_painter_iconfont_underline)).setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            IconFontTextView txt = (IconFontTextView) viewChild.findViewById(R.id.tuya_painter_iconfont_text);
            txt.setTextColor(cor);
            // The resolved color is stored on each swatch with the container's id as tag key, so
            // the shared click logic can read it back without knowing the index.
            viewChild.setTag(R.id.lay_paint_container, cor);
            layPaintContainer.addView(viewChild);
            viewChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Underlines only the clicked swatch, applies its color to the brush and to
                    // the paint button icon, then closes the palette.
                    for (int j = 0; j < layPaintContainer.getChildCount(); j++) {
                        View view = layPaintContainer.getChildAt(j);
                        (view.findViewById(R.id.tuya_painter_iconfont_underline)).setVisibility(v == view ? View.VISIBLE : View.INVISIBLE);
                    }
                    int color = (int) v.getTag(R.id.lay_paint_container);
                    mPaintView.setColor(color);
                    btnPaint.setTextColor(color);
                    layPaintContainer.setVisibility(View.GONE);
                }
            });
        }


        layBugContent = findViewById(R.id.lay_bug_content);
        editEmployeeId = (EditText) findViewById(R.id.editEmployeeId);
        editBugContent = (EditText) findViewById(R.id.editContent);
        editEmployeeId.setText(ScreenshotUtils.getEmployeeId(this));


        editProjectId = (EditText) findViewById(R.id.editProjectId);
        editProjectId.setText(ScreenshotUtils.getProjectId(this));

        editOwnerId = (EditText) findViewById(R.id.editBugOwner);
        editOwnerId.setText(ScreenshotUtils.getOwnerEmployeeId(this));

        //是否显示项目号和负责人两个参数（仅调试包）
        int flag = Global.isDebug() ? 0x03 : 0x00;
        if ((flag & 0x01) > 0) {
            editProjectId.setVisibility(View.VISIBLE);
            (findViewById(R.id.dividerProjectId)).setVisibility(View.VISIBLE);
        } else {
            editProjectId.setVisibility(View.GONE);
            (findViewById(R.id.dividerProjectId)).setVisibility(View.GONE);
        }
        if ((flag & 0x02) > 0) {
            editOwnerId.setVisibility(View.VISIBLE);
            (findViewById(R.id.dividerBugOwner)).setVisibility(View.VISIBLE);
        } else {
            editOwnerId.setVisibility(View.GONE);
            (findViewById(R.id.dividerBugOwner)).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_paint).setOnClickListener(this);
        findViewById(R.id.btn_eraser).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        layBugContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click except the paint button closes the palette first, so it does not stay open
        // behind another action; the paint button instead toggles it.
        if (v.getId() != R.id.btn_paint) {
            layPaintContainer.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            onSubmit();
        } else if (v.getId() == R.id.btn_paint) {
            onPaintSwitch();
        } else if (v.getId() == R.id.btn_eraser) {
            onPaintEraser();
        } else if (v.getId() == R.id.btn_text) {
            switchBugContent(View.VISIBLE);
        } else if (v.getId() == R.id.lay_bug_content) {
            switchBugContent(View.GONE);
        }
    }

    private void onPaintEraser() {
        mPaintView.undo();
    }

    private void onPaintSwitch() {
        layPaintContainer.setVisibility(layPaintContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }


    /**
     * Slides the form panel in or out vertically over 500 ms. The travel distance is the root
     * height minus 50dp: with a 1000 px root and 50dp equal to 100 px, showing animates
     * translationY from 900 to 0 and hiding from 0 to 900.
     */
    private void switchBugContent(int visibility) {

        final boolean show = visibility == View.VISIBLE;

        int height = findViewById(R.id.lay_root).getHeight() - FDUtils.dip2px(this, 50);
        int start = 0;
        int end = 0;
        if (show) {
            // The panel is made visible and moved to the start offset before animating, so it does
            // not appear at its final position before the slide begins.
            layBugContent.setVisibility(View.VISIBLE);
            layBugContent.setTranslationY(height);
            start = height;
            end = 0;
        } else {
            start = 0;
            end = height;
        }
        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(layBugContent, "translationY", new float[] {start, end});
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The keyboard is dismissed as the panel starts leaving; when showing, it is
                // requested for the employee field only after the panel has arrived.
                if (!show) {
                    inputManager.hideSoftInputFromWindow(editEmployeeId.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) {
                    inputManager.showSoftInput(editEmployeeId, 0);
                } else {
                    // GONE is set only once the slide-out ends, so the panel stays drawn during
                    // the animation.
                    layBugContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Order matters: validate, persist field values, write the edited bitmap to mPath, then upload
     * that file. Any failure before the upload returns with a toast and without showing the
     * loading layer.
     */
    private void onSubmit() {
        //隐藏键盘
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editEmployeeId.getWindowToken(), 0);
        final String employeeId = editEmployeeId.getText().toString();
        String bugContent = editBugContent.getText().toString();

        // Hidden fields submit and store an empty string rather than their prefilled text.
        String projectId = "";
        if (editProjectId.getVisibility() == View.VISIBLE) {
            projectId = editProjectId.getText().toString();
        }

        String ownerEmployeeId = "";
        if (editOwnerId.getVisibility() == View.VISIBLE) {
            ownerEmployeeId = editOwnerId.getText().toString();
        }
        // A missing employee id or description opens the panel if it is hidden, so the user lands
        // on the field that must be filled in.
        if (TextUtils.isEmpty(employeeId)) {
            ToastUtil.showToast("请填写正确的工号~~");
            if (layBugContent.getVisibility() != View.VISIBLE) {
                switchBugContent(View.VISIBLE);
            }
            return;
        }


        if (TextUtils.isEmpty(bugContent)) {
            if (layBugContent.getVisibility() != View.VISIBLE) {
                switchBugContent(View.VISIBLE);
            }
            ToastUtil.showToast("请输入您要反馈的问题或者建议~~");
            return;
        }


        // Values are saved for prefilling next time before the upload starts, so they persist even
        // if the upload later fails.
        ScreenshotUtils.setEmployeeId(this, employeeId);
        ScreenshotUtils.setProjectId(this, projectId);
        ScreenshotUtils.setOwnerEmployeeId(this, ownerEmployeeId);
        try {
            // The annotated bitmap replaces the original file at mPath; a false result or any
            // thrown error aborts the submit.
            if (!ScreenshotUtils.saveBytes(mPath,
                    ScreenshotUtils.compressScreenshot(
                            mPaintView.getBitmap(true)))) {
                ToastUtil.showToast("保存截屏失败");
                return;
            }
        } catch (Throwable e) {
            FDLogger.printExc(PicEditActivity.class, e);
            ToastUtil.showToast("保存截屏失败");
            return;
        }

        final View layLoading = findViewById(R.id.lay_loading);
        layLoading.setVisibility(View.VISIBLE);

        // The single uploaded picture is the file just rewritten with the annotations.
        List<String> pictures = new ArrayList<String>();
        pictures.add(mPath);

        FeedbackMgr.getInstance().getSDK().submitBug(projectId, employeeId, ownerEmployeeId, bugContent, pictures, new SDKMgr.OnBugSubmitCallback() {
            @Override
            public void onBugSubmitFaild(int errorCode, String describe) {
                // Failure keeps the screen open with the entered data so submit can be tried
                // again; the toast shows the description and error code.
                ToastUtil.showToast(String.format("问题反馈失败，%s[%d]", describe, errorCode));
                layLoading.setVisibility(View.GONE);
            }

            @Override
            public void onBugSubmitSuccess(String bugName, String bugUrl) {
                // Success hides the loading layer and closes the screen.
                ToastUtil.showToast("问题反馈成功");
                layLoading.setVisibility(View.GONE);
                finish();
            }
        });
    }
}

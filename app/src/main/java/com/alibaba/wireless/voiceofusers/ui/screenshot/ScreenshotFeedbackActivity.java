/*
 * Lets the user draw on a screenshot and file it as a bug report, together with extra pictures and
 * a text description. onCreate reads the screenshot path, and bindView loads that file into a
 * PaintView off the UI thread and wires up the buttons. A local broadcast receiver adds images
 * returned by the photo picker to mImageContainer. Save writes the painted bitmap to a separate
 * file, adds it as a thumbnail, then opens a feedback page and finishes. Submit rewrites the
 * original screenshot file with the painted bitmap, collects every thumbnail path from the
 * container's view tags and passes them with the text to FeedbackMgr's SDK. Those view tags are
 * the shared state: image views carry their file path and the add tile carries
 * "screenshot_add_image".
 */
package com.alibaba.wireless.voiceofusers.ui.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.support.utils.DingdingUtils;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.voiceofusers.trigger.floatview.ScreenViewToast;
import com.alibaba.wireless.voiceofusers.ui.widget.DialogUtils;
import com.alibaba.wireless.voiceofusers.ui.widget.paintview.PaintView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Must receive a readable screenshot path in the "screenshot" extra, or it closes itself during
 * onCreate.
 */
public class ScreenshotFeedbackActivity extends Activity {

    private PaintView mPaintView;

    /**
     * Path of the screenshot being edited; onSubmit overwrites this file with the annotated bitmap
     * before uploading.
     */
    private String mPath;

    /**
     * Holds the image thumbnails plus at most one add tile; each child's tag is either an image
     * path or "screenshot_add_image", and onSubmit and the duplicate check read those tags.
     */
    private LinearLayout mImageContainer;

    private EditText editEmployeeId;
    private EditText editBugContent;
    /**
     * Cached once from Global.isDebug(); it gates the settings button, the debug hint and the use
     * of a custom project and bug owner.
     */
    private boolean isDebug;

    private TextView txtHintDebug;
    private View btnSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenshot_feedback_v2_activity);

        // A restored instance takes the path from its saved bundle and a fresh launch takes it
        // from the intent, so a recreated activity reopens the same file.
        mPath = savedInstanceState == null ? getIntent().getStringExtra("screenshot") : savedInstanceState.getString("screenshot");
        // A missing path or a deleted file ends the activity here, before any view is bound or the
        // receiver is registered.
        if (TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        if (!new File(mPath).exists()) {
            finish();
            return;
        }
        isDebug = Global.isDebug();
        bindView();

        // The picker reports results through these two local actions; the receiver turns each
        // result into an onPickedImage call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_ARRAY");
        filter.addAction("ACTION_ADD");
        LocalBroadcastManager.getInstance(ScreenshotFeedbackActivity.this).registerReceiver(mReceiver,
                filter);

        findViewById(R.id.lay_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(ScreenshotFeedbackActivity.this).to(Uri.parse("https://about.example/cms/mobile/aboutscreenshot.html"));
            }
        });
    }

    /**
     * Finds the views, sets up the PaintView, starts decoding the screenshot in the background and
     * attaches every click listener; it must run after setContentView and after mPath and isDebug
     * are set.
     */
    private void bindView() {
        mImageContainer = (LinearLayout) findViewById(R.id.lay_imgs_container);
        mPaintView = (PaintView) findViewById(R.id.paintview);
        mPaintView.setColor(getResources().getColor(R.color.screenshot_color1));
        mPaintView.setBgColorFromRes(R.color.screenshot_transparent_black);

        // Stroke width is 5 dp converted to pixels, so the line looks the same on every screen
        // density.
        mPaintView.setStrokeWidth(FDUtils.dip2px(ScreenshotFeedbackActivity.this, 5));
        // Setting the maximum and minimum scale both to 1 locks the drawing at its original size.
        mPaintView.setScaleMax(1);
        mPaintView.setScaleMin(1);

        // The full-size decode runs on AliThreadPool, and only the finished bitmap is handed to
        // the view through Handler_.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(mPath);
                } catch (Throwable t) {
                    t.printStackTrace();
                    bitmap = null;
                }
                // A failed decode, or an empty bitmap, shows an error toast and closes the screen,
                // because there would be nothing to draw on.
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run(){
                            ToastUtil.showToast("解析图片错误");
                            finish();
                        }
                    });
                    return;
                }
                final Bitmap finalBitmap = bitmap;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mPaintView.setBitmap(finalBitmap);
                        mPaintView.postInvalidate();
                    }
                });
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenshotFeedbackActivity.this.finish();
            }
        });
        // Save: writes the annotated image to the path from ScreenshotUtils.getScreenshotPath,
        // shows it as a thumbnail with no delete button and opens the keyboard for the form.
        // Whether or not this succeeds, it then opens the feedback web page and finishes.
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any old file at the save path is removed first. If there is none, the parent
                    // directory is created so that saveBytes has a place to write.
                    String path = ScreenshotUtils.getScreenshotPath(ScreenshotFeedbackActivity.this);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    } else if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // getBitmap(true) takes the current drawing from the PaintView;
                    // compressScreenshot turns it into bytes and saveBytes writes them to the
                    // path.
                    ScreenshotUtils.saveBytes(path, ScreenshotUtils.compressScreenshot(mPaintView.getBitmap(true)));
                    addImage(path, false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editEmployeeId, 0);
                    // When the employee ID is already filled in from storage, focus moves straight
                    // to the description field.
                    if (editEmployeeId.getText().length() > 0) {
                        editBugContent.requestFocus();
                    }
                    if (isDebug) {
                        btnSettings.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                    FDLogger.printExc(PicEditActivity.class, e);
                    ToastUtil.show(ScreenshotFeedbackActivity.this, "保持截屏失败");
                    btnSettings.setVisibility(View.GONE);
                    findViewById(R.id.btnSave).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_container).setVisibility(View.VISIBLE);
                }
                Nav.from(ScreenshotFeedbackActivity.this).to(Uri.parse("https://feedback.example/app/feedback/html/index.html"));
                ScreenshotFeedbackActivity.this.finish();
            }
        });

        editEmployeeId = (EditText) findViewById(R.id.editEmployeeId);
        editBugContent = (EditText) findViewById(R.id.editContent);
        // Pre-fills the employee ID with the value saved by the last successful submit.
        editEmployeeId.setText(ScreenshotUtils.getEmployeeId(this));

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        btnSettings = findViewById(R.id.btnSettings);
        // The debug settings dialog edits the stored project ID and bug-owner ID that onSubmit
        // uses.
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View settingsView = View.inflate(ScreenshotFeedbackActivity.this, R.layout.screenshot_feedback_settings_dialog, null);
                final EditText editProjectId = (EditText) settingsView.findViewById(R.id.editProjectId);
                editProjectId.setText(ScreenshotUtils.getProjectId(ScreenshotFeedbackActivity.this));
                final EditText editBugOwnerId = (EditText) settingsView.findViewById(R.id.editBugOwner);
                editBugOwnerId.setText(ScreenshotUtils.getOwnerEmployeeId(ScreenshotFeedbackActivity.this));
                new AlertDialog.Builder(ScreenshotFeedbackActivity.this)
                        .setTitle("配置")
                        .setView(settingsView)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String projectId = editProjectId.getText().toString();
                                String bugOwnerId = editBugOwnerId.getText().toString();
                                // Both fields must be non-empty to be stored; if either is blank,
                                // OK leaves the old values unchanged without any message.
                                if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(bugOwnerId)) {
                                    ScreenshotUtils.setProjectId(ScreenshotFeedbackActivity.this, projectId);
                                    ScreenshotUtils.setOwnerEmployeeId(ScreenshotFeedbackActivity.this, bugOwnerId);
                                    setDebugInfo();
                                }
                            }
                        }).show();
            }
        });

        txtHintDebug = (TextView) findViewById(R.id.txt_hint_debug);
        setDebugInfo();
    }

    /**
     * In debug builds shows the stored project and owner when both are set, and a default label
     * otherwise; release builds hide the hint.
     */
    private void setDebugInfo() {
        if (isDebug) {
            txtHintDebug.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ScreenshotUtils.getProjectId(this)) && !TextUtils.isEmpty(ScreenshotUtils.getOwnerEmployeeId(this))) {
                txtHintDebug.setText(String.format("测试包，ProjectId : %s , BugOwner : %s", ScreenshotUtils.getProjectId(this), ScreenshotUtils.getOwnerEmployeeId(this)));
            } else {
                txtHintDebug.setText("测试包，ProjectId : 默认 , BugOwner : 默认");
            }
        } else {
            txtHintDebug.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one thumbnail for the file at path, tagged with that path so that onSubmit and the
     * duplicate check can find it. canShowDelete is false only for the saved screenshot, which
     * therefore cannot be removed.
     */
    private void addImage(String path, boolean canShowDelete) {
        final View viewImage = getLayoutInflater().inflate(R.layout.screenshot_feedback_addimg, mImageContainer, false);
        viewImage.setTag(path);
        // The first image goes to index 0 and each later one to index 1, so the first image stays
        // first and the add tile, which checkImageCount appends, stays last.
        mImageContainer.addView(viewImage, mImageContainer.getChildCount() == 0 ? 0 : 1);
        viewImage.findViewById(R.id.feedback_img_add).setVisibility(View.GONE);

        viewImage.findViewById(R.id.feedback_img_del).setTag(path);
        viewImage.findViewById(R.id.feedback_img_del).setVisibility(canShowDelete ? View.VISIBLE : View.GONE);
        viewImage.findViewById(R.id.feedback_img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageContainer.removeView(viewImage);
                checkImageCount();
            }
        });
        final ImageView img = (ImageView) viewImage.findViewById(R.id.feedback_img);
        // A white placeholder is shown until the background decode finishes.
        img.setImageDrawable(new ColorDrawable(Color.WHITE));
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, so the image size is known before
                    // any pixel memory is allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    FDLogger.d("FeedbackMgr_ScreenshotToast", "source options width = " + options.outWidth + ", height = " + options.outHeight);
                    // Wide images are downsampled toward about 250 px wide; for example, a width
                    // of 1080 gives inSampleSize 1080 / 250 = 4, which decodes to about 270 px.
                    // Images 500 px wide or narrower are decoded at full size.
                    if (options.outWidth > 500) {
                        options.inSampleSize = options.outWidth / 250;
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, options);
                    FDLogger.d("FeedbackMgr_ScreenshotToast", "options width = " + options.outWidth + ", height = " + options.outHeight);
                } catch (Throwable t) {
                    FDLogger.printExc(ScreenViewToast.class, t);
                }
                // On a decode failure only a toast is shown; the thumbnail view stays in the
                // container with its white placeholder and its path tag.
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("解析图片错误");
                        }
                    });
                    FDLogger.d("FeedbackMgr_ScreenshotToast", "解析图片失败");
                    return;
                }
                final Bitmap finalBitmap = bitmap;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FDLogger.d("FeedbackMgr_ScreenshotToast", "set bitmap width = " + finalBitmap.getWidth() + ", height = " + finalBitmap.getHeight());
                            img.setImageDrawable(new BitmapDrawable(getResources(), finalBitmap));
                        } catch (Throwable t) {
                            FDLogger.printExc(ScreenViewToast.class, t);
                        }
                    }
                });
            }
        });
        // Runs after each insert to add or drop the add tile.
        checkImageCount();
    }

    /**
     * Keeps the add tile at the end of the container and allows at most three images. Starting
     * from an empty container: the saved screenshot plus the add tile makes 2 children, and one
     * picked image makes 3. A second picked image is inserted at index 1, which makes 4, so the
     * child at index 3, the add tile, is removed. Deleting an image brings the count back to 2 or
     * 3, and the tile is appended again.
     */
    private void checkImageCount() {
        if (mImageContainer.getChildCount() == 4) {
            mImageContainer.removeViewAt(3);
        } else if (mImageContainer.findViewWithTag("screenshot_add_image") == null) {
            final View addImg = getLayoutInflater().inflate(R.layout.screenshot_feedback_addimg, mImageContainer, false);
            addImg.setTag("screenshot_add_image");
            mImageContainer.addView(addImg, mImageContainer.getChildCount());
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo picker; the chosen images come back through mReceiver.
                    PhotoNav.goPhotoPickActivity(ScreenshotFeedbackActivity.this, 0, 1);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(ScreenshotFeedbackActivity.this)
                .unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new PhotoPickBroadcastManager.
            PhotoPickedReceiver() {
        @Override
        public void onPickedImageArray(ArrayList<String> images, boolean isConstantAsp) {
            super.onPickedImageArray(images, isConstantAsp);
            if (images != null && images.size() > 0) {
                for (String image : images
                        ) {
                    onPickedImage(image, isConstantAsp);
                }
            }
        }

        @Override
        public void onPickedImage(String image, boolean constantAsp) {
            super.onPickedImage(image, constantAsp);
            FDLogger.d("FeedbackMgr_feedback", "pick image = " + image);
            // Rejects empty paths and files that no longer exist before any thumbnail is created.
            if (TextUtils.isEmpty(image) || !new File(image).exists()) {
                ToastUtil.show(ScreenshotFeedbackActivity.this, "图片选择错误");
                return;
            }
            // 去重
            for (int i = 0; i < mImageContainer.getChildCount(); i++) {
                // Compares the new path with every child's tag, so the same file cannot be added
                // twice.
                if (image.equals("" + mImageContainer.getChildAt(i).getTag()))
                {
                    ToastUtil.show(ScreenshotFeedbackActivity.this, "该图片已在列表中了");
                    return;
                }
            }
            addImage(image, true);
        }
    };


    /**
     * Checks the form, saves the annotated screenshot back to mPath, collects all thumbnail paths
     * and submits the report asynchronously; the loading layer stays visible until the callback
     * reports success or failure.
     */
    private void onSubmit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editEmployeeId.getWindowToken(), 0);
        final String employeeId;
        // A hidden employee-ID field is treated as empty and skips the ID check.
        if (editEmployeeId.getVisibility() == View.VISIBLE) {
            employeeId = editEmployeeId.getText().toString();
        } else {
            employeeId = "";
        }
        final String shareContent = editBugContent.getText().toString();
        // Validation order: a visible but empty employee ID is reported first, then an empty
        // description; either one stops the submit before anything is saved.
        if ((editEmployeeId.getVisibility() == View.VISIBLE && TextUtils.isEmpty(employeeId))) {
            ToastUtil.showToast("请填写正确的工号~~");
        } else if (TextUtils.isEmpty(shareContent)) {
            ToastUtil.showToast("请输入您要反馈的问题或者建议~~");
        } else {
            String projectId = "";
            String ownerEmployeeId = "";
            // A custom project and owner are sent only in debug builds and only when both are
            // stored; otherwise both are sent as empty strings.
            if (isDebug &&
                    !TextUtils.isEmpty(ScreenshotUtils.getProjectId(this)) &&
                    !TextUtils.isEmpty(ScreenshotUtils.getOwnerEmployeeId(ScreenshotFeedbackActivity.this))) {
                projectId = ScreenshotUtils.getProjectId(this);
                ownerEmployeeId = ScreenshotUtils.getOwnerEmployeeId(ScreenshotFeedbackActivity.this);
            }
            // Stores the ID before the upload, so it is pre-filled next time even if the submit
            // fails.
            ScreenshotUtils.setEmployeeId(this, employeeId);

            // 替换截屏图片资源
            try {
                // The screenshot at mPath is overwritten with the drawing so the annotations are
                // uploaded; if the write fails or throws, nothing is submitted.
                if (!ScreenshotUtils.saveBytes(mPath, ScreenshotUtils.compressScreenshot(mPaintView.getBitmap(true)))) {
                    ToastUtil.showToast("保存截屏失败");
                    return;
                }
            } catch (Throwable t) {
                FDLogger.printExc(PicEditActivity.class, t);
                ToastUtil.showToast("保存截屏失败");
                return;
            }

            final View layLoading = findViewById(R.id.lay_loading);
            layLoading.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<String>();
            // The attachment list holds every child tag except the add tile's, in container order.
            for (int i = 0; i < mImageContainer.getChildCount(); i++) {
                View imgView = mImageContainer.getChildAt(i);
                if (imgView.getTag() != null && !"screenshot_add_image".equals(imgView.getTag().toString())
                ) {
                    list.add(imgView.getTag().toString());
                }
            }
            final String finalEmployeeId = employeeId;
            final String finalProjectId = projectId;
            final String finalOwnerEmployeeId = ownerEmployeeId;
            // The text is prefixed with the platform and the local submit time, for example
            // "【android】【2024-01-05 09:30:00】" followed by the user's text.
            String feedbackText = "【android】【" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()) + "】" + shareContent;
            FeedbackMgr.getInstance().getSDK().submitBug(finalProjectId, finalEmployeeId, finalOwnerEmployeeId,
                    feedbackText, list, new SDKMgr.OnBugSubmitCallback() {
                        @Override
                        public void onBugSubmitSuccess(String bugTitle, String bugLink) {
                            ToastUtil.showToast("问题反馈成功");
                            FDLogger.d("Logger", "content = " + bugTitle + ", issue = " + bugLink);
                            // The success dialog offers to share the description and the returned
                            // bug link through DingdingUtils.shareText; both buttons close the
                            // activity.
                            final String syncDingding = "【问题描述】 ： " + shareContent + "\n\n【OS】 ： Android\n\n【AONE链接】 : " + bugLink;
                            DialogUtils.showPromptDialog(ScreenshotFeedbackActivity.this, "发送到钉钉", syncDingding, "确定", "退出", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_share_dd");
                                    DingdingUtils.shareText(AppUtil.getApplication(), syncDingding);
                                    ScreenshotFeedbackActivity.this.finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ScreenshotFeedbackActivity.this.finish();
                                }
                            });
                        }

                        @Override
                        public void onBugSubmitFaild(int code, String message) {
                            // On failure the message and code are shown and the loading layer is
                            // hidden, so the user can edit the form and submit again.
                            ToastUtil.showToast(String.format("问题反馈失败，%s[%d]", message, code));
                            layLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }
}

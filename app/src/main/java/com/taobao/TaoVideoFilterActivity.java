/*
 * Lets the user preview a recorded temporary video under one of eight filters and then render it
 * with the chosen filter. onCreate reads the video path and a publish title from the launching
 * intent, and finishes at once if the path is empty. Otherwise it places a square
 * FilterSurfaceView, fills the filter buttons and registers a native encoder listener. Pressing
 * confirm starts processing and shows a progress dialog. When the listener's no-argument callback
 * fires, the dialog closes, the release screen opens with request code 102, and its returned title
 * is kept for the next launch.
 */
package com.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.R;
import com.taobao.av.ui.view.FilterSurfaceView;
import com.taobao.av.ui.view.ThemeRadioButton;
import com.taobao.av.util.ProgressDialogUtils;
import com.taobao.media.MediaEncoder;

public class TaoVideoFilterActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView iv_ok;

    private String mTempVideoPath;
    private String mPubTitle;

    /**
     * Parallel to FILTER_NAMES: the same position gives a filter's icon, label and the index
     * passed to setFilter, so both arrays must keep the same order and length.
     */
    private final static int[] FILTER_ICONS = new int[] {
            R.drawable.filter_original,
            R.drawable.filter_yazhi,
            R.drawable.filter_richu,
            R.drawable.filter_jiaopian,
            R.drawable.filter_huaijiu,
            R.drawable.filter_youmei,
            R.drawable.filter_xuanli,
            R.drawable.filter_lomo
    };
    private final static String[] FILTER_NAMES = new String[] {
            "原始", "雅致", "日出", "胶片", "怀旧", "优美", "绚丽", "LOMO"
    };

    private RadioGroup mFilterGroup;
    private FilterSurfaceView mView;
    private ProgressDialogUtils mProgressDialogUtils = new ProgressDialogUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taorecorcer_activity_filter);

        // Missing extras make getExtras return null, and the exception is swallowed.
        // mTempVideoPath then stays null, and the empty check below finishes the activity.
        try {
            Bundle arg = getIntent().getExtras();
            mTempVideoPath = arg.getString("tempVideoPath");
            mPubTitle = arg.getString("pub_title_key");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(mTempVideoPath)) {// 没有临时文件.
            finish();
        } else {
            // 返回按钮
            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_back.setOnClickListener(this);
            // 确定按钮
            iv_ok = (TextView) findViewById(R.id.iv_ok);
            iv_ok.setOnClickListener(this);

            // 初始化FilterSurfaceView
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_middle_video_layout);
            mView = new FilterSurfaceView(getApplicationContext(), mTempVideoPath);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final int height = displaymetrics.heightPixels;// 高
            final int width = displaymetrics.widthPixels;// 宽
            // Width is used for both sides, so the preview is a square as wide as the screen, e.g.
            // 1080x1080 on a 1080x1920 display.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
            relativeLayout.addView(mView, params);

            // 滤镜item
            mFilterGroup = (RadioGroup) findViewById(R.id.rg_filter_group);
            loadFilter();

            // 注册滤镜Callback
            registerNativeCallback();
        }
    }

    private void loadFilter() {
        // Returns early if buttons already exist, so a repeated call cannot add duplicates.
        if (isFinishing() || mFilterGroup.getChildCount() != 0)
            return;
        // A 10dp left margin between buttons, e.g. 20px at density 2.0.
        final int gap = dipToPX(this, 10);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < FILTER_ICONS.length; i++) {
            ThemeRadioButton filterView = (ThemeRadioButton) mInflater.inflate(
                    R.layout.view_radio_item, null);
            filterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the Integer index set below; parsing its string form recovers
                    // that position for setFilter.
                    int index = Integer.parseInt(v.getTag().toString());
                    mView.setFilter(index);
                }
            });
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, FILTER_ICONS[i], 0, 0);
            filterView.setText(FILTER_NAMES[i]);
            filterView.setTag(i);// 将滤镜序号设置到tag里
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = gap;
            mFilterGroup.addView(filterView, lp);
        }
    }

    private void registerNativeCallback() {
        // The listener is registered with the application context. Only the no-argument ndkNotify,
        // which signals completion, acts; progress updates are ignored.
        MediaEncoder.registerNativeListener(new MediaEncoder.OnNativeListener() {

            @Override
            public void ndkNotify(int progress, int size) {}

            @Override
            public void ndkNotify() {
                // Dialog and navigation calls touch the UI, so they are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        navToPlayActivity();
                        // The view is released after the release screen is launched. onDestroy
                        // calls destroyed again if mView is still set.
                        mView.destroyed();
                    }
                });
            }
        }, getApplicationContext());
    }

    private void showProgressDialog() {
        mProgressDialogUtils.showProgressDialog(this, R.string.taorecorder_video_filter_processing);
    }

    private void dismissProgressDialog() {
        mProgressDialogUtils.dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 matches the request code passed in navToPlayActivity.
        if (102 == requestCode) {
            // Publishing succeeded, so this filter screen closes as well.
            if (RESULT_OK == resultCode) {
                // 完毕动态发布界面
                finish();
            } else if (resultCode == 0 && data != null) {
                // 保存title
                Bundle result = data.getExtras();
                if (result != null) {
                    mPubTitle = result.getString("pub_title_key");
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // destroy surface
        if (mView != null) {
            mView.destroyed();
        }
        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to whole pixels using the current display metrics; the
     * fraction is truncated.
     */
    public static int dipToPX(Context ctx, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.iv_back) {
            finish();
        } else if (v_id == R.id.iv_ok) {
            // 开始添加滤镜
            mView.OnStartRecord();
            showProgressDialog();
        }
    }

    /**
     * 跳转到视频发布界面
     */
    private void navToPlayActivity() {
        // Passes the temp video and the current title; request code 102 routes the result to
        // onActivityResult.
        NavVideo.startReleaseShortVideoDynamicDetail(this, mTempVideoPath, mPubTitle, "", 0, 102);
    }
}

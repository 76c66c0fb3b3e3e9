/*
 * Shows engine-driven guide tips, either text or an image, inside a parent FrameLayout. Callbacks
 * of type 1 carry JSON that is parsed on AsyncTask's thread pool. The result is posted back to the
 * main thread, which lazily creates a TextView or ImageView and places it by fractional
 * coordinates. A shared dismiss Runnable hides it after stayTime milliseconds. All view fields are
 * touched only through the main-looper handler. setParentLayout must run before a callback
 * arrives, or the tip is logged and dropped.
 */
package com.taobao.taopai.stage.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.tao.log.TLog;
import com.taobao.tixel.logging.Log;

import java.io.File;

public class GuideShow implements MediaChainEngine.BizCallBackListener {
    private static final String TAG = "GuideShow";
    /**
     * Matches RaceBizType.TIPS, the code RaceBizCallbackHandler routes here; any other type is
     * ignored.
     */
    private static final int RACE_TOAST = 1;

    private FrameLayout mParentLayout;
    private String mStickerDir;
    private TextView mTextView;
    private ImageView mCoverIv;

    /**
     * Posted so the directory swap and hiding of the current guide are ordered with other queued
     * UI work; views from the previous sticker are hidden, not removed.
     */
    public void setCurrentStickerDir(String currentStickerDir) {
        mUIHandler.post(() -> {
            mStickerDir = currentStickerDir;
            if (null != mTextView) {
                mTextView.setVisibility(View.GONE);
            }
            if (null != mCoverIv) {
                mCoverIv.setVisibility(View.GONE);
            }
        });
    }

    public void setParentLayout(FrameLayout parentLayout) {
        mParentLayout = parentLayout;
    }

    /**
     * Shared by showText and loadImage; removing it before re-posting restarts the countdown, so
     * an older guide's timer cannot hide a newer one.
     */
    private Runnable mTextDismissRun = new Runnable() {
        @Override
        public void run() {
            if (null != mTextView) {
                mTextView.setVisibility(View.GONE);
            }
        }
    };

    private Runnable mImageDismissRun = new Runnable() {
        @Override
        public void run() {
            if (null != mCoverIv) {
                mCoverIv.setVisibility(View.GONE);
            }
        }
    };
    private Handler mUIHandler;

    /**
     * Bound to the main looper so view creation and updates run on the UI thread whatever thread
     * the engine calls from.
     */
    public GuideShow() {
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels pending timers, detaches both views and nulls them so a later guide recreates them;
     * loadImage's posted work checks mCoverIv for null to skip if this ran first.
     */
    public void release() {
        mUIHandler.post(() -> {
            if (null == mTextView && null == mCoverIv) {
                return;
            }
            mUIHandler.removeCallbacks(mImageDismissRun);
            mUIHandler.removeCallbacks(mTextDismissRun);
            mParentLayout.removeView(mTextView);
            mParentLayout.removeView(mCoverIv);
            mCoverIv = null;
            mTextView = null;
        });
    }

    @Override
    public void onBizCallBack(int type, String strJson) {
        if (type != RACE_TOAST || TextUtils.isEmpty(strJson)) {
            return;
        }
        mUIHandler.post(() -> checkShowGuide(strJson));
    }

    private void clearGuides() {
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.GONE);
        }
        if (null != mTextView) {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Text takes precedence over an image, and an image is shown only if its file exists under the
     * current sticker directory; clear hides both guides without removing them.
     */
    private void checkShowGuide(String json) {
        if (null == mParentLayout) {
            Log.e(TAG, "parentLayout is null");
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            //解析Json
            GuideContentBean bean = null;
            try {
                bean = JSON.parseObject(json, GuideContentBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean == null) {
                Log.e(TAG, "error json " + json);
                return;
            }
            // An effectively final copy is needed for capture by the anonymous Runnable.
            GuideContentBean finalBean = bean;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalBean.clear) {
                        clearGuides();
                        return;
                    }
                    if (!TextUtils.isEmpty(finalBean.textContent)) {
                        showText(finalBean);
                    } else if (GuideParseUtils.isImageExist(mStickerDir, finalBean.imagePath)) {
                        //检查图片是否存在
                        showImage(finalBean);
                    }
                }
            });
        });
    }

    private void showText(GuideContentBean bean) {
        //隐藏图片
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.GONE);
        }
        if (null != mTextView) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            addTextView();
        }
        //字体
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.fontSize > 0 ? bean.fontSize : 15);
        //粗体
        mTextView.getPaint().setFakeBoldText(TextUtils.equals(bean.fontStyle, "bold"));
        //颜色
        mTextView.setTextColor(GuideParseUtils.parseColor(bean.fontColor));
        //文字
        mTextView.setText(bean.textContent);
        //文本测量
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mParentLayout.getWidth(), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mParentLayout.getHeight(), View.MeasureSpec.AT_MOST);
        mTextView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight();
        //设置位置
        setViewPosition(mTextView, width, height, bean);
        //消失
        mUIHandler.removeCallbacks(mTextDismissRun);
        // Zero hides the text on the next loop pass; a negative value keeps it until another
        // guide, a clear or a sticker change hides it.
        if (bean.stayTime >= 0) {
            mUIHandler.postDelayed(mTextDismissRun, bean.stayTime);
        }
    }

    /**
     * Positions are fractions of the free space: parent width 1000, view width 200 and
     * showPositionX 0.25 give leftMargin (1000 - 200) * 0.25 = 200. Missing or bad values default
     * to 0.5, and exactly (0.5, 0.5) switches to centre gravity with zero margins. The cast relies
     * on the FrameLayout params set in addTextView or addImageView.
     */
    private void setViewPosition(View view, int width, int height, GuideContentBean bean) {
        float showPositionX = GuideParseUtils.convertScaleFloat(bean.showPositionX, 0.5f);
        float showPositionY = GuideParseUtils.convertScaleFloat(bean.showPositionY, 0.5f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (showPositionX == 0.5 && showPositionY == 0.5) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.leftMargin = (int) ((mParentLayout.getMeasuredWidth() - width) * showPositionX);
            layoutParams.topMargin = (int) ((mParentLayout.getMeasuredHeight() - height) * showPositionY);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        view.setLayoutParams(layoutParams);
    }

    private void addTextView() {
        mTextView = new TextView(mParentLayout.getContext());
        // At most three lines, ellipsized at the end.
        mTextView.setMaxLines(3);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mParentLayout.addView(mTextView, layoutParams);
    }

    private void showImage(GuideContentBean bean) {
        //隐藏文字
        if (null != mTextView) {
            mTextView.setVisibility(View.GONE);
        }
        //显示图片
        if (null != mCoverIv) {
            mCoverIv.setVisibility(View.VISIBLE);
        } else {
            addImageView();
        }
        //大小
        setImageScale(bean);
        //位置
        loadImage(bean);
    }

    private void setImageScale(GuideContentBean bean) {
        // Scale is a view transform, so getWidth/getHeight passed to setViewPosition exclude it
        // and positioning uses the unscaled size.
        float imageScale = GuideParseUtils.convertScaleFloat(bean.imageScale, 1);
        mCoverIv.setScaleX(imageScale);
        mCoverIv.setScaleY(imageScale);
        //竖屏宽度
        float imageWidthScaleOfPortrait = GuideParseUtils.convertScaleFloat(bean.imageWidthScaleOfPortrait, 0);
        if (imageWidthScaleOfPortrait > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCoverIv.getLayoutParams();
            layoutParams.width = (int) (mParentLayout.getWidth() * imageWidthScaleOfPortrait);
            layoutParams.height = (int) (mParentLayout.getHeight() * imageWidthScaleOfPortrait);
            mCoverIv.setLayoutParams(layoutParams);
        }
    }

    private void addImageView() {
        mCoverIv = new ImageView(mParentLayout.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mParentLayout.addView(mCoverIv, layoutParams);
    }

    /**
     * Decodes on a pool thread. On success, the main thread sets the bitmap and keeps the view
     * INVISIBLE so it takes layout space unseen. It then positions the view in View.post, after
     * layout, when getWidth/getHeight reflect the new bitmap. A null bitmap or an exception leaves
     * the view as showImage set it.
     */
    private void loadImage(GuideContentBean bean) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(mStickerDir + File.separator + bean.imagePath);
                    if (null != bitmap) {
                        mUIHandler.post(() -> {
                            if (null == mCoverIv) {
                                return;
                            }
                            if (null != mTextView) {
                                mTextView.setVisibility(View.GONE);
                            }
                            mCoverIv.setImageBitmap(bitmap);
                            mCoverIv.setVisibility(View.INVISIBLE);
                            mCoverIv.post(() -> {
                                if (null == mCoverIv) {
                                    return;
                                }
                                mCoverIv.setVisibility(View.VISIBLE);
                                setViewPosition(mCoverIv, mCoverIv.getWidth(), mCoverIv.getHeight(), bean);
                            });
                            // The text was just hidden, so its timer is cancelled too; only the
                            // image timer restarts.
                            mUIHandler.removeCallbacks(mImageDismissRun);
                            mUIHandler.removeCallbacks(mTextDismissRun);
                            if (bean.stayTime >= 0) {
                                mUIHandler.postDelayed(mImageDismissRun, bean.stayTime);
                            }
                        });
                    }
                } catch (Exception e) {
                    TLog.loge(TAG, "show image error");
                }
            }
        });
    }
}

/*
 * Shows a single closable picture ad whose image, close button and action come from the response
 * data. onCreate finds the image and close button and registers an init listener that, once data
 * is set, sizes the views, loads the picture through ImageService and attaches a click or shake
 * trigger chosen by the action type. Each trigger calls doActionByMode, which opens the URL by
 * navigation, in a popup dialog or in a floating web view. Tapping the close button records the
 * closing in KvStore under the view's tag and hides the view.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

import app.nav2.NavRouter;

import service.ServiceLocator;

import app.utils2.KvStore;

public class AdPicTemp extends BaseView implements View.OnClickListener {

    private ImageView imageView;
    private ImageView delBtn;

    private GetAdvResponseData mResData;

    private String mTag;

    /**
     * These sizes are converted from dp when the view is constructed; setmDefaultHight and
     * setDelBtn affect layout only if called before the init listener runs, since it reads them
     * then.
     */
    private int mDefaultHight = DensityUtil2.dip2px(75);
    private int mDefaultSize = DensityUtil2.dip2px(28);
    private int mDefaultMargin = DensityUtil2.dip2px(10);
    private AdPopDlg mPopDlg = null;
    private WebFloatViewManager manager;

    public AdPicTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The click is logged even when the URL is empty; an empty or null URL then ends the call
     * before any mode is handled.
     */
    public void doActionByMode(long actionMode, String url) {
        UTLog.pageButtonClick(mTag + "_pic_click");
        if (TextUtils.isEmpty(url))
            return;

        if (actionMode == 1) {
            NavRouter.create(mContext).navigate(Uri.parse(url));
        } else if (actionMode == 2) {
            // A new dialog is built for the current URL unless one is already on screen, in which
            // case the visible one is left alone and not shown again.
            if (null == mPopDlg || !mPopDlg.isShowing()) {
                mPopDlg = new AdPopDlg(getContext(), url);
            }
            if (null != mPopDlg && !mPopDlg.isShowing()) {
                // context如果是Activity的话，需要判断一下activity是否被finish，
                // 否则小概率会出现如下异常
                // ---> Unable to add window android.view.ViewRoot@43965150 -- token
                // android.os.BinderProxy@43964dd8 is not valid; is your activity running?"
                if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                    mPopDlg.show();
                }
            }
        } else if (actionMode == 3) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (manager == null) {
                    manager = new WebFloatViewManager(activity);
                }
                if (!manager.isLoading() && !manager.isShowing()) {
                    manager.show(this, url);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled here; the stored key is "public_ad_closed" followed by
        // the tag, with the value "true".
        if (v == delBtn) {
            // 点击删除按钮
            UTLog.pageButtonClick(mTag + "_pic_del");
            KvStore.getInstance().storeValue("public_ad_closed" + mTag, String.valueOf(true));
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The view's tag prefixes every UT event and the KvStore key, so it must be a String.
        mTag = (String) getTag();
        imageView = (ImageView) findViewByID(R.id.pic_content);
        delBtn = (ImageView) findViewByID(R.id.del_btn);
        delBtn.setOnClickListener(this);

        UTLog.pageButtonClick(mTag + "_pic_show");

        setOnInitOverListener(new BaseView.OnInitOverListener() {
            public final void initData() {
                if (mData == null) {
                    return;
                }

                mResData = (GetAdvResponseData) mData;

                if (mResData.isClose()) {
                    // 有叉则显示该按钮
                    FrameLayout.LayoutParams cparams = (FrameLayout.LayoutParams) delBtn.getLayoutParams();
                    // Existing params are cast to FrameLayout.LayoutParams, so the button's parent
                    // must give it that type; the button becomes a square of mDefaultSize, inset
                    // from the top and right by mDefaultMargin.
                    if (cparams == null) {
                        cparams = new FrameLayout.LayoutParams(mDefaultSize, mDefaultSize);
                    } else {
                        cparams.width = mDefaultSize;
                        cparams.height = mDefaultSize;
                    }
                    cparams.setMargins(0, mDefaultMargin, mDefaultMargin, 0);
                    delBtn.setLayoutParams(cparams);
                    delBtn.setVisibility(View.VISIBLE);
                } else {
                    delBtn.setVisibility(View.GONE);
                }

                // 撑开渲染
                ViewGroup.LayoutParams iparams = imageView.getLayoutParams();
                // The image fills the width at mDefaultHight; that height and the screen width are
                // also the size requested from ImageService.
                if (iparams == null) {
                    iparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHight);
                } else {
                    iparams.height = mDefaultHight;
                }
                imageView.setLayoutParams(iparams);
                // 网图加载
                String contentUrl = mResData.getContent();
                ImageService imageService = ServiceLocator.get(ImageService.class);
                imageService.bindImage(imageView, contentUrl, DensityUtil2.getScreenWidth(), mDefaultHight);

                // Type 1 attaches a tap handler, type 2 a shake handler, and any other type leaves
                // the picture without a trigger; both handlers capture the mode and URL read here.
                final long actionType = mResData.getActionType();
                final long actionMode = mResData.getActionMode();
                final String actionUrl = mResData.getActionUrl();

                if (actionType == 1) {// 点击事件
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doActionByMode(actionMode, actionUrl);
                        }
                    });
                } else if (actionType == 2) {// 摇一摇事件
                    ShakeListener shakeListener = new ShakeListener(mContext);
                    shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                        @Override
                        public void onShake() {
                            doActionByMode(actionMode, actionUrl);
                        }
                    });
                }

            }
        });

    }

    public void setmDefaultHight(int mDefaultHight) {
        this.mDefaultHight = mDefaultHight;
    }

    /**
     * Both values are pixels, matching the dp-converted defaults.
     */
    public void setDelBtn(int size, int margin) {
        mDefaultSize = size;
        mDefaultMargin = margin;
    }
}

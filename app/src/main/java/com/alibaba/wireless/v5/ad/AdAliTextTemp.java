/*
 * A view that shows a text advertisement and runs its action when the text is tapped or the device
 * is shaken. onCreate reads the tag, finds the child views, logs a show event and registers an
 * init listener. When that listener's initData runs with data present, it fills the text and
 * attaches the trigger chosen by the action type. The trigger calls doActionByMode, which opens
 * the url, shows a popup dialog or shows a floating web view, depending on the action mode. The
 * delete button stores a closed flag keyed by the tag and hides the view.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

import app.nav2.NavRouter;

import app.utils2.KvStore;

public class AdAliTextTemp extends BaseView implements View.OnClickListener {
    private TextView mAdContent;
    private ImageView mDelBtn;
    private GetAdvResponseData mResData;
    private String mTag;
    private WebFloatViewManager manager;
    public AdAliTextTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Created on the first mode 2 action with that action's url and reused for every later one.
     */
    private AdPopDlg mPopDlg = null;

    // Action modes: 1 opens the url, 2 shows a popup dialog, 3 shows a floating web view
    public void doActionByMode(long actionMode, String url) {
        // The click is logged before the url check, so an empty url still counts as a click but
        // does nothing else.
        UTLog.pageButtonClick(mTag + "_text_click");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (actionMode == 1L) {
            NavRouter.create(mContext).navigate(Uri.parse(url));
        } else if (actionMode == 2L) {
            if (mPopDlg == null) {
                mPopDlg = new AdPopDlg(mContext, url);
            }
            if (mPopDlg != null && !mPopDlg.isShowing()) {
                // Only an Activity context is checked for finishing; any other context shows the
                // dialog.
                if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                    mPopDlg.show();
                }
            }
        } else if (actionMode == 3L) {
            // Mode 3 works only with an Activity context; otherwise nothing happens. The manager
            // is created once and reused, and a request is ignored while it is loading or already
            // showing.
            Context ca = getContext();
            if(ca instanceof Activity){
                if(manager == null) {
                    manager = new WebFloatViewManager((Activity) ca);
                }
                if(!manager.isLoading() && ! manager.isShowing()) {
                    manager.show(this,url);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mDelBtn) {
            UTLog.pageButtonClick(mTag + "_text_del");
            // The key is the fixed prefix plus the tag, e.g. tag "home" gives
            // "public_ad_closedhome", stored with the string "true".
            KvStore.getInstance().storeValue("public_ad_closed" + mTag,String.valueOf(true));
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A tag that is not a String makes this cast throw. The tag prefixes every logged event
        // and the closed key.
        mTag = (String) getTag();
        mAdContent = (TextView) findViewByID(R.id.text_content);
        mDelBtn = (ImageView) findViewByID(R.id.del_btn);
        if (mDelBtn != null) {
            mDelBtn.setOnClickListener(this);
        }
        UTLog.pageButtonClick(mTag + "_text_show");

        setOnInitOverListener(new OnInitOverListener() {
            @Override
            public void initData() {
                if (mData == null) {
                    return;
                }

                final GetAdvResponseData resData = (GetAdvResponseData) mData;
                mResData = resData;
                // An ad that cannot be closed gets an INVISIBLE delete button, which hides it but
                // keeps its layout space.
                if (!mResData.isClose() && mDelBtn != null) {
                    mDelBtn.setVisibility(View.INVISIBLE);
                }

                // Captured as finals so the listeners below use the values read when initData ran.
                final long actionType = mResData.getActionType();
                final long actionMode = mResData.getActionMode();
                final String actionUrl = mResData.getActionUrl();

                String content = mResData.getContent();
                mAdContent.setText(content);
                // Action type 1 reacts to a click, 2 to shaking the device
                if (actionType == 1L) {
                    mAdContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doActionByMode(actionMode, actionUrl);
                        }
                    });
                } else if (actionType == 2L) {
                    // Action types other than 1 and 2 attach no trigger, so the text then does
                    // nothing.
                    new ShakeListener(mContext)
                            .setOnShakeListener(new ShakeListener.OnShakeListener() {
                                @Override
                                public void onShake() {
                                    doActionByMode(actionMode, actionUrl);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
    }
}

/*
 * Container component whose view is an empty FrameLayout that collapses while there is no content
 * view. refreshUI sets the container's height to 1 pixel while mContentView is null. Once
 * mContentView is set, the next refreshUI switches the height to wrap_content and attaches the
 * content view filling the frame. refreshUI uses mView directly, so getView must be called first.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;

public class BaseDynamicComponet<T extends ComponentData> extends BaseComponet<T> {
    protected View mContentView;

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TextView tv = new TextView(mContext);
            tv.setText("skdjhjfkjahsdklfj");
            mContentView = tv;
            return true;
        }
    });

    public BaseDynamicComponet(Context context) {
        super(context);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    @Override
    public View createView() {
        FrameLayout layout = new FrameLayout(getContext());
        return layout;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        if (null == mContentView) {
            // Layout params are null until a parent has added the view, and in that case the
            // height change is skipped.
            if (mView.getLayoutParams() != null) {
                mView.getLayoutParams().height = 1;
                mView.setLayoutParams(mView.getLayoutParams());
            }
        } else {
            //make view visibility
            if (mView.getLayoutParams() != null) {
                mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mView.setLayoutParams(mView.getLayoutParams());
            }
            // add content view if necessary
            if (mContentView.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mContentView.setLayoutParams(lp);
                ((ViewGroup) mView).addView(mContentView);
            }
        }
    }
}

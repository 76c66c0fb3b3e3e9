/*
 * Embeds an Android media controller inside a caller-supplied container and reports each show and
 * hide to registered listeners. setParent must run before show for this embedding to happen. It
 * stores the container and builds full-width, bottom-aligned layout params, which show uses to add
 * the view and hide undoes by removing it.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class IMMediaController extends MediaController {

    /**
     * Listeners run in registration order on every show and hide call, even when visibility does
     * not change; a listener added twice runs twice.
     */
    private List<ControllBarListener> mControllBarListeners = new ArrayList<>();
    public IMMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Silently does nothing when the first child is not a ViewGroup or holds no child of its own.
     */
    private void hideControlBar(){
        View childAt = getChildAt(0);
        if (childAt == null || !(childAt instanceof ViewGroup)) {
            return;
        }
        ViewGroup childRoot = (ViewGroup) childAt;
        View bar = childRoot.getChildAt(0);
        if (bar == null) {
            return;
        }
        bar.setVisibility(View.GONE);
    }

    public IMMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public IMMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Called after super so it acts on the child views as they stand once anchoring completes.
        hideControlBar();
    }
    private ViewGroup viewGroup;
    private RelativeLayout.LayoutParams layoutParams;

    public void setParent(ViewGroup parent) {
        // Detaches from any current parent first; the layout params are rebuilt on each call.
        removeParent();
        this.viewGroup = parent;
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    private void removeParent() {
        if(getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    public void show() {
        // The view is added only when not already showing, so repeated show calls don't add it
        // twice.
        if (!isShowing() && viewGroup != null) {
            removeParent();
            viewGroup.addView(this, layoutParams);
        }
        if(mControllBarListeners != null) {
            for(ControllBarListener controllBarListener : mControllBarListeners) {
                controllBarListener.onShow();
            }
        }
        super.show();
    }

    @Override
    public void hide() {
        // The indexOfChild check skips removal when the view is no longer in the container. Any
        // exception from removal is swallowed so listeners and super.hide still run.
        if (isShowing() && viewGroup != null && viewGroup.indexOfChild(this) != -1) {
            try {
                viewGroup.removeView(this);
            } catch (Throwable e) {
             }
        }
        if(mControllBarListeners != null) {
            for(ControllBarListener controllBarListener : mControllBarListeners) {
                controllBarListener.onHide();
            }
        }
        super.hide();
    }

    public void addControllBarListener(ControllBarListener controllBarListener) {
        mControllBarListeners.add(controllBarListener);
    }

    public interface ControllBarListener {
        void onShow();
        void onHide();
    }
}

// Stand-in for the TNode layout-manager SDK class BaseContainerFragment: the fragment that a
// container screen shows its page in. It lays out a container view holding the page's TNodeView;
// the engine that renders the page is not here, so the view stays empty.
package com.taobao.android.layoutmanager.container;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.tao.flexbox.layoutmanager.core.TNodeView;

public class BaseContainerFragment extends Fragment {

    public interface OnFinishListener {
        void onFinish();
    }

    public TNodeView tnodeView;
    private ViewGroup contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContainerView();
        tnodeView = new TNodeView(getContext());
        contentView.addView(tnodeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    protected ViewGroup createContainerView() {
        return new FrameLayout(getContext());
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /** A query parameter of the page's address: the "tnode" parameter of the screen's INTENT_URI argument. */
    public String getParam(String key) {
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable("INTENT_URI") : null;
        String tnode = uri != null ? uri.getQueryParameter("tnode") : null;
        return tnode != null ? Uri.parse(tnode).getQueryParameter(key) : null;
    }

    /** Pull-down to close belongs to the page's engine, which is not here. */
    public boolean isEnabledPullDown() {
        return false;
    }

    /** No exit animation of the page's engine here: the screen finishes at once. */
    public void onActivityFinish(OnFinishListener listener) {
        listener.onFinish();
    }
}

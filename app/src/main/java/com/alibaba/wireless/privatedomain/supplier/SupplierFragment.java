/*
 * Hosts a WeexFragment as a child fragment inside a padded container so that the page content
 * starts below the status bar. newInstance stores the page URL in the arguments, and onCreateView
 * passes those same arguments on to the child. A child tagged "supplier" is reused when one
 * already exists, and hide/show changes are forwarded to it.
 */
package com.alibaba.wireless.privatedomain.supplier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.weex.WeexFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.util.SystemBarDecorator;

public class SupplierFragment extends Fragment {
    private FrameLayout weexRoot;
    private WeexFragment fragment;

    static {
        ReportUtil.addClassCallTime(1039984615);
    }

    /**
     * The same URL is stored under four different keys so that the child WeexFragment, which
     * receives this bundle unchanged, can find it under whichever key it reads.
     */
    public static SupplierFragment newInstance(String url) {
        SupplierFragment fragment = new SupplierFragment();
        Bundle bundle = new Bundle();
        bundle.putString("__url__", url);
        bundle.putString("URL", url);
        bundle.putString("weexBundleUrl", url);
        bundle.putString("weexUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.supplier_fragment, container, false);
        weexRoot = root.findViewById(R.id.content);
        // The top padding equals the status bar height, which keeps the Weex content from drawing
        // underneath the status bar.
        weexRoot.setPadding(0, SystemBarDecorator.getStatusBarHeight(getContext()), 0, 0);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The child fragment manager can still hold the tagged child after the view is recreated,
        // so an existing child is shown again instead of being added a second time.
        fragment = (WeexFragment) manager.findFragmentByTag("supplier");
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = new WeexFragment();
            fragment.setArguments(getArguments());
            transaction.replace(R.id.content, fragment, "supplier");
        }
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // in which case the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }
}

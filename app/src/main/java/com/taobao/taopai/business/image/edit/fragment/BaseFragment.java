/*
 * Base for the editor's fragments: each subclass names a layout in getLayoutResId() and
 * onCreateView inflates it. getComponent() fetches the EditorComponent from the host activity,
 * which must implement ObjectLocator. Hidden-state changes, and also each resume while visible,
 * are passed to one optional OnHiddenChangedListener.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;

public abstract class BaseFragment extends Fragment {
    private OnHiddenChangedListener mOnHiddenChangedListener;

    protected final EditorComponent getComponent() {
        // Casts the activity, so a host that is not an ObjectLocator throws ClassCastException.
        return (EditorComponent) ((ObjectLocator) getActivity()).locate(null, EditorComponent.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so every subclass's view comes only from getLayoutResId(), inflated
        // without attaching to the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public abstract int getLayoutResId();

    @Override
    public void onResume() {
        super.onResume();
        // Reports "shown" again on resume so listeners and subclasses that refresh in
        // onHiddenChanged also run when returning to a visible fragment.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener onHiddenChangedListener) {
        mOnHiddenChangedListener = onHiddenChangedListener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }
}

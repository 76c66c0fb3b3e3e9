/*
 * Inflates a shared parent layout that holds a RecyclerView, stores the tab descriptor passed to
 * init, and leaves data binding to subclasses. onCreateView hands off to onCreateViewImpl, which
 * fills recyclerView and flContentParent for subclasses to use. When the fragment becomes visible
 * while isViewLoaded is false, setUserVisibleHint posts bindingFragmentData to run later.
 */
package com.taobao.taopai.business.music;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * Fragment 基类
 */
public abstract class BaseFragment <T extends Serializable> extends Fragment{
    protected RecyclerView recyclerView;
    protected T tabInfo;
    protected boolean isViewLoaded = false;
    public FrameLayout flContentParent;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Stores the descriptor subclasses read when binding; call it before the fragment is shown,
     * since tabInfo stays null otherwise.
     */
    protected void init(@NonNull T  tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewImpl(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Binding is skipped when the fragment is hidden or isViewLoaded is already true; nothing
        // here sets that flag, so a subclass must set it to stop repeat binding.
        if(isVisibleToUser && !isViewLoaded) {
            // The no-argument Handler uses the calling thread's looper, so binding runs on a later
            // pass of that loop, after this callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bindingFragmentData();
                }
            });
        }
    }


    private View onCreateViewImpl(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        // Inflating with attachToRoot false returns the layout root itself, which the cast needs;
        // the container only supplies layout params.
        flContentParent = (FrameLayout) inflater.inflate(R.layout.tp_parent_fragment,container,false);
        recyclerView = (RecyclerView) flContentParent.findViewById(R.id.rv_music);
        return flContentParent;
    }

    /**
     * 给 Fragment 绑定数据
     */
    protected abstract void bindingFragmentData();
}

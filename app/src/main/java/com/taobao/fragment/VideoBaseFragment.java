/*
 * Fragment base that requires subclasses to implement a key-down handler returning nothing.
 */
package com.taobao.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public abstract class VideoBaseFragment extends Fragment {
    public abstract void onKeyDown(int keyCode, KeyEvent event);
}

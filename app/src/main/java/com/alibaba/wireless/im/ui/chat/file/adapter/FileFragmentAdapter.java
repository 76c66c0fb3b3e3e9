/*
 * ViewPager2 adapter with two pages. Page 0 is the common-files list; page 1 is the system
 * document picker on Android 11 (API 30) and above, or the all-files browser below that. Every
 * page gets a new Bundle carrying the current ccode and targetNick. The setters only affect pages
 * created afterwards.
 */
package com.alibaba.wireless.im.ui.chat.file.adapter;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.wireless.im.ui.chat.file.AllFileFragment;
import com.alibaba.wireless.im.ui.chat.file.CommonFileFragment;
import com.alibaba.wireless.im.ui.chat.file.SystemFileFragment;

public class FileFragmentAdapter extends FragmentStateAdapter {
    private String ccode;
    private String targetNick;

    public FileFragmentAdapter(@NonNull FragmentActivity fragmentActivity, String code, String nick) {
        super(fragmentActivity);
        ccode = code;
        targetNick = nick;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new bundle is built for each call, so fragments never share argument state.
        Bundle bundle = new Bundle();
        bundle.putString("ccode", ccode);
        bundle.putString("targetNick", targetNick);
        switch (position) {

            case 0:
                Fragment fragment0 = new CommonFileFragment();
                fragment0.setArguments(bundle);
                return fragment0;
            case 1:
                // The system picker page is used from API 30, although SystemFileFragment itself
                // only needs API 29 to process a picked file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Fragment fragment1 = new SystemFileFragment();
                    fragment1.setArguments(bundle);
                    return fragment1;
                } else {
                    Fragment fragment1 = new AllFileFragment();
                    fragment1.setArguments(bundle);
                    return fragment1;
                }


            default:
                // Only reached for positions beyond the two pages reported by getItemCount. This
                // fragment gets no arguments bundle.
                return new CommonFileFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public String getCcode() {
        return ccode;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }
}

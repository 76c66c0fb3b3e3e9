// Stand-in for the message SDK class com.taobao.message.filetransfer.utils.ActivityUtils (outside code, not in the tree):
// the file transfer's argument checks: a null reference throws a NullPointerException (with the message when given),
// else it is handed back; and the page shown now.
package com.taobao.message.filetransfer.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActivityUtils {
    public static String currentPage;

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Adds the fragment into the container view frameId of the activity that owns the manager. */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}

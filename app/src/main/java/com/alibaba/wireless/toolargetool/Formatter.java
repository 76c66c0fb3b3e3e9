/*
 * Turns a saved-state Bundle into a log message. The activity form takes the activity; the
 * fragment form also receives its FragmentManager.
 */
package com.alibaba.wireless.toolargetool;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface Formatter {
    String format(Activity activity, Bundle savedState);

    String format(FragmentManager fm, Fragment fragment, Bundle savedState);
}

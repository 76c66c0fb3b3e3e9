/*
 * Builds a log message from the component's simple class name followed by a breakdown from
 * TooLargeTool. Fragment messages add a second line for the fragment's arguments.
 */
package com.alibaba.wireless.toolargetool;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/*
 * Default formatter. Prints the breakdown using TooLargeTool.
 */
public class DefaultFormatter implements Formatter {
    @Override
    public String format(Activity activity, Bundle savedState) {
        // For example, MainActivity gives "MainActivity.onSaveInstanceState wrote: " followed by
        // the breakdown text.
        return new StringBuilder()
                .append(activity.getClass().getSimpleName())
                .append(".onSaveInstanceState wrote: ")
                .append(TooLargeTool.getInstance().bundleBreakdown(savedState))
                .toString();
    }

    @Override
    public String format(FragmentManager fm, Fragment fragment, Bundle savedState) {
        StringBuilder builder = new StringBuilder();
        builder.append(fragment.getClass().getSimpleName())
                .append(".onSaveInstanceState wrote: ")
                .append(TooLargeTool.getInstance().bundleBreakdown(savedState));

        // Arguments are a separate bundle from the saved state and may be null, in which case only
        // the first line is returned. The FragmentManager parameter is not read.
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            builder.append("\n")
                    .append("* fragment arguments = ")
                    .append(TooLargeTool.getInstance().bundleBreakdown(arguments));
        }
        return builder.toString();
    }
}

/*
 * Gives a plain fragment the same result delivery as ResponseDialogFragment. Builder extras are
 * merged into the Intent, then the result goes to the target fragment if one is set. Otherwise it
 * goes to the activity, cast to OnActivityResult, with the request code from the arguments.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ResponseFragment extends Fragment {
    protected void sendResult(int resultCode, Intent data) {
        Bundle args = getArguments();
        Bundle extra = args.getBundle(FragmentBuilder.KEY_EXTRAS);
        if (null != extra) {
            if (null == data) {
                data = new Intent();
            }
            data.putExtras(extra);
        }

        // sendResultToFragment returns false only when no target fragment is set, and only then is
        // the activity path taken.
        if (!sendResultToFragment(resultCode, data)) {
            sendResultToActivity(resultCode, data);
        }
    }

    private boolean sendResultToFragment(int resultCode, Intent data) {
        Fragment targetFragment = getTargetFragment();
        if (null == targetFragment) {
            return false;
        }

        int requestCode = getTargetRequestCode();
        targetFragment.onActivityResult(requestCode, resultCode, data);

        return true;
    }

    private void sendResultToActivity(int resultCode, Intent data) {
        Bundle args = getArguments();
        int requestCode = args.getInt(FragmentBuilder.KEY_REQUEST_CODE);
        OnActivityResult activity = (OnActivityResult)getActivity();
        activity.onActivityResult(requestCode, resultCode, data);
    }
}

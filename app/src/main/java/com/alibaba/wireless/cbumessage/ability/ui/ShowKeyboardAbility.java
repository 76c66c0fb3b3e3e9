/*
 * Brings up the soft keyboard for the chat's edit field. doAction picks a view to focus, then
 * after a short delay showKeyboard asks the input method service to show input for it.
 */
package com.alibaba.wireless.cbumessage.ability.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.R;

public class ShowKeyboardAbility implements IBaseSyncAbility {
    @Override
    public JSONObject doAction(Context context, JSONObject data) {
        // A context that is not an Activity does nothing and still gets an empty result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Prefers the view with the edit_text id in the activity layout and falls back to
            // whichever view has focus. If neither exists, no keyboard is shown.
            View currentFocus = activity.findViewById(R.id.edit_text);
            if (currentFocus == null) {
                currentFocus = activity.getCurrentFocus();
                if (currentFocus == null) {
                    return new JSONObject();
                }
            }
            currentFocus.requestFocus(); //获取焦点
            View finalCurrentFocus = currentFocus;
            // The 100 ms delay lets the focus request settle before the keyboard is requested. The
            // lambda needs the effectively final copy made above.
            currentFocus.postDelayed(() -> showKeyboard(context, finalCurrentFocus), 100);
        }
        return new JSONObject();
    }

    public static void showKeyboard(Context activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }
}

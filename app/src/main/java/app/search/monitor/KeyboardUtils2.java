/*
 * Static helpers for the soft keyboard and for packing an alpha value into a color. Showing and
 * hiding go through the system InputMethodManager. Except in the EditText overload of
 * hideKeyboard, the call is wrapped in one of the nested Runnables and posted to the shared
 * Handler_ instance: at the front of the queue for an immediate show, or 100 ms later for a
 * delayed show or an activity-wide hide. Every method except that overload first asks the static
 * $surgeonFlag hook whether it handles the method's id. If it does, the arguments go to the hook's
 * dispatch and the local body is skipped.
 */
package app.search.monitor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public final class KeyboardUtils2 {
    /**
     * Hook checked at the top of most methods; while InstrumentAPI.support reports no handler for
     * a method's id, the local code runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Example: alpha 0.5 with color 0xFF336699 gives (int)127.5 = 127, so 0x7F000000 + 0x336699 =
     * 0x7F336699. An alpha of 2.0 is cut to 1.0 (0xFF), and a negative alpha ends at 0 through
     * Math.max.
     */
    public static int withAlpha(float alpha, int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            Object[] args = {alpha, color};
            return (Integer) surgeon.surgeon$dispatch("5", args);
        }
        // Alpha is clamped to [0, 1] and stored in the top byte of the RGB color.
        return (Math.min(255, Math.max(0, (int) ((alpha > 1.0f ? 1.0f : alpha) * 255.0f))) << 24) + ((color << 8) >>> 8);
    }

    /**
     * The show request is posted at the front of the Handler_ queue, so it runs ahead of messages
     * already waiting there. Unlike showKeyboardDelayed, this method requests no focus, so giving
     * the field focus is left to the caller.
     */
    public static void showKeyboardNow(Context context, EditText editText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            Object[] args = {context, editText};
            surgeon.surgeon$dispatch("4", args);
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            Handler_.getInstance().postAtFrontOfQueue(new ShowKeyboardNowTask(inputMethodManager, editText));
        }
    }

    /**
     * Hides the soft keyboard that the given input field brought up; a null field or a context
     * without an input method service does nothing.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is hidden 100 ms after the call, not at call time. A missing input method
     * service means nothing is posted.
     */
    public static void hideKeyboard(FragmentActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{activity});
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            Handler_.getInstance().postDelayed(new HideKeyboardTask(activity, inputMethodManager), 100L);
        }
    }

    /**
     * Focus is requested at once, and the keyboard is shown 100 ms later through
     * ShowKeyboardDelayedTask. A null editText does nothing. Focus is still requested when no
     * input method service is found.
     */
    public static final void showKeyboardDelayed(Context context, EditText editText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] args = {context, editText};
            surgeon.surgeon$dispatch("2", args);
        } else if (editText != null) {
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager != null) {
                Handler_.getInstance().postDelayed(new ShowKeyboardDelayedTask(inputMethodManager, editText), 100L);
            }
        }
    }

    /** Shows the soft keyboard for the edit text as soon as it runs. */
    static final class ShowKeyboardNowTask implements Runnable {
        private final InputMethodManager inputMethodManager;
        private final EditText editText;

        ShowKeyboardNowTask(InputMethodManager inputMethodManager, EditText editText) {
            this.inputMethodManager = inputMethodManager;
            this.editText = editText;
        }

        @Override
        public void run() {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /** Shows the soft keyboard for the edit text once the delay has passed. */
    static final class ShowKeyboardDelayedTask implements Runnable {
        private final InputMethodManager inputMethodManager;
        private final EditText editText;

        ShowKeyboardDelayedTask(InputMethodManager inputMethodManager, EditText editText) {
            this.inputMethodManager = inputMethodManager;
            this.editText = editText;
        }

        @Override
        public void run() {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /** Hides the soft keyboard from the activity's focused view, or from its window when none has focus. */
    static final class HideKeyboardTask implements Runnable {
        private final FragmentActivity activity;
        private final InputMethodManager inputMethodManager;

        HideKeyboardTask(FragmentActivity activity, InputMethodManager inputMethodManager) {
            this.activity = activity;
            this.inputMethodManager = inputMethodManager;
        }

        @Override
        public void run() {
            // Focus is read when the task runs, so a view that gained focus during the 100 ms wait
            // is the one used. With no focused view, the decor view's token still names the
            // activity window.
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

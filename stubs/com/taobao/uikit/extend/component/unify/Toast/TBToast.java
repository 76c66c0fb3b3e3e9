// Stand-in for the UI kit class TBToast: only what the app calls. A toast, shown with android.widget.Toast.
package com.taobao.uikit.extend.component.unify.Toast;

public class TBToast {
    private final android.content.Context context;
    private final CharSequence text;
    private final long duration;
    private int gravity = -1;
    private int xOffset;
    private int yOffset;
    private android.widget.Toast toast;

    private TBToast(android.content.Context context, CharSequence text, long duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static TBToast makeText(android.content.Context context, CharSequence text) {
        return new TBToast(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    public static TBToast makeText(android.content.Context context, CharSequence text, long duration) {
        return new TBToast(context, text, duration);
    }

    private android.widget.TextView textView;

    /** The text view the toast shows; asking for it makes show() use it as the toast's view. */
    public android.widget.TextView getTextView() {
        if (textView == null && context != null) {
            textView = new android.widget.TextView(context);
            textView.setText(text);
        }
        return textView;
    }

    public android.view.WindowManager getWindowManager() {
        return context == null ? null : (android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void show() {
        if (context == null) return;
        int length = duration > android.widget.Toast.LENGTH_LONG ? android.widget.Toast.LENGTH_LONG : (int) Math.max(duration, 0);
        if (textView != null) {
            toast = new android.widget.Toast(context);
            toast.setView(textView);
            toast.setDuration(length);
        } else {
            toast = android.widget.Toast.makeText(context, text, length);
        }
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}

/*
 * Builds and shows a titleless dialog in code: a vertical stack of title, message and a two-button
 * row on a white rounded background. Each button is wired through a ConfirmClickListener or
 * CancelClickListener, so a click runs the caller's listener, if any, and then dismisses the
 * dialog. The left button shows confirmText and runs confirmListener; the right one shows
 * cancelText and runs cancelListener.
 */
package feedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class FeedbackDialogHelper {

    public static void showDialog(Activity activity,
                                  String title,
                                  String message,
                                  String cancelText,
                                  String confirmText,
                                  View.OnClickListener cancelListener,
                                  View.OnClickListener confirmListener) {
        // A null activity returns without building or showing anything.
        if (activity == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        // Must precede setContentView, since window features can only be requested before content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Shared by title, message and button row: full width, 5px vertical margins.
        LinearLayout.LayoutParams topAndBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topAndBottomParams.bottomMargin = 5;
        topAndBottomParams.topMargin = 5;
        topAndBottomParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons use these params with equal weight, so they split the row evenly.
        buttonLp.weight = 1;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 10, 10);
        TextView titleTextView = new TextView(activity);
        titleTextView.setTextColor(Color.parseColor("#56abe4"));
        titleTextView.setPadding(10, 10, 10, 10);
        titleTextView.setTextSize(18);
        titleTextView.setGravity(Gravity.CENTER);
        TextView messageTextView = new TextView(activity);
        messageTextView.setPadding(10, 10, 10, 10);
        messageTextView.setTextSize(14);
        TextView cancelButton = new TextView(activity);
        cancelButton.setTextColor(Color.parseColor("#56abe4"));
        cancelButton.setTag("doFeedbackView");
        cancelButton.setTextSize(15);
        TextView okButton = new TextView(activity);
        okButton.setTextSize(15);
        okButton.setTextColor(Color.parseColor("#56abe4"));
        okButton.setTag("cancelView");
        titleTextView.setText(title);
        messageTextView.setText(message);
        cancelButton.setText(confirmText);
        cancelButton.setGravity(Gravity.CENTER);
        okButton.setText(cancelText);
        okButton.setGravity(Gravity.CENTER);
        // The eight-digit form puts alpha first, giving translucent black text.
        messageTextView.setTextColor(Color.parseColor("#B6000000"));
        cancelButton.setOnClickListener(new ConfirmClickListener(confirmListener, dialog));
        okButton.setOnClickListener(new CancelClickListener(cancelListener, dialog));
        // Padding values here, like the margins, are pixels; the text sizes above are in sp.
        okButton.setPadding(20, 0, 20, 10);
        cancelButton.setPadding(20, 0, 20, 10);
        LinearLayout bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.addView(cancelButton, buttonLp);
        bottomLayout.addView(okButton, buttonLp);
        bottomLayout.setPadding(10, 10, 10, 10);
        linearLayout.addView(titleTextView, topAndBottomParams);
        linearLayout.addView(messageTextView, topAndBottomParams);
        linearLayout.addView(bottomLayout, topAndBottomParams);
        // Replaces the window's default background so the 15px rounded white corners show; the
        // stroke matches the fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setStroke(5, Color.WHITE);
        // Content is set on the window directly, after the title feature was removed.
        window.setContentView(linearLayout);
        window.setBackgroundDrawable(gradientDrawable);
        // Shown only after content and background are in place.
        dialog.show();
    }
}

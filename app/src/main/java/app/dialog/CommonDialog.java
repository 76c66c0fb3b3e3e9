/*
 * Builds a window-filling popup dialog with a title, content and detail text, a custom-view slot,
 * two buttons and a close icon, and routes all their clicks through its own onClick. The
 * constructor inflates the layout and wraps it in a focusable PopupWindow. The setters then fill
 * texts and buttons, show attaches the popup to the activity's decor view, and dismiss or release
 * take it down. The activity is held only through a SoftReference, so show does nothing once the
 * activity is gone or release has run. Each method first asks the ISurgeon in $surgeonFlag whether
 * it supports that method's key and, if so, hands the call to surgeon$dispatch and skips its own
 * body.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.lang.ref.SoftReference;

public final class CommonDialog implements View.OnClickListener {
  /**
   * The activity can still be collected, so show checks both this reference and its target;
   * release sets it to null.
   */
  public SoftReference<Activity> activityRef;
  /**
   * Passed as the DialogInterface argument to positiveListener and negativeListener when a button
   * is clicked.
   */
  public AlertBuilder dialogWrapper;
  public Button negativeButton;
  public Button positiveButton;
  /**
   * Decides whether a click on the background view dismisses; starts true and only
   * disableCancelOnOutsideTouch sets it false.
   */
  public boolean cancelOnOutsideTouch = true;
  public PopupWindow popupWindow;
  /**
   * Set by setPositiveButton and may be null, in which case the positive button only dismisses.
   */
  public DialogInterface.OnClickListener positiveListener;
  public final View rootView;
  /**
   * Background layer of the layout; onClick treats its clicks as outside touches.
   */
  public final View backgroundView;
  /**
   * Holds the single view passed to setCustomView.
   */
  public final ViewGroup customViewContainer;
  public TextView titleView;
  public TextView contentView;
  /**
   * Close control; setIconResource also changes its image.
   */
  public final ImageView closeIcon;
  public final TextView detailView;
  /**
   * Set by setNegativeButton and may be null, in which case the negative button only dismisses.
   */
  public DialogInterface.OnClickListener negativeListener;
  public final LinearLayout buttonsLayout;
  private static transient ISurgeon $surgeonFlag;

  public CommonDialog(Activity paramActivity, AlertBuilder paramAlertBuilder)
  {
    this.dialogWrapper = paramAlertBuilder;
    this.activityRef = new SoftReference(paramActivity);
    // Inflated with a null parent; it gets a container only when it is set as the popup's content
    // below.
    this.rootView = LayoutInflater.from(paramActivity).inflate(R.layout.divine_common_dialog, null);
    // Focus in touch mode lets the root receive key events, which the key listener set next
    // depends on.
    this.rootView.setFocusable(true);
    this.rootView.setFocusableInTouchMode(true);
    this.rootView.setOnKeyListener(new KeyDismissListener(this));
    this.buttonsLayout = ((LinearLayout)this.rootView.findViewById(R.id.v5_dialog_buttons));
    this.backgroundView = this.rootView.findViewById(R.id.v5_dialog_bg);
    this.customViewContainer = ((ViewGroup)this.rootView.findViewById(R.id.v5_dialog_custom_view));
    Object localObject = this.rootView;
    this.titleView = ((TextView)((View)localObject).findViewById(R.id.v5_dialog_title));
    this.contentView = ((TextView)((View)localObject).findViewById(R.id.v5_button_content));
    this.detailView = ((TextView)((View)localObject).findViewById(R.id.v5_button_detail));
    this.positiveButton = ((Button)((View)localObject).findViewById(R.id.v5_dialog_button1));
    this.negativeButton = ((Button)((View)localObject).findViewById(R.id.v5_dialog_button2));
    ImageView localImageView = (ImageView)((View)localObject).findViewById(R.id.v5_dialog_icon);
    this.closeIcon = ((ImageView)((View)localObject).findViewById(R.id.v5_dialog_close));
    // Background, both buttons and the close icon all report to onClick, which tells them apart by
    // view id.
    this.backgroundView.setOnClickListener(this);
    this.positiveButton.setOnClickListener(this);
    this.negativeButton.setOnClickListener(this);
    this.closeIcon.setOnClickListener(this);
    // popupWindow has no initializer, so it is null here and the window is always created in the
    // constructor.
    if (this.popupWindow == null)
    {
      // Width and height of -1 are MATCH_PARENT, so the popup fills the window; it is made
      // focusable to take key and touch input.
      this.popupWindow = new PopupWindow(this.contentView, -1, -1);
      this.popupWindow.setBackgroundDrawable(null);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.setFocusable(true);
    }
    // Replaces the content view passed to the PopupWindow constructor, so the popup shows the
    // whole inflated layout.
    this.popupWindow.setContentView(this.rootView);
  }

  public final void dismiss()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "19")) {
      localISurgeon.surgeon$dispatch("19", new Object[] { this });
      return;
    }
    // popupWindow is null after release, so dismiss then does nothing.
    if (this.popupWindow != null) {
      this.popupWindow.dismiss();
    }
  }

  public final void disableCancelOnOutsideTouch()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "18")) {
      localISurgeon.surgeon$dispatch("18", new Object[] { this, Boolean.valueOf(false) });
      return;
    }
    // From now on background clicks are ignored; the close icon and both buttons still dismiss.
    this.cancelOnOutsideTouch = false;
  }

  public final void hideButtons()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "20")) {
      localISurgeon.surgeon$dispatch("20", new Object[] { this });
      return;
    }
    // GONE removes the button row from the layout so it takes no space; the buttons keep their
    // listeners.
    this.buttonsLayout.setVisibility(View.GONE);
  }

  public final void hideDetail()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "6")) {
      localISurgeon.surgeon$dispatch("6", new Object[] { this, null });
      return;
    }
    // The detail text is always null here, so this branch never runs.
    if (!TextUtils.isEmpty(null))
    {
      TextView localTextView = this.detailView;
      if (localTextView != null)
      {
        localTextView.setVisibility(View.VISIBLE);
        localTextView.setText(null);
      }
    }
  }

  public final boolean isShowing()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "14")) {
      return ((Boolean)localISurgeon.surgeon$dispatch("14", new Object[] { this })).booleanValue();
    }
    // After release the window is null and this reports false.
    if (this.popupWindow != null) {
      return this.popupWindow.isShowing();
    }
    return false;
  }

  @Override
  public void onClick(View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "23")) {
      localISurgeon.surgeon$dispatch("23", new Object[] { this, paramView });
      return;
    }
    // Clicks are told apart by view id; views with any other id fall through and nothing happens.
    int i = paramView.getId();
    if (i == R.id.v5_dialog_close) {
      dismiss();
    }
    else if (i == R.id.v5_dialog_bg)
    {
      // A background click dismisses only while cancelOnOutsideTouch is true, which is the
      // default.
      if (this.cancelOnOutsideTouch) {
        dismiss();
      }
    }
    else if (i == R.id.v5_dialog_button1)
    {
      if (this.positiveListener != null) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the listener runs before dismiss, and the popup
        // is dismissed even when no listener is set.
        this.positiveListener.onClick(this.dialogWrapper, -1);
      }
      dismiss();
    }
    else if (i == R.id.v5_dialog_button2)
    {
      if (this.negativeListener != null) {
        // -2 is DialogInterface.BUTTON_NEGATIVE, with the same order as the positive case:
        // listener first, then dismiss.
        this.negativeListener.onClick(this.dialogWrapper, -2);
      }
      dismiss();
    }
  }

  public final void release()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "21")) {
      localISurgeon.surgeon$dispatch("21", new Object[] { this });
      return;
    }
    // Drops the activity, the text views and the buttons. After this, show and dismiss do nothing
    // and isShowing returns false, because activityRef and popupWindow are both null; final fields
    // such as closeIcon and buttonsLayout stay referenced.
    if (this.activityRef != null) {
      this.activityRef.clear();
    }
    this.activityRef = null;
    this.titleView = null;
    this.contentView = null;
    this.positiveButton = null;
    this.negativeButton = null;
    // The window is dismissed before its reference is dropped, so a popup that is showing is not
    // left on screen.
    if (this.popupWindow != null) {
      this.popupWindow.dismiss();
    }
    this.popupWindow = null;
    this.dialogWrapper = null;
  }

  public final void setCustomView(ListView paramListView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "15")) {
      localISurgeon.surgeon$dispatch("15", new Object[] { this, paramListView });
      return;
    }
    // Only when the container exists: content and detail text are hidden, the container is shown,
    // and any earlier child is removed, so a second call replaces the first list.
    ViewGroup localViewGroup = this.customViewContainer;
    if (localViewGroup != null)
    {
      this.contentView.setVisibility(View.GONE);
      this.detailView.setVisibility(View.GONE);
      localViewGroup.setVisibility(View.VISIBLE);
      localViewGroup.removeAllViews();
      localViewGroup.addView(paramListView);
    }
  }

  public final void setContent(CharSequence paramCharSequence)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "5")) {
      localISurgeon.surgeon$dispatch("5", new Object[] { this, paramCharSequence });
      return;
    }
    // Null or empty text is ignored and the current content is kept; the view is not hidden.
    if (!TextUtils.isEmpty(paramCharSequence))
    {
      TextView localTextView = this.contentView;
      if (localTextView != null) {
        localTextView.setText(paramCharSequence);
      }
    }
  }

  // Does nothing unless a hot patch handles the call.
  public final void clearContent()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "8")) {
      localISurgeon.surgeon$dispatch("8", new Object[] { this, null });
    }
  }

  public final void setContentMargins(int paramInt1, int paramInt2)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "17")) {
      localISurgeon.surgeon$dispatch("17", new Object[] { this, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) });
      return;
    }
    if (this.contentView != null)
    {
      // The cast needs contentView's parent to be a LinearLayout, otherwise it throws
      // ClassCastException. Margins are in pixels: (16, 0) gives a 16 px top margin and no bottom
      // margin.
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
      localLayoutParams.topMargin = paramInt1;
      localLayoutParams.bottomMargin = paramInt2;
      this.contentView.setLayoutParams(localLayoutParams);
    }
  }

  public final void setIconResource(int paramInt)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2")) {
      localISurgeon.surgeon$dispatch("2", new Object[] { this, Integer.valueOf(paramInt) });
      return;
    }
    // Changes the image of the close icon, the view also used for closing.
    this.closeIcon.setImageResource(paramInt);
  }

  // Does nothing unless a hot patch handles the call.
  public final void clearIcon()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "7")) {
      localISurgeon.surgeon$dispatch("7", new Object[] { this, 0 });
    }
  }

  public final void setNegativeButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "11")) {
      localISurgeon.surgeon$dispatch("11", new Object[] { this, paramCharSequence, paramOnClickListener });
      return;
    }
    // A null or empty label leaves the button, its visibility and its listener as they were.
    // Otherwise the button is shown, labelled, and the given listener (null allowed) replaces the
    // previous one.
    if (!TextUtils.isEmpty(paramCharSequence))
    {
      Button localButton = this.negativeButton;
      if (localButton != null)
      {
        localButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(paramCharSequence);
        this.negativeListener = paramOnClickListener;
      }
    }
  }

  // Does nothing unless a hot patch handles the call.
  public final void clearMargins()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "9")) {
      localISurgeon.surgeon$dispatch("9", new Object[] { this, 0, 0 });
    }
  }

  public final void setPositiveButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "10")) {
      localISurgeon.surgeon$dispatch("10", new Object[] { this, paramCharSequence, paramOnClickListener });
      return;
    }
    // Same rules as setNegativeButton, applied to the positive button and positiveListener.
    if (!TextUtils.isEmpty(paramCharSequence))
    {
      Button localButton = this.positiveButton;
      if (localButton != null)
      {
        localButton.setVisibility(View.VISIBLE);
        this.positiveButton.setText(paramCharSequence);
        this.positiveListener = paramOnClickListener;
      }
    }
  }

  public final void setTitle(CharSequence paramCharSequence)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "4")) {
      localISurgeon.surgeon$dispatch("4", new Object[] { this, paramCharSequence });
      return;
    }
    // A null or empty title leaves the current title text in place.
    if (!TextUtils.isEmpty(paramCharSequence))
    {
      TextView localTextView = this.titleView;
      if (localTextView != null) {
        localTextView.setText(paramCharSequence);
      }
    }
  }

  public final void show()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "13")) {
      localISurgeon.surgeon$dispatch("13", new Object[] { this });
      return;
    }
    // Shows only while the activity can still be reached; after release, or once the activity has
    // been collected, this does nothing.
    if ((this.activityRef != null) && (this.activityRef.get() != null)) {
      // Gravity 51 is Gravity.TOP | Gravity.LEFT (48 | 3); at offset 0,0 on the decor view the
      // MATCH_PARENT popup covers the activity window.
      this.popupWindow.showAtLocation(this.activityRef.get().getWindow().getDecorView(), 51, 0, 0);
    }
  }
}

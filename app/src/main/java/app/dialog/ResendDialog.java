/*
 * Wraps a platform Dialog with an icon, title, content, sure and cancel buttons and a close icon,
 * and offers static helpers that build, fill and show it in one call. The constructor runs
 * initViews to set the layout and look up the views, turns off cancelling on outside touch, and
 * attaches listeners that only dismiss. create and createSingleButton then replace the sure
 * listener (and, in create, the cancel listener) with ones that call the ResendCallback before
 * dismissing. They show the dialog unless the activity is finishing. Each method, and the
 * constructor after initViews, first asks the ISurgeon in $surgeonFlag whether it supports that
 * method's key and, if so, hands the call to surgeon$dispatch and skips its own body.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class ResendDialog
{
  private static transient ISurgeon $surgeonFlag;
  /**
   * Must be an Activity for dismiss to close the dialog; with any other Context, dismiss does
   * nothing.
   */
  public final Context context;
  /**
   * Created by initViews and null until then, so initViews must run before any method that touches
   * a view.
   */
  public Dialog dialog;
  public ImageView iconView;
  public TextView titleView;
  public TextView contentView;
  public TextView sureButton;
  public TextView cancelButton;
  public ImageView closeButton;

  public ResendDialog(Context paramContext)
  {
    this.context = paramContext;
    // initViews runs before the $surgeonFlag check, so the views exist even when the rest of the
    // constructor is dispatched away.
    initViews();
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "3")) {
      localISurgeon.surgeon$dispatch("3", new Object[] { this });
      return;
    }
    // Outside touches do not close the dialog; only the close icon and the cancel and sure buttons
    // do.
    this.dialog.setCanceledOnTouchOutside(false);
    this.closeButton.setOnClickListener(new CloseClickListener(this));
    this.cancelButton.setOnClickListener(new CancelClickListener(this));
    this.sureButton.setOnClickListener(new SureClickListener(this));
  }

  /**
   * Shows a dialog with no title: the first string is the content, the second the cancel label and
   * the third the sure label.
   */
  public static void show(Activity paramActivity, ResendCallback paramResendCallback, String paramString1, String paramString2, String paramString3)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "21")) {
      ResendDialog localResendDialog = (ResendDialog)localISurgeon.surgeon$dispatch("21", new Object[] { paramActivity, paramString1, paramString2, paramString3, paramResendCallback });
      return;
    }
    create(paramActivity, null, paramString1, paramString2, paramString3, paramResendCallback);
  }

  /**
   * The arguments are title, content, cancel label (paramString2), sure label (paramString3) and
   * callback. The dialog returned is already shown unless the activity was finishing.
   */
  public static ResendDialog create(Activity paramActivity, String paramString1, CharSequence paramCharSequence, String paramString2, String paramString3, final ResendCallback paramResendCallback)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "22")) {
      return (ResendDialog)localISurgeon.surgeon$dispatch("22", new Object[] { paramActivity, paramString1, paramCharSequence, paramString2, paramString3, paramResendCallback });
    }
    final ResendDialog localResendDialog = new ResendDialog(paramActivity);
    // A null or empty title hides the title view; otherwise the title is set and made visible.
    if (!TextUtils.isEmpty(paramString1))
    {
      localResendDialog.titleView.setText(paramString1);
      localResendDialog.titleView.setVisibility(View.VISIBLE);
    }
    else
    {
      localResendDialog.titleView.setVisibility(View.GONE);
    }
    // Empty content hides the content view; otherwise it is set through setContent and a layout
    // listener is added.
    if (TextUtils.isEmpty(paramCharSequence))
    {
      localResendDialog.contentView.setVisibility(View.GONE);
    }
    else
    {
      localResendDialog.setContent(paramCharSequence);
      // Center the content when it fits on a single line.
      localResendDialog.contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
      {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
        {
          ISurgeon localISurgeon = $surgeonFlag;
          if (InstrumentAPI.support(localISurgeon, "1")) {
            localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3), Integer.valueOf(paramInt4), Integer.valueOf(paramInt5), Integer.valueOf(paramInt6), Integer.valueOf(paramInt7), Integer.valueOf(paramInt8) });
            return;
          }
          // Checked after each layout, since the line count is known only once the text is laid
          // out; text of two or more lines keeps the layout's gravity.
          if (localResendDialog.contentView.getLineCount() == 1)
            localResendDialog.contentView.setGravity(Gravity.CENTER);
        }
      });
    }
    // Replaces the constructor's SureClickListener: the callback, if any, gets onConfirm before
    // the dialog is dismissed.
    localResendDialog.setSureClickListener(new View.OnClickListener()
    {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View paramView)
      {
        ISurgeon localISurgeon = $surgeonFlag;
        if (InstrumentAPI.support(localISurgeon, "1")) {
          localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
          return;
        }
        if (paramResendCallback != null) {
          paramResendCallback.onConfirm();
        }
        localResendDialog.dismiss();
      }
    });
    // Reports onCancel to the callback, if any, then dismisses, and replaces the constructor's
    // CancelClickListener. The close icon keeps its plain dismiss, so closing reports nothing.
    View.OnClickListener local2 = new View.OnClickListener()
    {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View paramView)
      {
        ISurgeon localISurgeon = $surgeonFlag;
        if (InstrumentAPI.support(localISurgeon, "1")) {
          localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
          return;
        }
        if (paramResendCallback != null) {
          paramResendCallback.onCancel();
        }
        localResendDialog.dismiss();
      }
    };
    // Setting the cancel listener has its own key "8" in $surgeonFlag, dispatched with the dialog
    // and the listener.
    localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "8"))
      localISurgeon.surgeon$dispatch("8", new Object[] { localResendDialog, local2 });
    else
      localResendDialog.cancelButton.setOnClickListener(local2);
    // Labels are set even when null; TextView shows null as empty text.
    localResendDialog.setSureText(paramString3);
    localResendDialog.setCancelText(paramString2);
    // When the activity is finishing, the dialog is built but not shown, and the caller still gets
    // it back.
    if (!paramActivity.isFinishing()) {
      localResendDialog.showDialog();
    }
    return localResendDialog;
  }

  /**
   * The first string is the content and the second the sure label; no title is passed, so the
   * title ends up hidden.
   */
  public static void showSingleButton(Activity paramActivity, String paramString1, String paramString2, ResendCallback paramResendCallback)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "23")) {
      ResendDialog localResendDialog = (ResendDialog)localISurgeon.surgeon$dispatch("23", new Object[] { paramActivity, paramString1, paramString2, paramResendCallback });
      return;
    }
    createSingleButton(paramActivity, paramResendCallback, paramString1, null, paramString2);
  }

  // Same as create, but only the sure button is shown.
  public static ResendDialog createSingleButton(Activity paramActivity, ResendCallback paramResendCallback, CharSequence paramCharSequence, String paramString1, String paramString2)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "24")) {
      return (ResendDialog)localISurgeon.surgeon$dispatch("24", new Object[] { paramActivity, paramString1, paramCharSequence, paramString2, paramResendCallback });
    }
    ResendDialog localResendDialog;
    localISurgeon = $surgeonFlag;
    // Construction itself can be handed to the ISurgeon under key "25"; the filling below then
    // runs on whatever dialog it returns.
    if (InstrumentAPI.support(localISurgeon, "25"))
    {
      localResendDialog = (ResendDialog)localISurgeon.surgeon$dispatch("25", new Object[] { paramActivity });
    }
    else
    {
      localResendDialog = new ResendDialog(paramActivity);
      // Made visible here, but the title check below decides the final state; with
      // showSingleButton's null title it ends GONE.
      localResendDialog.titleView.setVisibility(View.VISIBLE);
      localISurgeon = $surgeonFlag;
      // Hiding the cancel button can be taken over under key "19"; otherwise the dialog is left
      // with only the sure button and the close icon.
      if (InstrumentAPI.support(localISurgeon, "19"))
        localISurgeon.surgeon$dispatch("19", new Object[] { localResendDialog });
      else
        localResendDialog.cancelButton.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(paramString1))
    {
      localResendDialog.titleView.setText(paramString1);
      localResendDialog.titleView.setVisibility(View.VISIBLE);
    }
    else
    {
      localResendDialog.titleView.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(paramCharSequence))
    {
      localResendDialog.contentView.setVisibility(View.GONE);
    }
    else
    {
      localResendDialog.contentView.setText(paramCharSequence);
      // SingleLineCenterListener2 gives the same one-line centering as create's inline listener.
      localResendDialog.contentView.addOnLayoutChangeListener(new SingleLineCenterListener2(localResendDialog));
    }
    localResendDialog.setSureText(paramString2);
    // Only the sure button is wired to the callback, so onCancel is never called from this dialog.
    localResendDialog.setSureClickListener(new ConfirmClickListener(paramResendCallback, localResendDialog));
    if (!paramActivity.isFinishing()) {
      localResendDialog.showDialog();
    }
    return localResendDialog;
  }

  public final void dismiss()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "6")) {
      localISurgeon.surgeon$dispatch("6", new Object[] { this });
      return;
    }
    // Closes only when the context is an Activity that is not finishing; a dialog built on a
    // non-Activity Context is never dismissed here.
    if ((this.context != null) && ((this.context instanceof Activity)) && (!((Activity)this.context).isFinishing()))
      this.dialog.dismiss();
  }

  public void initViews()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2")) {
      localISurgeon.surgeon$dispatch("2", new Object[] { this });
      return;
    }
    // The view lookups below return null if the layout lacks an id, and the setters that use that
    // view would then throw.
    this.dialog = new Dialog(this.context, R.style.dialog);
    this.dialog.setContentView(R.layout.custom_dialog_layout);
    this.iconView = ((ImageView)this.dialog.findViewById(R.id.dialog_icon));
    this.titleView = ((TextView)this.dialog.findViewById(R.id.wave_resend_title));
    ViewGroup localViewGroup = (ViewGroup)this.dialog.findViewById(R.id.wave_custom_view);
    this.contentView = ((TextView)this.dialog.findViewById(R.id.wave_resend_content));
    this.sureButton = ((TextView)this.dialog.findViewById(R.id.wave_resend_sure));
    this.cancelButton = ((TextView)this.dialog.findViewById(R.id.wave_resend_cancel));
    this.closeButton = ((ImageView)this.dialog.findViewById(R.id.wave_resend_close));
  }

  public final void setCancelText(String paramString)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "9")) {
      localISurgeon.surgeon$dispatch("9", new Object[] { this, paramString });
      return;
    }
    this.cancelButton.setText(paramString);
  }

  public final void setContent(CharSequence paramCharSequence)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramCharSequence });
      return;
    }
    this.contentView.setText(paramCharSequence);
  }

  public final void setIcon(int paramInt)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "15")) {
      localISurgeon.surgeon$dispatch("15", new Object[] { this, Integer.valueOf(paramInt) });
      return;
    }
    // Only positive resource ids are applied; 0 or a negative id leaves the icon view as it is.
    if (paramInt > 0)
    {
      this.iconView.setImageResource(paramInt);
      this.iconView.setVisibility(View.VISIBLE);
    }
  }

  public final void setSureClickListener(View.OnClickListener paramOnClickListener)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "7")) {
      localISurgeon.surgeon$dispatch("7", new Object[] { this, paramOnClickListener });
      return;
    }
    // Replaces any earlier listener on the sure button, including the constructor's
    // SureClickListener.
    this.sureButton.setOnClickListener(paramOnClickListener);
  }

  public final void setSureText(String paramString)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "11")) {
      localISurgeon.surgeon$dispatch("11", new Object[] { this, paramString });
      return;
    }
    this.sureButton.setText(paramString);
  }

  public final void showDialog()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "5")) {
      localISurgeon.surgeon$dispatch("5", new Object[] { this });
      return;
    }
    // Has no finishing check; create and createSingleButton make that check before calling it.
    this.dialog.show();
  }

  /**
   * Both methods do nothing beyond the $surgeonFlag check, so a subclass overrides the ones it
   * needs.
   */
  public static class ResendCallback
  {
    private static transient ISurgeon $surgeonFlag;

    public void onCancel()
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "2")) {
        localISurgeon.surgeon$dispatch("2", new Object[] { this });
      }
    }

    public void onConfirm()
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "1")) {
        localISurgeon.surgeon$dispatch("1", new Object[] { this });
      }
    }
  }
}

/*
 * Runnable that a view posts to its queue, where kind picks the work done on target. Only kind 0
 * is handled. It moves the caret to the end of the SKU dialog's quantity field. When the dialog
 * and its context exist, it also focuses that field and raises the soft keyboard.
 */
package lightoff.sku.ui;

import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;

/**
 * Shared runnable; kind selects which task runs on target.
 */
public final class DispatchRunnable
        implements Runnable
{
    public final int kind;
    public final Object target;

    @Override
    public void run()
    {
        // Any kind other than 0 matches no case, so the run does nothing.
        switch (kind)
        {
            case 0:
            {
                // Kind 0 needs target to be a SkuLayoutListener; any other object throws
                // ClassCastException here.
                SkuPriceQuantityDialog skuDialog = ((SkuLayoutListener) target).dialog;
                EditText input = skuDialog.quantityInput;
                input.setSelection(input.getText().toString().length());
                if (skuDialog.dialog != null)
                {
                    Context context = skuDialog.context;
                    if (context != null)
                    {
                        skuDialog.quantityInput.requestFocus();
                        Window window = skuDialog.dialog.getWindow();
                        if (window != null)
                        {
                            // 21 is SOFT_INPUT_ADJUST_RESIZE (16) plus
                            // SOFT_INPUT_STATE_ALWAYS_VISIBLE (5), so the window resizes around
                            // the keyboard and keeps it shown.
                            window.setSoftInputMode(21);
                        }
                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService("input_method");
                        if (inputManager != null)
                        {
                            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                            inputManager.showSoftInput(skuDialog.quantityInput, 1);
                        }
                    }
                }
                return;
            }
        }
    }

    public DispatchRunnable(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}

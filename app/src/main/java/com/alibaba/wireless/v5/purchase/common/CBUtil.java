/*
 * Sets a checkbox view's look from a check state by picking one of four drawables: normal,
 * selected, disabled or a middle (partial) mark. An ImageView gets the drawable as its image, and
 * a TextView gets it as its left compound drawable. Any other view is left unchanged. Each change
 * is posted as a Runnable to Handler_'s shared instance, so it runs when that handler runs it
 * rather than during the call.
 */
package com.alibaba.wireless.v5.purchase.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.purchase.mtop.model.IPurchaseModel;

public class CBUtil implements IPurchaseModel {
    /**
     * 处理checkbox的勾选状态
     */
    public static void handleCheckState(final View cb, final int state) {
        // The view and the state are final because the anonymous Runnable captures them. The
        // drawable is set only when the posted task runs.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Codes map to drawables like this: 0 is normal, 1 and 5 are selected, 2 is
                // middle, and 3 and 4 are disabled. Any other value falls through the switch and
                // leaves the view as it was.
                switch (state) {
                    case 0:
                        if (cb instanceof ImageView) {
                            ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_normal);
                        } else if (cb instanceof TextView) {
                            ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                        }
                        break;
                    // Cases 1 and 5 share a body, so both draw the same selected box.
                    case 1:
                    case 5:
                        if (cb instanceof ImageView) {
                            ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_select);
                        } else if (cb instanceof TextView) {
                            ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                        }
                        break;
                    // Cases 3 and 4 both draw the disabled box.
                    case 3:
                    case 4:
                        if (cb instanceof ImageView) {
                            ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_disable);
                        } else if (cb instanceof TextView) {
                            ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_disable, 0, 0, 0);
                        }
                        break;
                    // State 2 is the in-between mark shown for a partial selection.
                    case 2:
                        if (cb instanceof ImageView) {
                            ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_middle);
                        } else if (cb instanceof TextView) {
                            ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_middle, 0, 0, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 处理编辑状态下checkbox的勾选状态
     */
    public static void handleCheckStateEdit(final View cb, final boolean state) {
        // Edit mode has only two looks, selected and normal, so a boolean replaces the numeric
        // code and no disabled or middle mark is ever shown here.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (state) {
                    if (cb instanceof ImageView) {
                        ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_select);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                    }
                } else {
                    if (cb instanceof ImageView) {
                        ((ImageView) cb).setImageResource(R.drawable.purchase_checkbox_normal);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                    }
                }
            }
        });
    }
}

/*
 * Sets checkbox artwork on a view from a numeric selection state, or from a checked flag in edit
 * mode. Both methods post their work through Handler_, so the drawable changes after the method
 * returns, and when several updates are posted for the same view, the last one to run wins. An
 * ImageView gets the drawable as its image, and a TextView gets it as its left compound drawable.
 * Views of any other type are left unchanged.
 */
package com.alibaba.wireless.v5.purchase.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.purchase.IPurchaseModel;
import com.alibaba.wireless.util.Handler_;

public class CheckBoxUtil implements IPurchaseModel {

    /**
     * States 1 and 5 share the selected artwork, 2 shows the partial artwork, 0 shows the
     * unselected artwork, and 3 and 4 share the disabled artwork. Any other value matches no case,
     * so the view keeps its current drawable.
     */
    public static void handleCheckState(final View cb, final int state) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 0: 未选, 1/5: 选中, 2: 部分选中, 3/4: 不可选
                switch (state) {
                case 2:
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_middle);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_middle, 0, 0, 0);
                    }
                    break;
                case 1:
                case 5:
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_select);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_select, 0, 0, 0);
                    }
                    break;
                case 0:
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_normal);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_normal, 0, 0, 0);
                    }
                    break;
                case 3:
                case 4:
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_disable);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_disable, 0, 0,
                                0);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Edit mode uses only two looks, selected and unselected; it never shows the partial or
     * disabled artwork, even for items that state 2, 3 or 4 would mark that way in normal mode.
     */
    public static void handleCheckStateEdit(final View cb, final boolean checked) {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                if (checked) {
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_select);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_select, 0, 0, 0);
                    }
                } else {
                    if (cb instanceof ImageView) {
                        ((ImageView) cb)
                                .setImageResource(R.drawable.purchase_checkbox_normal);
                    } else if (cb instanceof TextView) {
                        ((TextView) cb).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.purchase_checkbox_normal, 0, 0, 0);
                    }

                }
            }
        });
    }
}

/*
 * Draws a checkbox state onto a view by swapping its drawable among four checkbox images.
 * handleCheckState takes a numeric state and handleCheckStateEdit a boolean; both post the change
 * as a Runnable through Handler_ instead of touching the view inline. An ImageView gets the image
 * as its content, a TextView as its left compound drawable, and any other view is left unchanged.
 * Each method, and each posted Runnable, first asks InstrumentAPI whether its dispatch key is
 * supported and, if so, hands its arguments to the ISurgeon flag and skips its own body.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;
import com.alibaba.wireless.util.Handler_;

public class CheckBoxUtil implements IPurchaseModel {
    /**
     * Static hook read at the top of each method and passed to InstrumentAPI.support with that
     * method's key, "1" or "2"; only when support is true does the hook replace the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 处理选中态
     */
    public static void handleCheckState(final View view, final int state){
        // When the hook takes over, view and the boxed state are forwarded and nothing is drawn
        // here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{view, state});
            return;
        }
        // view and state are final because the anonymous Runnable captures them; the drawable is
        // set inside the posted Runnable, not inline in this method.
        Handler_.getInstance().post(new Runnable() {
            // The Runnable has its own static flag, so its key "1" does not clash with the outer
            // method's key "1".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Mapping: 0 → normal image, 1 or 5 → selected, 2 → middle, 3 or 4 → disabled; any
                // other number matches no case and leaves the view as it was. For example, state 5
                // shows the same selected image as state 1.
                switch (state) {
                    case 0: // 未选中
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageResource(R.drawable.purchase_checkbox_normal);
                        } else if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                        }
                        break;
                    case 1: // 选中
                    case 5:
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageResource(R.drawable.purchase_checkbox_select);
                        } else if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                        }
                        break;
                    case 2: // 部分选中
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageResource(R.drawable.purchase_checkbox_middle);
                        } else if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_middle, 0, 0, 0);
                        }
                        break;
                    case 3: // 不可选
                    case 4:
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageResource(R.drawable.purchase_checkbox_disable);
                        } else if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_disable, 0, 0, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 处理选择状态（编辑时）
     */
    public static void handleCheckStateEdit(final View view, final boolean checked) {
        // Two-state variant for editing: true shows the same selected image as handleCheckState
        // with state 1, false the same normal image as state 0; there is no middle or disabled
        // image here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{view, checked});
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                // As in the Runnable above, this one checks key "1" against its own flag and
                // forwards only itself, so view and checked do not reach the hook.
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (checked) {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.purchase_checkbox_select);
                    } else if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                    }
                } else {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.purchase_checkbox_normal);
                    } else if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                    }
                }
            }
        });
    }
}

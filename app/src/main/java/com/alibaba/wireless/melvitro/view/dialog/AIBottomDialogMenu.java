/*
 * Wraps PopupWindow so that closing runs in two stages: a before-dismiss listener fires at once,
 * and the real dismissal follows 300 ms later through the shared Handler_ instance. Each method
 * defers entirely to the ISurgeon hook when InstrumentAPI says it handles that key.
 */
package com.alibaba.wireless.melvitro.view.dialog;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public final class AIBottomDialogMenu{
    private static transient ISurgeon $surgeonFlag;
    /**
     * As a non-static inner class, each instance holds a reference to its enclosing
     * AIBottomDialogMenu.
     */
    public class MyPopupWidow extends PopupWindow {
        private static transient ISurgeon $surgeonFlag;
        OnDismissListener listener;
        @Override
        public void dismiss() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }else {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
            Handler_.getInstance().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        // MyPopupWidow.super is needed here because a plain super inside the
                        // Runnable would refer to the Runnable's superclass, not to PopupWindow.
                        MyPopupWidow.super.dismiss();
                        return;
                    }
                    // When the hook handles key "1", it replaces the actual dismissal.
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }

            }, 300);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, listener});
                return ;
            }else {
                // The listener is only stored here; dismiss calls it itself instead of registering
                // it as PopupWindow's dismiss listener.
                this.listener = listener;
            }
        }


        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }
    }




}

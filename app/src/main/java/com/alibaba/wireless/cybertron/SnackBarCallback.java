/*
 * Snack bar callback whose show and hide hooks only forward to the base callback; the class is
 * final, so no subclass can change that.
 */
package com.alibaba.wireless.cybertron;

import com.alibaba.wireless.cybertron.snack.CTBaseSnackBar;
import com.alibaba.wireless.cybertron.snack.CTSnackBar;

public final class SnackBarCallback extends CTBaseSnackBar.BaseCallback<CTSnackBar> {
    @Override
    public final void onHidden(int event, CTSnackBar snackBar) {
        super.onHidden(event, snackBar);
    }

    @Override
    public final void onShow(CTSnackBar snackBar) {
        super.onShow(snackBar);
    }
}

/*
 * Declares one callback that receives an editable text buffer to format.
 */
package com.ali.user.mobile.ui.widget;

import android.text.Editable;

public interface AUFormatter {
    void format(Editable s);
}

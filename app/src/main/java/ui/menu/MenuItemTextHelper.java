/*
 * Static helpers that set a content description or tooltip text on a SupportMenuItem and return
 * the MenuItem the setter returns, so calls can be chained.
 */
package ui.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemTextHelper {
    public static MenuItem withContentDescription(SupportMenuItem item, CharSequence text) {
        return item.setContentDescription(text);
    }
    public static MenuItem withTooltipText(SupportMenuItem item, CharSequence text) {
        return item.setTooltipText(text);
    }
}

// Stand-in for the account-login SDK (com.ali.user.mobile) class EditTextHasNullChecker: a TextWatcher that enables the given
// buttons only while every checked field has text (and gives the registered layouts their padding and shadow then).
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<EditText> checkViews = new ArrayList<>();
    private final List<View> buttons = new ArrayList<>();
    private final List<PaddingLayout> paddingLayouts = new ArrayList<>();

    /** A layout that, while the fields are all filled, gets the padding and shadow given. */
    private static class PaddingLayout {
        final android.widget.LinearLayout layout;
        final int padding;
        final android.graphics.drawable.Drawable shadow;

        PaddingLayout(android.widget.LinearLayout layout, int padding, android.graphics.drawable.Drawable shadow) {
            this.layout = layout;
            this.padding = padding;
            this.shadow = shadow;
        }
    }

    public void addNeedCheckView(EditText view) {
        if (view != null && !checkViews.contains(view)) {
            checkViews.add(view);
        }
    }

    public void addNeedEnabledButton(View button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
        }
    }

    public void addNeedEnabledButton(Object button) {
        if (button instanceof View) {
            addNeedEnabledButton((View) button);
        }
    }

    public void addNeedChackPaddingLayout(android.widget.LinearLayout layout, int padding, android.graphics.drawable.Drawable shadow) {
        if (layout != null) {
            paddingLayouts.add(new PaddingLayout(layout, padding, shadow));
        }
    }

    /**
     * Enables the buttons when every checked field has text, else disables them; the padding
     * layouts show their shadow only while enabled.
     */
    public void validate() {
        boolean allFilled = true;
        for (EditText view : checkViews) {
            if (view.getVisibility() == View.VISIBLE && TextUtils.isEmpty(view.getText())) {
                allFilled = false;
                break;
            }
        }
        for (View button : buttons) {
            button.setEnabled(allFilled);
        }
        for (PaddingLayout p : paddingLayouts) {
            int padding = allFilled ? p.padding : 0;
            p.layout.setPadding(padding, padding, padding, padding);
            p.layout.setBackgroundDrawable(allFilled ? p.shadow : null);
        }
    }

    public void release() {
        checkViews.clear();
        buttons.clear();
        paddingLayouts.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }
}

// Stand-in for the account-login SDK (com.ali.user.mobile) class BottomMenuFragment: a dialog of
// menu rows (the MenuItems set with setMenuItems, in order) with a cancel row at the bottom.
package com.ali.user.mobile.ui.widget;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends DialogFragment {

    private List<MenuItem> menuItems = new ArrayList<>();

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            TextView row = row(item.getText());
            if (item.textColor != 0) {
                row.setTextColor(item.textColor);
            }
            if (item.textSize > 0) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
            }
            row.setOnClickListener(item.getMenuItemOnClickListener());
            menu.addView(row);
        }
        TextView cancel = row(getString(android.R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
        menu.addView(cancel);
        return menu;
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        return row;
    }

    protected void onCancelClick() {
        dismissAllowingStateLoss();
    }
}

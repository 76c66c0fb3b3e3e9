/*
 * Provides the graffiti control panel. Color picks, undo, cancel and confirm are forwarded to the
 * module group, which passes them on to the registered overlay. Opening the panel locks the image
 * pager and unlocks drawing, and detaching locks drawing again, so strokes can only be made while
 * the panel is shown.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

public class GraffitiPannelFragment extends CustomFragment<GraffitiPannelModule> {
    private ColorSelectorView mColorSelectorView;

    private PluginCompat mPluginCompat;

    ColorSelectorView.OnColorCheckedListener colorCheckedListener = new ColorSelectorView.OnColorCheckedListener() {
        @Override
        public void onColorChecked(int color) {
            //设置颜色
            getModule().getModuleGroup().setColor(color);
        }
    };


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Cancel first discards the strokes drawn since drawing was last unlocked, then does
            // the same unlock-and-close as confirm.
            if (id == R.id.cancel) {
                getModule().getModuleGroup().resetCurrent();
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Graffiti");
            } else if (id == R.id.confirm) {
                // Confirm keeps the strokes; it only frees the pager and closes the panel.
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Graffiti");
            } else if (id == R.id.undo) {
                getModule().getModuleGroup().undo();
            }
        }
    };

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_graffiti_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.undo).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);

        mColorSelectorView = view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(colorCheckedListener);

        // Created here because the click listener relies on it for cancel and confirm.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());

        // The pager lock set here is released again by cancel and confirm.
        mPluginCompat.setImageViewPagerLocked(true);
        // Drawing is enabled only after the group's 150 ms delay, and the unlock also empties the
        // overlay's list of current strokes, which starts the scope that cancel discards.
        getModule().getModuleGroup().setlocked(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Re-locks drawing after the same delay; this also clears the overlay's current-stroke
        // list.
        getModule().getModuleGroup().setlocked(true);
    }
}

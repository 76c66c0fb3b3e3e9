/*
 * Shows the edit menu that leads to the crop, graffiti and mosaic tools. Each tool button is made
 * visible only when the shared Pissarro config enables it. A tool click logs a button event with
 * the config's business scene and type, closes the "Edit" module and opens the chosen module
 * through PluginCompat. The close button only closes "Edit".
 */
package com.taobao.taopai.container.image.impl.module.edit;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.Map;

public class EditPannelFragment extends CustomFragment<EditPannelModule> {
    private PluginCompat mPluginCompat;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the module's editor session; the click listener relies on this having run
        // before any click.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_edit_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(clickListener);
        // Visibility is only ever set to VISIBLE here, so the layout's own initial visibility
        // decides how a disabled tool appears; listeners are attached either way.
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(clickListener);
        // Cut needs both multiple mode and clipping to be enabled.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(clickListener);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.close).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The map carries scene and type for the event that each tool click logs; close logs
            // nothing.
            Map<String, String> params = new ArrayMap<>();
            params.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
            params.put("biz_type", Pissarro.instance().getConfig().getBizType());
            int id = v.getId();
            if (id == R.id.cut) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", TPUTUtil.map2UtParamString(params));
                // Edit closes before Crop opens; the crop panel's cancel and confirm then close
                // Crop without reopening Edit.
                mPluginCompat.closeImageModule("Edit");
                mPluginCompat.showImageModule("Crop",null);
            } else if (id == R.id.pen) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", TPUTUtil.map2UtParamString(params));
                mPluginCompat.closeImageModule("Edit");
                mPluginCompat.showImageModule("Graffiti",null);
            } else if (id == R.id.mosaic) {
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", TPUTUtil.map2UtParamString(params));
                mPluginCompat.closeImageModule("Edit");
                mPluginCompat.showImageModule("Mosaic",null);
            } else if (id == R.id.close) {
                mPluginCompat.closeImageModule("Edit");
            }
        }
    };
}

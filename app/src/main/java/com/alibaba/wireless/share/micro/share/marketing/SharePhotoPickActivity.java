/*
 * Adapts the inherited photo picker to the sharing flow, based on the intent's "showType" extra.
 * onCreate shows a back button that finishes with result code 101 and moves the title 50dp in from
 * the left. For TYPE_SELECT_ONLY the preview button is hidden. For any other value, the cancel
 * button becomes a "营销模板" (marketing template) link that posts a TemplateNavEvent with toTemplate
 * set and then finishes. onKeyDown also sets result 101 for the back key before passing the key to
 * the parent.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateNavEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SharePhotoPickActivity extends PhotoPickActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Any showType other than TYPE_SELECT_ONLY, including this value or a missing extra, takes the
     * template-link branch in onCreate.
     */
    public static final String TYPE_SELECT_AND_SHARE = "share";
    public static final String TYPE_SELECT_ONLY = "select_only";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs before the header and footer changes below, which act on the parent's mPickerHeader
        // and mPickerFooter.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the extra is absent; calling equals on the constant below handles that case.
        String showType = intent.getStringExtra("showType");
        ArrayList<Integer> selectedList = intent.getIntegerArrayListExtra("selected_list");
        this.mPickerHeader.getBtnBackSend().setVisibility(View.VISIBLE);
        this.mPickerHeader.getBtnBackSend().setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // Sets result 101 before finishing, the same code onKeyDown sets for the back key.
                SharePhotoPickActivity.this.setResult(101);
                SharePhotoPickActivity.this.finish();
            }
        });
        TextView titleNormal = this.mPickerHeader.getTitleNormal();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleNormal.getLayoutParams();
        // Moves the title 50dp in from the left edge of its RelativeLayout parent.
        layoutParams.leftMargin = DisplayUtil.dipToPixel(50.0f);
        titleNormal.setLayoutParams(layoutParams);
        if (TYPE_SELECT_ONLY.equals(showType)) {
            this.mPickerFooter.getBtnPreview().setVisibility(View.GONE);
        } else {
            TextView btnCancelNormal = this.mPickerHeader.getBtnCancelNormal();
            btnCancelNormal.setText("营销模板");
            btnCancelNormal.setTextSize(14.0f);
            btnCancelNormal.setTextColor(Color.parseColor("#FF5900"));
            btnCancelNormal.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    UTLog.pageButtonClick("Share_Model_Change");
                    TemplateNavEvent templateNavEvent = new TemplateNavEvent();
                    // toTemplate is set here, unlike the TemplateNavEvent posted by
                    // MarketingTemplateActivity.finish, which leaves the field at its default.
                    templateNavEvent.toTemplate = true;
                    EventBus.getDefault().post(templateNavEvent);
                    SharePhotoPickActivity.this.finish();
                }
            });
        }
        if (!CollectionUtil.isEmpty(selectedList)) {
            for (Integer index : selectedList) {
                index.intValue();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Click listener that first records a click event carrying its jump URL and then navigates to that
 * URL through Navn.
 */
package com.alibaba.wireless.launch.ma;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class OpenJumpUrlOnClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final String jumpUrl;

    public OpenJumpUrlOnClickListener(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" on the surgeon hook replaces both the tracking and the navigation.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>(1);
        // String.valueOf turns a null jumpUrl into the text "null", so the tracking map never
        // holds a null value; Uri.parse below gets the raw field.
        params.put("jumpUrl", String.valueOf(jumpUrl));
        DataTrack.getInstance().viewClick("", "quanwangzhengdanghong_click", params);
        Navn.from().to(Uri.parse(jumpUrl));
    }
}

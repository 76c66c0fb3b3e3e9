/*
 * Shows one string handed over in the intent extras in a single text view, run through JSON
 * formatting unless the sender's isJson extra is false.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.debug.JsonFormatUtil;

public class SpaceXEggContent extends Activity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Despite its name, this holds the TextView that displays the content.
     */
    TextView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        // When a surgeon patch is registered under key 1, it runs instead of this whole method.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg_content);
        listView = (TextView) findViewById(R.id.spacex_egg_content);

        // The list screen passes label rows' content here; copy-only rows never open this screen.
        String content = getIntent().getStringExtra("content");
        // Defaults to true, so callers that omit the flag get JSON formatting.
        boolean isJsonFormat = getIntent().getBooleanExtra("isJson", true);
        // Only JSON content is reformatted; plain strategy text is shown as sent.
        if(isJsonFormat) {
            content = JsonFormatUtil.formatJson(content);
        }
        listView.setText(content);
    }

}

/*
 * Shows a screen whose one text view displays the "trace" string extra taken from the intent that
 * launched the activity.
 */
package com.alibaba.wireless.image.phenix.spy;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class BelroLinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_trace);
        TextView t = (TextView) findViewById(R.id.trace_text);
        t.setText(getIntent().getStringExtra("trace"));
    }
}

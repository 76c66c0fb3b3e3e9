/*
 * Developer screen that reads the "ab_nav" entry of "alibaba_ab_group" from SpacexServiceSupport
 * and shows it as indented JSON. It labels the active bucket a or b by whether the serialized JSON
 * contains "abName=a". With no data it shows a toast and finishes. The button is wired to
 * changeBucket.
 */
package com.alibaba.wireless.launch.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ToastUtil;

public class SearchABTestActivity extends AlibabaBaseLibActivity {
    private TextView tv;
    private TextView bucketTV;
    private Button btn;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_search_abtest);
        tv = (TextView) findViewById(R.id.search_abtest_content);
        bucketTV = (TextView) findViewById(R.id.search_abtest_bucket_info);
        btn = (Button) findViewById(R.id.search_abtest_bucket_change);
        // The result is cast to JSONObject, so any other non-null type throws ClassCastException
        // here.
        JSONObject map = (JSONObject) SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_nav", null);
        if(map != null) {
            tv.setText(formatJson(map.toJSONString()));
            // This is a plain substring test on the serialized text; any content without exactly
            // "abName=a" gets the b-bucket label.
            if(map.toJSONString().contains("abName=a")){
                bucketTV.setText("目前是a桶");
            } else {
                bucketTV.setText("目前是b桶");
            }
        }else {
            ToastUtil.showToast("map.get(\"alibaba_ab_group:ab_nav\") = null");
            // finish() does not return from onCreate, so the click listener below is still set.
            finish();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                changeBucket();
            }
        });
    }


    /**
     * Pretty-prints by scanning characters rather than parsing, and adds one tab per nesting
     * level. For example, {"a":1,"b":[2]} becomes {, newline, tab "a":1,, newline, tab "b":[,
     * newline, two tabs 2, newline, tab ], newline, }. String literals are not tracked, so braces
     * or commas inside values are broken up too.
     */
    public String formatJson(String attachAttrsJson) {
        if (attachAttrsJson == null || "".equals(attachAttrsJson)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // last holds the previous character so that a comma preceded by a backslash is not
        // followed by a line break.
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < attachAttrsJson.length(); i++) {
            last = current;
            current = attachAttrsJson.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Unbalanced closers can drive indent below zero; addIndentBlank then appends
                    // nothing, because its loop does not run.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public void changeBucket() {
    }
}

/*
 * Reads the in-memory Spacex cache, pretty-prints the entry stored under "alibaba_ab_group:ab_nav"
 * and labels it as bucket a or b. If that entry is absent, it shows a toast naming the key and
 * finishes. formatJson does the display formatting in a single pass over the characters, inserting
 * newlines and tab indentation. The bucket button's click calls changeBucket.
 */
package com.alibaba.wireless.v5.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.V5BaseActivity;

import java.util.Map;

public class SearchABTestActivity extends V5BaseActivity {
    private TextView tv;
    private TextView bucketTV;
    private Map<String, JSONObject> map;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_search_abtest);
        tv = (TextView) findViewById(R.id.search_abtest_content);
        bucketTV = (TextView) findViewById(R.id.search_abtest_bucket_info);
        // Only the nav A/B entry of this map is read below.
        map = SpacexCacheDevelop.getAllInMemory();
        btn = (Button) findViewById(R.id.search_abtest_bucket_change);

        JSONObject jsonObject = map.get("alibaba_ab_group:ab_nav");

        if (jsonObject != null) {
            tv.setText(formatJson(jsonObject.toJSONString()));
            // The bucket is decided by a plain substring test on the serialized JSON: any
            // occurrence of "abName=a" gives the a label, and every other entry is labelled b.
            if(jsonObject.toJSONString().contains("abName=a")){
                bucketTV.setText("目前是a桶");
            }else{
                bucketTV.setText("目前是b桶");
            }
        } else {
            // The toast text names the missing key. finish() ends the screen, but the rest of
            // onCreate still runs, so the button listener is set anyway.
            ToastUtil.showToast("map.get(\"alibaba_ab_group:ab_nav\") = null");
            finish();
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBucket();
            }
        });
    }

    public void changeBucket(){
    }

    /**
     * Indents by structure characters only. Example: {"a":1,"b":[2,3]} becomes "{", then tab
     * "a":1, then tab "b":[ on a new line, then two tabs 2, and two tabs 3 on separate lines, then
     * tab ] and finally } on a new line.
     */
    public String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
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
                    // The decrement comes before indenting, so a closing bracket lines up with its
                    // opener's line. If indent goes negative, addIndentBlank's loop appends no
                    // tabs.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma directly after a backslash stays on the same line. last holds the
                    // previous input character and starts as '\0'.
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

    /**
     * 添加缩进（tab）
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}

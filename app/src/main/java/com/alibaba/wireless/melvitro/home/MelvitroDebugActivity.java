/*
 * Debug panel that shows the template ID passed in its intent and a summary built from cached
 * debug data, with entry points to protocol data, business data and a trace page. The summary
 * reads two JSON strings from the cache under KEY_DINAMIC_DEBUG_INFO and picks out traceId and
 * chatSessionId. Tapping the summary copies it to the clipboard. onCreate sets the layout before
 * initView looks up views, and onDestroy clears that cache.
 */
package com.alibaba.wireless.melvitro.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.roc.debug.JsonFormatUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class MelvitroDebugActivity extends AlibabaBaseLibActivity {

    /**
     * Reads the debug store under KEY_DINAMIC_DEBUG_INFO. That static constant is declared below,
     * and it is already set when this instance field is initialized.
     */
    private final ContainerCacheFacade mCache = new ContainerCacheFacade(KEY_DINAMIC_DEBUG_INFO);
    private TextView mTemplateIDTv;
    private TextView mProtocolTv, mDataTv, mCoreContent;
    public static final String KEY_TEMPLATE_ID = "KEY_TEMPLATE_ID";
    public static final String KEY_DINAMIC_DEBUG_INFO = "DINAMIC_DEBUG_INFO";
    public static final String KEY_DINAMIC_DATA = "DINAMIC_DATA";
    public static final String KEY_DINAMIC_PROTOCOL = "DINAMIC_PROTOCOL";
    public static final String KEY_CHAT_INFO = "MELVITRO_CHAT_INFO";
    private AlibabaTitleBarView mTitleBar;


    private static transient ISurgeon $surgeonFlag;

    /**
     * Puts the text on the system clipboard and confirms with a toast. If the clipboard service is
     * unavailable, nothing is copied and no toast appears.
     */
    private  void copyText(String text){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3",new Object[]{this,text});
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
            ToastUtils.showToastSafe(0, "文本已复制", false);
        }
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // Each findViewById result is used without a null check, so the layout set in onCreate
        // must contain every one of these IDs.
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("AI源宝彩蛋");
        mTemplateIDTv = (TextView) findViewById(R.id.template_id);
        // A missing KEY_TEMPLATE_ID extra gives null, which the TextView shows as empty text.
        mTemplateIDTv.setText(getIntent().getStringExtra(KEY_TEMPLATE_ID));
        mProtocolTv = (TextView) findViewById(R.id.protocol_tv);
        mProtocolTv.setOnClickListener(new ProtocolClickListener());
        mDataTv = (TextView) findViewById(R.id.data_tv);
        mDataTv.setOnClickListener(new DataClickListener());
        mCoreContent = findViewById(R.id.tv_core_content);
        // The cached data may be missing, in which case no traceId line is shown.
        String data = (String) mCache.getObject(KEY_DINAMIC_DATA);
        // The cached data is pretty-printed and then parsed back into coreContentJson. That object
        // can end up null, which both the check below and TraceLinkClickListener allow for.
        String coreContent = JsonFormatUtil.formatJson(data);
        StringBuffer sb = new StringBuffer();
        JSONObject coreContentJson = JSON.parseObject(coreContent);
        // Example: cached data {"traceId":"t1"} adds the line "traceId: t1" followed by a blank
        // line. Without the key, nothing is added.
        if (coreContentJson != null && coreContentJson.containsKey("traceId")) {
            String traceId = (String) coreContentJson.get("traceId");
            sb.append("traceId: " + traceId);
            sb.append("\n\n");
        }

        // Chat info is read from the same cache and may also be missing.
        JSONObject chatInfoJSON = JSON.parseObject((String) mCache.getObject(KEY_CHAT_INFO));
        if (chatInfoJSON != null && chatInfoJSON.containsKey("chatSessionId")) {
            String chatSessionId = (String) chatInfoJSON.get("chatSessionId");
            sb.append("chatSessionId: " + chatSessionId);
            sb.append("\n\n");
        }

        // If neither key is found, the summary view is empty, and tapping it copies an empty
        // string.
        mCoreContent.setText(sb.toString());
        mCoreContent.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own hook field, so this click can be taken over
            // separately from the activity's methods.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Reads the view's text at click time rather than reusing the string built above.
                copyText(mCoreContent.getText().toString());
            }
        });
        final View logTv = findViewById(R.id.tv_log);
        // The listener keeps the parsed object from above, so the trace link uses the traceId from
        // the same cached data as the summary.
        logTv.setOnClickListener(new TraceLinkClickListener(coreContentJson));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melvitro_debug_panel_layout);
        initView();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing uses a new facade built on the same key as mCache, not mCache itself, and runs
        // after super.onDestroy.
        new ContainerCacheFacade(KEY_DINAMIC_DEBUG_INFO).clear();
    }

}

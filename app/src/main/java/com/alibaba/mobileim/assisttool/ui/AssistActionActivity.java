/*
 * Lists the developer diagnose operations registered for the current user and sends the chosen one
 * through DeveloperOperation.sendCommand. onCreate reads the user context and conversation id from
 * the intent and registers a response listener with AssistToolProxy. It then runs initViews before
 * initData, because initData sets the adapter on listView. Tapping a row turns its position into
 * an opcode through operationIndex, then sends at once, opens a message-id dialog or opens an
 * on/off menu. Responses to the arrival-monitor opcode save the last on/off choice for this
 * conversation and rebuild the list.
 */
package com.alibaba.mobileim.assisttool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.alibaba.mobileim.assisttool.AssistResponseListener;
import com.alibaba.mobileim.assisttool.AssistToolProxy;
import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoContextMenu;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令操作者界面
 */
public class AssistActionActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String EXTRA_USER_CONTEXT = "user_context";
    private static final String EXTRA_CVS_ID = "user_cvs_id";

    private ListView listView;
    private CoTitleBar coTitleBar;
    private UserContext userContext;
    private String[] operationIndex;
    private SimpleAdapter adapter;
    private String cvsId;
    private String fromPrefix;
    private String toPrefix;

    static {
        ReportUtil.addClassCallTime(-226058237);
        ReportUtil.addClassCallTime(54921071);
    }

    /**
     * Only the conversation id goes into the intent, so conversation must be non-null here;
     * userContext is read back with getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Context context, UserContext userContext, YWConversation conversation) {
        Intent intent = new Intent(context, AssistActionActivity.class);
        intent.putExtra(EXTRA_USER_CONTEXT, userContext);
        intent.putExtra(EXTRA_CVS_ID, conversation.getConversationId());
        context.startActivity(intent);
    }

    /**
     * Last choice from the arrival-monitor menu, true for the first item and false for the second;
     * the response listener in onCreate writes whatever value it holds when the response arrives.
     */
    private boolean enable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay_default);
        setContentView(R.layout.activity_assist_action);
        userContext = getIntent().getParcelableExtra(EXTRA_USER_CONTEXT);
        cvsId = getIntent().getStringExtra(EXTRA_CVS_ID);
        // The listener is registered under the user's long id, the same key used to look up the
        // operation map in initData and onItemClick.
        AssistToolProxy.getInstance().addAssistResponseListener(userContext.getLongUserId(), new AssistResponseListener() {
            @Override
            public void onResponse(DiagnoseAssistBean diagnoseAssistBean) {
               if(TextUtils.equals(diagnoseAssistBean.opcode,AssistToolConstants.OperationCode.MSG_ARRIVE_MONITOR)){
                   JSONObject result = diagnoseAssistBean.result;
                   try {
                       // Prefs are written only when the response's result object contains a
                       // "result" key; other responses for this opcode change nothing.
                       if(result.has("result")){
                           // The pref key is the conversation id plus a fixed suffix, so each
                           // conversation keeps its own monitor setting.
                           IMPrefsTools.setBooleanPrefs(AssistActionActivity.this,cvsId+"_enable_monitor_per_msg_arrive",enable);
                           // The rebuild is posted to the main looper so listView is touched on
                           // the UI thread, whichever thread calls onResponse.
                           new Handler(Looper.getMainLooper()).post(new Runnable() {
                               @Override
                               public void run() {
                                   initData();
                               }
                           });
                       }
                   } catch (Exception e) {
                   }
               }

            }
        });
        initViews();
        initData();
        listView.setOnItemClickListener(this);
    }

    /**
     * SimpleAdapter pairs these by position: each row's "name" value fills operation_name and its
     * "desc" value fills operation_desc.
     */
    private String[]from = {"name", "desc"};
    private int[]to = {R.id.operation_name, R.id.operation_desc};

    private void initViews() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        listView = (ListView) findViewById(R.id.operation_list);
        coTitleBar.setTitle(getString(R.string.aliwx_diagnostic_tools));
    }

    /**
     * Row i of the adapter list and operationIndex[i] come from the same map entry in one pass,
     * which is how onItemClick turns a list position back into an opcode key. Each call replaces
     * the array and the adapter. The row name shown is the operation's class simple name.
     */
    private void initData() {
        Map<String, DeveloperOperation> map = AssistToolProxy.getInstance().getDeveloperOperationMap(userContext.getLongUserId());
        List<Map<String, String>> list = new ArrayList<>(map.size());
        operationIndex = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, DeveloperOperation> entry : map.entrySet()) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("name", entry.getValue().getClass().getSimpleName());
            map1.put("desc", entry.getValue().getOperationDesc());
            list.add(map1);
            operationIndex[i++] = entry.getKey();
        }

        adapter = new SimpleAdapter(this, list, R.layout.assist_tool_dev_oper_item, from, to);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String operation = operationIndex[position];
        int optionIndex = 0;

        // The opcode is first mapped to a small index so the second switch can group the handling;
        // an opcode not listed here gets -1 and goes to the default branch.
        switch (operation) {
            case AssistToolConstants.OperationCode.APP_CONFIG: {
                optionIndex = 0;
                break;
            }
            case AssistToolConstants.OperationCode.IM_CONFIG: {
                optionIndex = 1;
                break;
            }
            case AssistToolConstants.OperationCode.PHONE_CONFIG: {
                optionIndex = 2;
                break;
            }
            case AssistToolConstants.OperationCode.UPLOAD_LOG:{
                optionIndex=3;
                break;
            }
            case AssistToolConstants.OperationCode.MSG_STRUCTURED_LOG:{
                optionIndex=4;
                break;
            }
            case AssistToolConstants.OperationCode.MSG_ARRIVE_MONITOR:{
                optionIndex=5;
                break;
            }
            default:
                optionIndex = -1;
        }
        switch (optionIndex) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // These four send a null operand, which sendCommand turns into an empty "operand"
                // string.
                AssistToolProxy.getInstance().getDeveloperOperationMap(userContext.getLongUserId()).get(operation).sendCommand(null);
                break;
            }
            case 4:{
                showInputMsgIdDialog(AssistToolConstants.OperationCode.MSG_STRUCTURED_LOG);
               // Nothing is sent here; the command goes out later from the dialog's confirm
               // button.
               return;
            }
            case 5:{
                CoContextMenu.builder()
                        .title(getString(R.string.aliwx_arrival_rate_msg))
                        .items(new String[]{getString(R.string.aliwx_open), getString(R.string.aliwx_close)})
                        .listener(new CoContextMenu.SelectMenuListener() {
                            @Override
                            public void onSelectMenu(int i) {
                               // Example: choosing the first item (i = 0) sets enable to true and
                               // sends operand "1"; the second item (i = 1) sets enable to false
                               // and sends "0".
                               enable = i ==0;
                               AssistToolProxy.getInstance().getDeveloperOperationMap(userContext.getLongUserId()).get(operation).sendCommand(String.valueOf(1-i));
                            }
                        })
                        .build(this)
                        .show();
                break;
            }
            // Unknown opcodes send the operation's stored operand right away.
            default: {
                DeveloperOperation developerOperation = AssistToolProxy.getInstance().getDeveloperOperationMap(userContext.getLongUserId()).get(operation);
                if (developerOperation != null) {
                    developerOperation.sendCommand(developerOperation.getOperand());
                }
            }
        }

    }

    /**
     * Collects a message id plus optional sender and receiver ids, each with a prefix picked from
     * the R.array.prefix spinners, and sends them as a JSON operand for the given opcode.
     */
    private void showInputMsgIdDialog(final String opcode) {
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        final EditText msgFromId =new EditText(this);
        final EditText msgToId =new EditText(this);
        final Spinner msgFromType = new Spinner(this);
        final Spinner msgToType = new Spinner(this);
        final String prefixs[] = this.getResources().getStringArray(R.array.prefix);

        // Both spinners share one adapter, so they offer the same prefix list in the same order as
        // prefixs.
        final ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, prefixs);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        msgFromType.setAdapter(arr_adapter);
        msgFromType.setSelection(0);
        msgToType.setAdapter(arr_adapter);
        msgToType.setSelection(0);

        editText.setHint(R.string.msg_id_input_notify);
        msgFromId.setHint(R.string.msg_from_id_notify);
        msgToId.setHint(R.string.msg_to_id_notify);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(16,16,16,16);
        linearLayout.addView(editText);

        LinearLayout from = new LinearLayout(this);
        from.addView(msgFromType);
        from.addView(msgFromId);

        LinearLayout to = new LinearLayout(this);
        to.addView(msgToType);
        to.addView(msgToId);

        linearLayout.addView(from);
        linearLayout.addView(to);

        // Both prefixes start at the first entry to match setSelection(0) and are reset each time
        // the dialog opens; the spinner listeners below replace them when the user picks another
        // entry.
        fromPrefix=prefixs[0];
        toPrefix=prefixs[0];

        msgFromType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromPrefix=prefixs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        msgToType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toPrefix=prefixs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.setTitle(getString(R.string.msg_info_input_notify))
                .setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty or non-digit id only clears the field, and nothing is sent.
                        if (TextUtils.isEmpty(editText.getText()) || !TextUtils.isDigitsOnly(editText.getText())) {
                            editText.setText("");
                        } else {
                            long msgId = Long.parseLong(editText.getText().toString());
                            JSONObject data = new JSONObject();
                            try {
                                data.put("msgId", msgId);
                                String fromId=msgFromId.getText().toString();
                                String toId=msgToId.getText().toString();
                                // Example: with sender prefix P and sender id 42 the operand gets
                                // "from":"P42"; an empty sender id gives "" with no prefix. The
                                // whole operand then reads like
                                // {"msgId":123,"from":"P42","to":""}.
                                data.put("from", TextUtils.isEmpty(fromId)?"":fromPrefix+msgFromId.getText().toString());
                                data.put("to",  TextUtils.isEmpty(toId)?"":toPrefix+msgToId.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Looks up the operation again by opcode from the current map for this
                            // user, at the moment the button is pressed.
                            AssistToolProxy.getInstance().getDeveloperOperationMap(userContext.getLongUserId()).get(opcode).sendCommand(data.toString());
                        }
                    }
                })
                .setView(linearLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Posted through the EditText so it runs after show() has created the dialog window; the
        // null check covers a dialog that has no window.
        editText.post(new Runnable() {
            @Override
            public void run() {
                if(dialog.getWindow()!=null){
                    // 允许对话框获取焦点并弹出输入法
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
    }

}

/*
 * Shows a debug screen for a promotion simulator as a scrolling list of title, extension, switch,
 * plain and API-request rows, and lets the user leave the simulator. onCreate reads a page name
 * and a JSON scene description from the launching intent. It then builds one flat list of
 * DataModel rows in a fixed order: the function section, the scene data when present, and the
 * recorded API calls for the named page when a monitor is available. DebugRecyclerAdapter turns
 * each row's type string into a view type, inflates the matching layout and binds it, reading
 * switch state from SimulatorConfig. Tapping a request row opens a detail screen, and the close
 * button clears the simulator state after a confirm dialog.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.developer.dacu.DacuModel;
import com.alibaba.wireless.launch.developer.dacu.SceneDataModel;
import com.alibaba.wireless.launch.developer.service.DebugFloatIconService;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.monitor.MonitorHeaderManager;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimulatorDebugActivity extends AlibabaBaseLibActivity {

    /**
     * Scene configuration parsed from the "simulatorContent" extra; when it is null the scene
     * section is skipped.
     */
    private DacuModel dacuModel;
    public static final String TITLE_SCENE_DATA = "title_scene_data";
    public static final String TITLE_API_DATA = "title_api_data";
    public static final String TITLE_FUNCTION = "title_function";
    public static final String EXT_YELLOW_BAR = "yellow_bar";
    public static final String EXT_ADV = "adv";
    private static final String TYPE_EXT = "ext";
    private static final String TYPE_TITLE = "title";
    /**
     * Page name from the "activityName" extra. It is the key into the monitor's per-page request
     * records, and when it is empty the API section is left out.
     */
    private String activityName;
    private RecyclerView recyclerView;
    private DebugRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        setContentView(R.layout.debug_layout);
        // Must run before the list is built below, because dacuModel and activityName are read
        // there.
        initIntent();
        recyclerView = (RecyclerView) findViewById(R.id.debug_recylerview);
        adapter = new DebugRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only rows whose type is "jump" (the recorded API requests) react to a tap here; title,
        // extension, switch and plain rows do nothing.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<DataModel>() {
            @Override
            public void onClick(View v, DataModel dataModel) {
                if (dataModel != null && "jump".equals(dataModel.type)) {
                    // Opens the request detail screen through an implicit action and passes the
                    // API name, parameters and response under the extras "api", "apiParam" and
                    // "apiRespone"; the receiving screen must read these exact keys.
                    Intent intent = new Intent("com.alibaba.wireless.action.debuginterfacedetail");
                    intent.putExtra("api", dataModel.name);
                    intent.putExtra("apiParam", dataModel.param);
                    intent.putExtra("apiRespone", dataModel.response);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.btn_close_simulate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSimulate();
            }
        });

        // Rows are shown in insertion order, so each section title must be added just before its
        // items.
        List<DataModel> dataList = new ArrayList<>();
        // Title and extension rows carry a key constant rather than config data, and their type
        // string is what selects the layout in the adapter.
        dataList.add(createExtSwitch("扩展功能", TITLE_FUNCTION, TYPE_TITLE));
        dataList.add(createExtSwitch("模拟开机广告", EXT_ADV, TYPE_EXT));
        // The scene section appears only when the model parsed and has a non-empty scene list. Its
        // header gets one label when getDraft() is the string "true" and the other label for any
        // other value, including null.
        if (dacuModel != null && !CollectionUtil.isEmpty(dacuModel.getSceneData())) {
            dataList.add(
                    createExtSwitch("场景数据 " + ("true".equals(dacuModel.getDraft())?"(灰度)":"(线上)"),
                            TITLE_SCENE_DATA, TYPE_TITLE));

            // Each scene entry's display type is copied straight into type. A value of "switch"
            // gets a switch row, and any empty or unrecognised value falls back to a plain "name :
            // value" row.
            for (SceneDataModel sceneDataModel : dacuModel.getSceneData()) {
                DataModel data = new DataModel();
                data.name = sceneDataModel.getText();
                data.type = sceneDataModel.getDisplayType();
                data.key = sceneDataModel.getKey();
                data.isOpen = sceneDataModel.isOpen();
                data.value = sceneDataModel.getValue();
                dataList.add(data);
            }
        }

        // The API section needs both a page name and a feedback monitor; the records come from the
        // MTOP monitor, grouped by page.
        if (!TextUtils.isEmpty(activityName) && FeedbackMgr.getInstance() != null
                && FeedbackMgr.getInstance().getMonitor() != null) {
            dataList.add(createExtSwitch("API列表", TITLE_API_DATA, TYPE_TITLE));
            MTOPMonitor monitor = (MTOPMonitor) FeedbackMgr.getInstance().getMonitor().
                    findMonitor(MTOPMonitor.class);
            // Looked up by page name, so only requests recorded for this page are listed; a
            // missing or empty list leaves just the section title.
            List<MTOPMonitor.RequestRecord> logList = monitor.recordsByPage.get(activityName);
            if (!CollectionUtil.isEmpty(logList)) {
                for (MTOPMonitor.RequestRecord log : logList) {
                    DataModel data = new DataModel();
                    data.name = log.apiName;
                    data.type = "jump";
                    data.param = log.params;
                    data.response = log.response;
                    dataList.add(data);
                }
            }
        }
        // The adapter receives the finished list once; nothing in this class rebuilds it later.
        adapter.setList(dataList);
    }

    /**
     * Builds a row with only name, type and key set, so isOpen stays false and value, param and
     * response stay null.
     */
    private DataModel createExtSwitch(String title, String key, String type) {
        DataModel data = new DataModel();
        data.name = title;
        data.type = type;
        data.key = key;
        return data;
    }

    /**
     * Asks for confirmation before tearing down; the negative button has no listener, so choosing
     * it changes no simulator state.
     */
    private void closeSimulate() {
        new AlibabaAlertDialog(this)
                .setTitle("大促模拟器")
                .setMessage("确定退出大促模拟器？")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the simulator in order: drop its config, stop the floating debug
                        // icon service, blank the mock header key and value, and then close this
                        // screen.
                        SimulatorConfig.getInstance().clearSimulatorConfig();
                        stopService(new Intent(SimulatorDebugActivity.this, DebugFloatIconService.class));
                        MonitorHeaderManager.getInstance().setMockHeaderKey("");
                        MonitorHeaderManager.getInstance().setMockHeader("");
                        finish();
                    }
                }).setNegativeButton("算了", null).show();
    }

    /**
     * 初始化参数
     */
    private void initIntent() {
        // When there is no intent, both activityName and dacuModel stay null.
        if (getIntent() != null) {
            activityName = getIntent().getStringExtra("activityName");
            dacuModel = JSONObject.parseObject(getIntent().getStringExtra("simulatorContent"),
                    DacuModel.class);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any null link in the chain from FeedbackMgr to its top activity is treated the same as
        // having no top activity.
        if (FeedbackMgr.getInstance() == null
                || FeedbackMgr.getInstance().getActivityMgr() == null
                || FeedbackMgr.getInstance().getActivityMgr().getTopActivity() == null) {
            // 如果当前没有栈顶页面 结束本页
            finish();
        }
    }

    /**
     * One list row. type picks the layout, key is looked up in SimulatorConfig for switch rows,
     * isOpen is the switch default, value is shown by plain rows, and param and response are set
     * only for request rows.
     */
    private static class DataModel {
        public String name;
        public String type;
        public String key;
        public boolean isOpen;
        public String param;
        public String response;
        public String value;
    }

    /**
     * Each of the five holders only caches the views that its layout's binding writes to.
     */
    private class TitleRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public TitleRecyclerViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.debug_item_title_tv);
        }
    }

    private class NormalRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public NormalRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_normal_tv);
        }
    }

    private class SwitchRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public SwitchRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_switch_tv);
            imageView = (ImageView) itemView.findViewById(R.id.debug_item_switch_iv);
        }
    }

    private class JumpRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public JumpRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_jump_tv);
        }
    }

    private class ExtensionRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public ExtensionRecyclerViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.debug_item_extension_btn);
        }
    }

    /**
     * Its int view-type constants share names with the activity's string constants. Inside this
     * class TYPE_TITLE and TYPE_EXT mean the ints, while the rows themselves carry the strings
     * "title" and "ext".
     */
    public class DebugRecyclerAdapter extends BaseRecyclerViewAdapter<DataModel> {
        final private int TYPE_TITLE = 0;
        final private int TYPE_NROMAL = 1;
        final private int TYPE_SWITCH = 2;
        final private int TYPE_JUMP = 3;
        final private int TYPE_EXT = 4;

        public DebugRecyclerAdapter(Context context) {
            super(context);
        }

        /**
         * Maps the row's type string to a view type. A null, empty or unrecognised string gives
         * TYPE_NROMAL, so a scene entry with display type "text" becomes a plain row.
         */
        @Override
        public int getItemViewType(int position) {
            String type = items.get(position).type;

            if (TextUtils.isEmpty(type)) {
                return TYPE_NROMAL;
            }

            int result;
            switch (type) {
                case "title":
                    result = TYPE_TITLE;
                    break;
                case "switch":
                    result = TYPE_SWITCH;
                    break;
                case "jump":
                    result = TYPE_JUMP;
                    break;
                case "ext":
                    return TYPE_EXT;
                default:
                    result = TYPE_NROMAL;
            }
            return result;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case TYPE_SWITCH:
                    View switchItemView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.debug_item_switch_layout, parent, false);
                    viewHolder = new SwitchRecyclerViewHolder(switchItemView);
                    break;
                case TYPE_JUMP:
                    View jumpItemView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.debug_item_jump_layout, parent, false);
                    viewHolder = new JumpRecyclerViewHolder(jumpItemView);
                    break;
                case TYPE_EXT:
                    View extensionView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.debug_item_extension_layout, parent, false);
                    viewHolder = new ExtensionRecyclerViewHolder(extensionView);
                    break;
                case TYPE_TITLE:
                    View titleItemView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.debug_item_title_layout, parent, false);
                    viewHolder = new TitleRecyclerViewHolder(titleItemView);
                    break;
                // TYPE_NROMAL and any other value land here and get the plain layout.
                default:
                    View normalItemView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.debug_item_normal_layout, parent, false);
                    viewHolder = new NormalRecyclerViewHolder(normalItemView);
            }
            return viewHolder;
        }

        /**
         * Chooses the binding by holder class rather than by view type, so the final else handles
         * title holders, the only kind left. Plain rows join name and value with " : ", and a null
         * value prints as "null".
         */
        @Override
        public void bindItemView(RecyclerView.ViewHolder viewHolder, DataModel dataModel) {
            if (viewHolder instanceof JumpRecyclerViewHolder) {
                ((JumpRecyclerViewHolder) viewHolder).textView.setText(dataModel.name);
            } else if (viewHolder instanceof SwitchRecyclerViewHolder) {
                SwitchRecyclerViewHolder holder = (SwitchRecyclerViewHolder) viewHolder;
                holder.textView.setText(dataModel.name);
                ImageView imageSwitch = holder.imageView;
                // A non-empty value stored in SimulatorConfig under the row's key overrides the
                // default. Only "true" selects the switch, so a stored "false" or "1" shows it as
                // off even when isOpen is true.
                if (!TextUtils.isEmpty(SimulatorConfig.getInstance().getConfig().get(dataModel.key))) {
                    imageSwitch.setSelected("true".equals(SimulatorConfig.getInstance().getConfig().
                            get(dataModel.key)));
                } else {
                    // With no stored value, the switch shows the scene entry's own isOpen flag;
                    // rows made by createExtSwitch would show as off.
                    imageSwitch.setSelected(dataModel.isOpen);
                }
            } else if (viewHolder instanceof NormalRecyclerViewHolder) {
                ((NormalRecyclerViewHolder) viewHolder).textView.setText(dataModel.name + " : " + dataModel.value);
            } else if (viewHolder instanceof ExtensionRecyclerViewHolder) {
                ((ExtensionRecyclerViewHolder) viewHolder).tv.setText(dataModel.name);
            } else {
                ((TitleRecyclerViewHolder) viewHolder).tv.setText(dataModel.name);
            }
        }

    }

}

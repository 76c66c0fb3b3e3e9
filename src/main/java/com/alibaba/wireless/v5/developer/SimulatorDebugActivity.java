/*
 * Debug panel for a simulator. It reads an activity name and a JSON simulator payload from the
 * launching intent, then builds one flat list of rows for a RecyclerView. The list always starts
 * with a function title and the mock splash ad row. It adds scene rows from the parsed DacuModel
 * when that model has scene data, and API rows from the MTOP log recorded for that activity when
 * FeedbackMgr and its monitor exist. Each row's type string picks both its layout in
 * DebugRecyclerAdapter and what a tap does. The close button asks for confirmation, then clears
 * SimulatorConfig, stops DebugFloatIconService and finishes.
 */
package com.alibaba.wireless.v5.developer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.developer.dacu.DacuModel;
import com.alibaba.wireless.launch.developer.dacu.SceneDataModel;
import com.alibaba.wireless.v5.developer.mock.SplashViewMock;
import com.alibaba.wireless.v5.developer.service.DebugFloatIconService;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimulatorDebugActivity extends V5BaseActivity {

    /**
     * Title and ext rows carry these strings in DataModel.key. Only switch rows read key when
     * bound, so these values are not read back in this file.
     */
    public static final String TITLE_SCENE_DATA = "title_scene_data";
    public static final String TITLE_FUNCTION = "title_function";
    public static final String TITLE_API_DATA = "title_api_data";
    public static final String EXT_ADV = "adv";
    public static final String EXT_YELLOW_BAR = "yellow_bar";

    /**
     * These are the row type strings. The adapter declares int constants with the same names,
     * which shadow these inside DebugRecyclerAdapter, so the adapter matches the literals "title"
     * and "ext" instead.
     */
    private static final String TYPE_TITLE = "title";
    private static final String TYPE_EXT = "ext";
    private RecyclerView recyclerView;
    private DebugRecyclerAdapter adapter;
    private String activityName;
    private DacuModel dacuModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        setContentView(R.layout.debug_layout);

        // Must run before the rows are built below, because both optional sections depend on
        // dacuModel and activityName being set from the intent.
        initIntent();

        recyclerView = (RecyclerView) findViewById(R.id.debug_recylerview);
        adapter = new DebugRecyclerAdapter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Taps only act on ext and jump rows. Title, switch and normal rows are ignored here, so
        // switch rows show a state but are not toggled in this file.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<DataModel>() {
            @Override
            public void onClick(View view, DataModel dataModel) {
                if (dataModel != null) {
                    if ("ext".equals(dataModel.type)) {
                        SplashViewMock splashViewMock = new SplashViewMock();
                        splashViewMock.mockAdv(SimulatorDebugActivity.this);
                    } else if ("jump".equals(dataModel.type)) {
                        // The detail screen is reached by an implicit action. It receives the
                        // row's API name, request params and response under the keys api, apiParam
                        // and apiRespone.
                        Intent intent = new Intent("com.alibaba.wireless.action.debuginterfacedetail");
                        intent.putExtra("api", dataModel.name);
                        intent.putExtra("apiParam", dataModel.param);
                        intent.putExtra("apiRespone", dataModel.response);
                        startActivity(intent);
                    }
                }
            }
        });


        findViewById(R.id.btn_close_simulate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSimulate();
            }
        });

        // Row order is display order: function title, adv row, then the optional scene section,
        // then the optional API section.
        List<DataModel> dataModelList = new ArrayList<>();
        //扩展功能
        DataModel extensionDataModel = createExtSwitch("扩展功能", TITLE_FUNCTION, TYPE_TITLE);
        dataModelList.add(extensionDataModel);
        DataModel advSwitchDataModel = createExtSwitch("模拟开机广告", EXT_ADV, TYPE_EXT);
        dataModelList.add(advSwitchDataModel);

        if (dacuModel != null && !CollectionUtil.isEmpty(dacuModel.getSceneData())) {
            //场景数据
            DataModel sceneDataDataModel = createExtSwitch("场景数据 " + ("true".equals(dacuModel.getDraft()) ? "(灰度)" : "(线上)"), TITLE_SCENE_DATA, TYPE_TITLE);
            dataModelList.add(sceneDataDataModel);

            for (SceneDataModel sceneDataModel : dacuModel.getSceneData()) {
                DataModel dataModel = new DataModel();
                dataModel.name = sceneDataModel.getText();
                // Scene rows take their type from the payload's display type, so that value picks
                // the layout. "switch" gives a switch row, while a null or unknown value gives a
                // normal text row. param and response stay null for these rows.
                dataModel.type = sceneDataModel.getDisplayType();
                dataModel.key = sceneDataModel.getKey();
                dataModel.isOpen = sceneDataModel.isOpen();
                dataModelList.add(dataModel);
            }
        }


        // The API section needs a non-empty activity name and a FeedbackMgr with a monitor. Its
        // title is added even when the activity has no logged calls.
        if (!TextUtils.isEmpty(activityName) && FeedbackMgr.getInstance() != null && FeedbackMgr.getInstance().getMonitor() != null) {
            DataModel apiDataDataModel = createExtSwitch("API列表", TITLE_API_DATA, TYPE_TITLE);
            dataModelList.add(apiDataDataModel);
            // Each logged MTOP call for this activity becomes a jump row, carrying its name,
            // params and response for the detail screen.
            List<MTOPMonitor.MTOPLog> mtopLogList = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class).getActivityLog(activityName);
            if (!CollectionUtil.isEmpty(mtopLogList)) {
                for (MTOPMonitor.MTOPLog mtopLog : mtopLogList) {
                    DataModel dataModel = new DataModel();
                    dataModel.name = mtopLog.apiName;
                    dataModel.type = "jump";
                    dataModel.param = mtopLog.params;
                    dataModel.response = mtopLog.respone;
                    dataModelList.add(dataModel);
                }
            }
        }
        // The list is handed over once and nothing here updates it later, so the rows reflect the
        // state at creation time.
        adapter.setList(dataModelList);
    }


    /**
     * Builds any plain row: extType goes into key and type selects the layout. isOpen stays false,
     * and param and response stay null.
     */
    private DataModel createExtSwitch(String name, String extType, String type) {
        DataModel dataModel = new DataModel();
        dataModel.name = name;
        dataModel.type = type;
        dataModel.key = extType;
        return dataModel;
    }

    private void closeSimulate() {
        new AlibabaAlertDialog(this)
                .setTitle("大促模拟器")
                .setMessage("确定退出大促模拟器？")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The config is cleared before the floating icon service is stopped and
                        // the panel finishes. The negative button has no listener.
                        SimulatorConfig.getInstance().clearSimulatorConfig();
                        stopService(new Intent(SimulatorDebugActivity.this, DebugFloatIconService.class));
                        finish();
                    }
                })
                .setNegativeButton("算了", null)
                .show();
    }

    /**
     * 给切面的原activityName 给他 还有模拟大促串
     */
    private void initIntent() {
        // activityName selects whose MTOP log is listed. simulatorContent is parsed by fastjson
        // into DacuModel, and onCreate null-checks dacuModel before using it.
        if (getIntent() != null) {
            activityName = getIntent().getStringExtra("activityName");
            String simulatorContent = getIntent().getStringExtra("simulatorContent");
            dacuModel = JSONObject.parseObject(simulatorContent, DacuModel.class);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When stopped, the panel finishes itself if FeedbackMgr, its activity manager or the
        // reported top activity is missing; otherwise it stays.
        if ((FeedbackMgr.getInstance() == null) ||
                (FeedbackMgr.getInstance().getActivityMgr() == null) ||
                FeedbackMgr.getInstance().getActivityMgr().getTopActivity() == null) {
            finish();
        }
    }

    /**
     * One list row. type picks the layout and the tap behaviour. key is the SimulatorConfig key
     * read by switch rows, and isOpen is their fallback state. param and response are filled only
     * for jump rows.
     */
    private static class DataModel {
        public String name;
        public String type;
        public String key;
        public boolean isOpen;
        public String param;
        public String response;

    }


    /**
     * Maps each row's type string to one of five int view types, then binds the row's name, plus
     * the resolved selected state for switch rows.
     */
    class DebugRecyclerAdapter extends BaseRecyclerViewAdapter<DataModel> {

        private final int TYPE_TITLE = 0;
        private final int TYPE_NROMAL = 1;
        private final int TYPE_SWITCH = 2;
        private final int TYPE_JUMP = 3;
        private final int TYPE_EXT = 4;

        public DebugRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // A row's type can be null with scene rows; such rows use the normal layout, since
            // switching on a null String would throw NullPointerException.
            if (dataList.get(position).type == null) {
                return TYPE_NROMAL;
            }
            // Matches are exact and case-sensitive; any other non-null string falls through to the
            // normal layout.
            switch (dataList.get(position).type) {
                case "title":
                    return TYPE_TITLE;
                case "switch":
                    return TYPE_SWITCH;
                case "jump":
                    return TYPE_JUMP;
                case "ext":
                    return TYPE_EXT;
            }
            return TYPE_NROMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            RecyclerView.ViewHolder viewHolder;
            // Each view type inflates its own layout and holder. The default branch also serves
            // TYPE_NROMAL, so any other int gets a normal row.
            switch (viewType) {
                case TYPE_TITLE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_title_layout, parent, false);
                    viewHolder = new TitleRecyclerViewHolder(view);
                    break;
                case TYPE_SWITCH:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_switch_layout, parent, false);
                    viewHolder = new SwitchRecyclerViewHolder(view);
                    break;
                case TYPE_JUMP:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_jump_layout, parent, false);
                    viewHolder = new JumpRecyclerViewHolder(view);
                    break;

                case TYPE_EXT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_extension_layout, parent, false);
                    viewHolder = new ExtensionRecyclerViewHolder(view);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_normal_layout, parent, false);
                    viewHolder = new NormalRecyclerViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        protected void bindDataToItemView(RecyclerView.ViewHolder holder, DataModel data) {
            // Dispatch is by holder class, matching the classes created in onCreateViewHolder. The
            // final branch casts to TitleRecyclerViewHolder, which holds because the other four
            // holder kinds are tested first.
            if (holder instanceof JumpRecyclerViewHolder) {
                ((JumpRecyclerViewHolder) holder).textView.setText(data.name);
            } else if (holder instanceof SwitchRecyclerViewHolder) {
                ((SwitchRecyclerViewHolder) holder).textView.setText(data.name);
                ImageView imageView = ((SwitchRecyclerViewHolder) holder).imageView;
                // A non-empty SimulatorConfig value under the row's key overrides the payload:
                // "true" selects the image and any other text deselects it. Only an empty or
                // missing value falls back to isOpen. For example, config "false" with isOpen true
                // shows the image unselected. The stored value is cast to CharSequence.
                if(!TextUtils.isEmpty((CharSequence) SimulatorConfig.getInstance().getConfig().get(data.key))){
                    imageView.setSelected("true".equals(SimulatorConfig.getInstance().getConfig().get(data.key)));
                }else{
                    imageView.setSelected(data.isOpen);
                }
            } else if (holder instanceof NormalRecyclerViewHolder) {
                ((NormalRecyclerViewHolder) holder).textView.setText(data.name);
            } else if (holder instanceof ExtensionRecyclerViewHolder) {
                ((ExtensionRecyclerViewHolder) holder).tv.setText(data.name);
            } else {
                ((TitleRecyclerViewHolder) holder).tv.setText(data.name);
            }
        }
    }

    /**
     * Holds the text of section header rows.
     */
    private class TitleRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public TitleRecyclerViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.debug_item_title_tv);
        }
    }

    /**
     * Holds the label of the ext row, found by the extension layout's button id.
     */
    private class ExtensionRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public ExtensionRecyclerViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.debug_item_extension_btn);
        }
    }

    private class NormalRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public NormalRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_normal_tv);
        }
    }

    /**
     * Switch rows hold both a label and an image whose selected state shows the resolved switch
     * value.
     */
    private class SwitchRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TextView textView;

        public SwitchRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_switch_tv);
            imageView = (ImageView) itemView.findViewById(R.id.debug_item_switch_iv);
        }
    }

    /**
     * Holds the API name label of jump rows.
     */
    private class JumpRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public JumpRecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.debug_item_jump_tv);
        }
    }

}

package com.alibaba.wireless.common.modules.diagnose;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.List;

/**
 * Receives batched diagnose commands from the spacex group named below and forwards them to
 * DiagnoseService.
 */
public class DiagnoseCommandListener implements SpacexBizGroupListener {

    public static final String DIAGNOSE_COMMAND_GROUP = "hygeaAndroidGroup";

    public static final String DIAGNOSE_COMMAND_DATA_KEY = "BatchCmd";

    private DiagnoseService diagnoseService;

    public DiagnoseCommandListener() {
        diagnoseService = ServiceManager.get(DiagnoseService.class);
    }

    @Override
    public void onDataChange(JSON commandArrayJson) {
        if (commandArrayJson != null) {
            List<DCommand> commandList = null;

            // A parse failure is logged and the whole batch is dropped. No partial list is
            // executed.
            try {
                commandList = JSON.parseObject(commandArrayJson.toJSONString(), new TypeReference<List<DCommand>>() {
                });
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "commandList parse error!");
            }

            if (commandList != null) {
                for (DCommand command : commandList) {
                    // Every command in this path is marked as batch before execution.
                    command.setBatchCommand(true);
                }

                diagnoseService.executeCommand(commandList);
            }
        }
    }
}

/*
 * Receives pushes for a Spacex business group and parses each payload as a list of diagnose
 * commands. It marks every command as a batch command and hands the whole list to DiagnoseService
 * in a single call. The two constants name the group and the data key the pushes are tied to. The
 * service is looked up once, when the listener is constructed.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.List;

public class DiagnoseCommandListener implements SpacexBizGroupListener {


    private DiagnoseService diagnoseService;
    public static final String DIAGNOSE_COMMAND_DATA_KEY = "BatchCmd";
    public static final String DIAGNOSE_COMMAND_GROUP = "hygeaAndroidGroup";

    static {
        Dog.watch(510, "com.alibaba.wireless:alibaba_launcher_biz");
        Dog.watch(51, "com.alibaba.wireless:service_shell");
    }

    public DiagnoseCommandListener() {
        diagnoseService = ServiceManager.get(DiagnoseService.class);
    }

    @Override
    public void onDataChange(JSON data) {
        if (data == null) {
            return;
        }
        List<DCommand> commandList = null;
        try {
            // The payload is serialized back to text and reparsed, so that fastjson can build
            // typed DCommand objects. A parse failure is only logged and leaves commandList null.
            commandList = JSON.parseObject(data.toJSONString(), new TypeReference<List<DCommand>>() {
            });
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "commandList parse error!");
        }
        // A null payload or a failed parse ends here, and no command runs. An empty list still
        // reaches executeCommand.
        if (commandList == null) {
            return;
        }
        for (DCommand command : commandList) {
            command.setBatchCommand(true);
        }
        diagnoseService.executeCommand(commandList);
    }
}

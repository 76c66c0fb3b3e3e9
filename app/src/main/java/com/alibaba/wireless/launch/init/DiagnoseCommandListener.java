/*
 * Takes JSON delivered to a biz-group listener and converts it into a list of DCommand objects. It
 * marks each command as a batch command and passes the whole list to the DiagnoseService taken
 * from ServiceManager. Null input or a failed parse ends the call without executing anything.
 */
package com.alibaba.wireless.launch.init;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.List;

public class DiagnoseCommandListener implements SpacexBizGroupListener {

	public static final String DIAGNOSE_COMMAND_GROUP = "hygeaAndroidGroup";
	public static final String DIAGNOSE_COMMAND_DATA_KEY = "BatchCmd";

	/**
	 * Looked up once, when the listener is constructed; onDataChange uses it without a null check.
	 */
	private DiagnoseService diagnoseService = ServiceManager
			.get(DiagnoseService.class);

	@Override
	public void onDataChange(JSON json) {
		if (json == null) {
			return;
		}

		List<DCommand> commandList = null;
		try {
			// Re-serialises the incoming JSON and parses that text as a list of DCommand. If
			// parsing throws, the error is only logged and commandList stays null.
			commandList = JSON.parseObject(json.toJSONString(),
					new TypeReference<List<DCommand>>() {
					});
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),"commandList parse error!");
		}

		// Also covers input that parses successfully to null.
		if (commandList == null)
			return;

		for (DCommand command : commandList) {
			command.setBatchCommand(true);
		}

		diagnoseService.executeCommand(commandList);
	}

}

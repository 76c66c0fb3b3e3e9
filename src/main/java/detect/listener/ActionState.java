/*
 * Starts each requested action when message 4 arrives with its ABDetectType, opening the
 * ACTION_BEGIN phase that ActionCheckState waits for.
 */
package detect.listener;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;

import detect.dispatch.DetectEvent;

public class ActionState extends BaseState2 {
	public ActionState(DetectStateMachine machine) {
		super(machine);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// A message without a type is still consumed but starts nothing.
			if (msg.obj != null) {
				ABDetectType actionType = (ABDetectType) msg.obj;
				beginAction(actionType);
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// Leaving before the action reached ACTION_END discards the collected action results.
		if (getPhase() != ABDetectPhase.ACTION_END) {
			getResult().getActionList().clear();
		}
	}

	/**
	 * 开始一个动作
	 * 
	 * @param actionType
	 */

	private void beginAction(ABDetectType actionType) {
		setPhase(ABDetectPhase.ACTION_BEGIN);
		machine.setActionResult(new ABActionResult());
		machine.getActionResult().setActionType(actionType.getValue());
		// The new result is added to the overall result before event 5 is sent, so it is already
		// in the list at that point.
		getResult().addActionResult(machine.getActionResult());
		final DetectEvent session = new DetectEvent(
			actionType, machine.getProgress(), machine.getTotal()
		);
		// 派发动作开始的状态
		machine.sendEvent(5, session);
		machine.setActionType(actionType, true, true);
	}

}

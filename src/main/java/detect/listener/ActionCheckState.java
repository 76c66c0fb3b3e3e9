/*
 * Handles the end of a liveness action on message 5. It closes the ACTION_BEGIN phase, stores the
 * frame's result and validates the frame when required, then announces completion as event 6. Once
 * all actions are done it finishes or reports an error; otherwise, after 100 ms, it requests the
 * current action with message 4 while the machine still runs.
 */
package detect.listener;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;

import detect.base.ActionFrame;
import detect.dispatch.DetectEvent;

public class ActionCheckState extends BaseState2 {
	public ActionCheckState(DetectStateMachine machine) {
		super(machine);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			handleActionResult((ActionFrame) msg.obj);
			return true;
		default:
			return false;
		}
	}

	private void scheduleCheck() {
		final ABDetectType currentType = machine.getCurrentAction();
		if (currentType == ABDetectType.DONE) {
			// When every action is done, a remaining retry finishes with 887, while none left
			// reports -10212, which DetectManager lists as a retry code.
			if (machine.hasRetryLeft()) {
				machine.finish(887);
			} else {
				errorReporter.onError(-10212);
			}
		}
		machine.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentType != ABDetectType.DONE && machine.isRunning()) {
					machine.sendMessage(4, currentType);
				}
			}
		}, 100);
	}

	/**
	 * 处理动作结束时的结果
	 * 
	 * @param activeFrame
	 */
	private void handleActionResult(ActionFrame activeFrame) {
		// Only the first end message after ACTION_BEGIN is handled; repeats are ignored because
		// the phase is already ACTION_END.
		if (getPhase() != ABDetectPhase.ACTION_BEGIN) {
			return;
		}
		setPhase(ABDetectPhase.ACTION_END);
		ABActionResult actionResult = machine.getActionResult();
		if (actionResult != null) {
			actionResult.setEcResult(activeFrame.getEcResult());
		}

		// Validation runs when there is no current frame or when the frame field's detect type is
		// one of the four blink and mouth types; a failed check reports -10212 and stops here.
		if (machine.getCurrentFrame() == null ||
			frame.getDetectType() == ABDetectType.BLINK ||
			frame.getDetectType() == ABDetectType.MOUTH ||
			frame.getDetectType() == ABDetectType.BLINK_STILL ||
			frame.getDetectType() == ABDetectType.MOUTH_STILL) {
			// 动作校验
			if (!machine.isFrameValid()) {
				errorReporter.onError(-10212);
				return;
			} else {
				machine.prepareCheck();
				machine.finishCheck();
				machine.setActionFrame(activeFrame);
			}
		}
		final DetectEvent session = new DetectEvent(
			machine.getCurrentAction(), machine.getProgress(), machine.getTotal()
		);
		// 通知派发消息动作完成
		machine.sendEvent(6, session);
		machine.addActionResult(actionResult);

		machine.finishAction();
		scheduleCheck();
	}
}

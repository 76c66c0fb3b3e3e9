/*
 * Closes the adjust step on message 3. From ADJUST_BEGIN it moves to ADJUST_END and keeps the
 * frame and its result. When no actions are configured, it finishes with 887 and may open a timed
 * capture window.
 */
package detect.listener;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;

import detect.base.ActionFrame;

/**
 * 调整状态分发后
 */
public class AdjustEndState extends BaseState2 {
	public AdjustEndState(DetectStateMachine machine) {
		super(machine);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			handleAdjustResult((ActionFrame) msg.obj);
			return true;
		default:
			return false;
		}
	}

	private void handleAdjustResult(ActionFrame adjustResult) {
		// Messages arriving outside ADJUST_BEGIN are dropped, so the step is handled once.
		if (getPhase() != ABDetectPhase.ADJUST_BEGIN) {
			return;
		}
		setPhase(ABDetectPhase.ADJUST_END);
		machine.setActionFrame(adjustResult);
		ALBiometricsResult result = getResult();
		if (result != null) {
			result.getAdjustAction().setEcResult(adjustResult.getEcResult());
		}
		machine.setCapturedCount(4);
		if (bizConfig.getBiometricsConfig().getActionCount() == 0) {
			machine.finish(887);
        }
		// The capture window needs zero actions, a waiting view and more than one image; it stamps
		// the current time as its start and turns capturing on.
		if (bizConfig.getBiometricsConfig().getActionCount() == 0 && bizConfig.getBiometricsConfig().isNeedDisplayWaitingView() && bizConfig.getBiometricsConfig().getImageCount() > 1) {
			machine.setStartTime(System.currentTimeMillis());
			machine.setStatus(1);
			machine.setCapturing(true);
		}
	}
}

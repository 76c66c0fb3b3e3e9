/*
 * Starts the adjust step on message 2 and leaves other messages unhandled.
 */
package detect.listener;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

public class PrepareState extends BaseState2 {
	public PrepareState(DetectStateMachine machine) {
		super(machine);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			beginAdjust();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	private void beginAdjust() {
		// ADJUST_BEGIN is the phase AdjustEndState requires before it accepts message 3; the
		// action type is set to KEEP_STILL with both flags off.
		setPhase(ABDetectPhase.ADJUST_BEGIN);
		machine.setActionType(ABDetectType.KEEP_STILL, false, false);
		machine.setCapturedCount(3);
	}
}

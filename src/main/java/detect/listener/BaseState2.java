/*
 * Common base for the detection states. It captures the machine's session, config, frame and error
 * reporter once at construction. Its helpers forward phase, result, transition and message calls
 * to the machine.
 */
package detect.listener;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;

import detect.DetectSession;
import detect.base.DetectorBase;
import detect.listener.machine.MachineState;
import detect.listener.machine.StateTransition;

public abstract class BaseState2 extends MachineState {
	public static final String TAG = "StateMachine";
	public DetectStateMachine machine;
	public DetectorBase frame;
	public BoundItemClickListener errorReporter;
	public RPBizConfig bizConfig;
	public DetectSession session;

	/**
	 * The session is read before the config because the config comes from it; later reassignments
	 * of the machine's frame or reporter are not seen through these fields.
	 */
	public BaseState2(DetectStateMachine machine) {
		this.machine = machine;
		this.session = machine.getSession();
		this.bizConfig = session.getConfig();
		this.frame = machine.getFrame();
		this.errorReporter = machine.getErrorReporter();
	}

	public final void postState(final StateTransition stateTransition) {
		machine.transition(stateTransition);
	}

	public void setPhase(ABDetectPhase phase) {
		machine.setPhase(phase);
	}

	public final void sendMessage(Message msg) {
		machine.dispatchMessage(msg);
	}

	public ABDetectPhase getPhase() {
		return machine.getPhase();
	}

	public ALBiometricsResult getResult() {
		return machine.getBiometricsResult();
	}
}

package detect.listener.machine;

import android.os.Message;

/**
 * One state of a state machine: while it is the current state the machine hands it its messages,
 * and it is told when the machine leaves it.
 */
public abstract class MachineState {
    /** @return true when this state handled the message */
    public abstract boolean handleMessage(Message msg);

    /** Called when the machine leaves this state; a state has nothing to release by default. */
    public void onExit() {
    }
}

/*
 * A base class for objects that move between enum states. Callers record a requested state, and
 * the subclass is told through notifyStateChangeRequest whenever that differs from the current
 * state. The subclass then runs onStateChangeRequest, which performs the change in doStateChange.
 * While a change runs the current state is null. doStateChangeEnd stores the result, re-checks the
 * request and wakes any threads blocked in requestStateAndWait.
 */
package com.duanqu.util;

import java.util.Arrays;
import java.util.List;

public abstract class StateTracker<State extends Enum<State>> {
    private State _RequestedState;
    private State _CurrentState;

    protected StateTracker(State initial_state) {
        _CurrentState = initial_state;
        _RequestedState = initial_state;
    }

    protected final State getCurrentState() {
        return _CurrentState;
    }

    protected final State getRequestedState() {
        return _RequestedState;
    }

    protected abstract void notifyStateChangeRequest(boolean is_request_resubmit);

    protected final void requestState(State e) {
        requestState_l(e, true);
    }

    @SafeVarargs
    protected final synchronized void requestStateAndWait(State... es) {
        // Only the first state is requested, and the others also end the wait. Passing no states
        // throws ArrayIndexOutOfBoundsException.
        requestState_l(es[0], true);

        final List<State> list = Arrays.asList(es);
        while (!list.contains(_CurrentState)) {
            ThreadUtil.wait(this);
        }
    }

    protected abstract State doStateChange(State from, State to);

    protected final void onStateChangeRequest() {
        State current_state = doStateChangeBegin();
        // Runs outside the lock, so other threads can still request states while the change is in
        // progress.
        current_state = doStateChange(current_state, _RequestedState);
        doStateChangeEnd(current_state);
    }

    protected final synchronized State doStateChangeBegin() {
        junit.framework.Assert.assertNotNull(_CurrentState);
        final State current_state = _CurrentState;
        _CurrentState = null;
        return current_state;
    }

    protected final synchronized void doStateChangeEnd(State e) {
        junit.framework.Assert.assertNull(_CurrentState);
        _CurrentState = e;

        // A request made during the change may not match the new state, so this notifies again
        // with is_request_resubmit false to start another round.
        requestState_l(_RequestedState, false);

        notifyAll();
    }


    private void requestState_l(State e, boolean is_explicit) {
        _RequestedState = e;
        if (_CurrentState != e) {
            notifyStateChangeRequest(is_explicit);
        }
    }

}

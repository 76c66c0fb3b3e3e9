/*
 * Drives a GraphicsContext and a list of LifeCycleAware elements through a three-state machine
 * built on StateTracker. IDLE means stopped, STARTING means the context was started but attaching
 * failed, and STARTED means attached. STARTED is the only state in which draw requests reach the
 * elements. doStateChange makes the requested transition by starting, attaching, detaching and
 * stopping in a fixed order, and returns the state actually reached. Elements must be added while
 * idle, and setGC must be called before the session starts.
 */
package com.duanqu.egl;

import com.duanqu.util.StateTracker;

import java.util.ArrayList;

import junit.framework.Assert;

public
abstract class RenderSession extends StateTracker implements GraphicsContext.Callback
{

    protected enum State
    {
        IDLE,
        STARTING,
        STARTED,
    }

    private final ArrayList<LifeCycleAware> _ElementList = new ArrayList<LifeCycleAware>();

    private GraphicsContext _GC;

    public RenderSession()
    {
        super(State.IDLE);
    }

    public GraphicsContext getGC()
    {
        return _GC;
    }

    public void setGC(final GraphicsContext gc)
    {
        _GC = gc;
    }

    public void start()
    {
        requestState(State.STARTED);
    }

    public void stop()
    {
        requestStateAndWait(new State[]{State.IDLE});
    }

    @Override
    protected final void notifyStateChangeRequest(final boolean is_explicit)
    {
        // While the session sits in STARTING, only requests with is_explicit true reach the
        // subclass; others are dropped, so a failed attach is retried only on an explicit request.
        if (getCurrentState() != State.STARTING || is_explicit)
        {
            notifyStateChangeRequest();
        }
    }

    protected abstract void notifyStateChangeRequest();

    public void addElement(final LifeCycleAware el)
    {
        // Both asserts keep the list unchanged while a transition might be iterating over it.
        Assert.assertEquals(State.IDLE, getCurrentState());
        Assert.assertEquals(State.IDLE, getRequestedState());
        _ElementList.add(el);
    }

    private void doStart()
    {
        _GC.start(this);

        for (LifeCycleAware el : _ElementList)
        {
            el.onStart(this);
        }
    }

    private boolean doAttach()
    {
        // On RESULT_ERROR no element hears onAttach, and callers stay in or fall back to STARTING.
        final int rv = _GC.attachContext();
        final boolean new_context;
        switch(rv)
        {
        case GraphicsContext.RESULT_ERROR:
            return false;
        case GraphicsContext.RESULT_CONTEXT_CREATED:
            new_context = true;
            break;
        case GraphicsContext.RESULT_CONTEXT_ATTACHED:
            new_context = false;
            break;
        default:
            return (Boolean) com.duanqu.util.Assert.failWith("invalid result: " + rv);
        }

        for (LifeCycleAware el : _ElementList)
        {
            el.onAttach(this, new_context);
        }

        return true;
    }

    private void doDetach()
    {
        for (LifeCycleAware el : _ElementList)
        {
            el.onDetach(this);
        }
    }

    private void doStop()
    {
        // Elements stop before the context does, the reverse of doStart.
        for (LifeCycleAware el : _ElementList)
        {
            el.onStop(this);
        }

        _GC.stop();
    }

    protected void onDrawRequest()
    {
        if (getCurrentState() == State.STARTED)
        {
            for (LifeCycleAware el : _ElementList)
            {
                el.onDrawRequired(this);
            }
        }
    }

    @Override
    protected Enum doStateChange(final Enum current, final Enum requested)
    {
        return doStateChange((State) current, (State) requested);
    }

    protected State doStateChange(final State current, final State requested)
    {
        switch(requested)
        {
        case IDLE:
            switch (current)
            {
            case STARTING:
                // The session never attached, so there is nothing to detach.
                doStop();
                return State.IDLE;

            case STARTED:
                doDetach();
                doStop();
                return State.IDLE;
            }
            break;

        case STARTED:
            switch (current)
            {
            case IDLE:
                doStart();
                // If attaching fails the session stays STARTING, and a later request retries only
                // the attach, not doStart.
                return doAttach() ? State.STARTED
                        : State.STARTING;

            case STARTING:
                return doAttach() ? State.STARTED
                        : State.STARTING;
            }
            break;
        }
        // Any other pair, such as IDLE to IDLE or STARTED to STARTED, is rejected here.
        return (State) com.duanqu.util.Assert.failWith("invalid transition: " + current + " -> " + requested);
    }


    protected final void onConfigurationChange()
    {

        State result = (State)doStateChangeBegin();

        switch (result)
        {
        case STARTING:
            if (doAttach())
            {
                result = State.STARTED;
            }
            else
            {
                result = State.STARTING;
            }
            break;
        case STARTED:
            // Elements are detached first so each sees onDetach before the new onAttach; an IDLE
            // result passes through unchanged.
            doDetach();
            if (doAttach())
            {
                result = State.STARTED;
            }
            else
            {
                result = State.STARTING;
            }
            break;
        default:
            break;
        }

        doStateChangeEnd(result);
    }

}

/*
 * Runs queued commands and draws on the render thread for a Renderer, acting as the LifeCycleAware
 * element that forwards session callbacks to it. Any thread may call execute or requestDraw. Both
 * update shared state under this object's lock and call notifyDraw_l when a wake-up is needed.
 * When the session calls onDrawRequired, executeOnRenderThread drains the command queue and then
 * draws once if a draw was requested, acting on the Renderer's result code.
 */
package com.duanqu.egl;

import com.duanqu.util.Assert;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * The render delegate, which also associates with a java thread
 */
public abstract
class RenderExecutor implements LifeCycleAware, Executor
{

    private final Queue<Runnable> _CommandQueue = new LinkedList<Runnable>();

    private final ArrayList<Runnable> _BatchCommand = new ArrayList<Runnable>();

    private boolean _DrawRequested;

    private Renderer _Renderer;
    private GraphicsContext _GC;

    public void setRenderer(final Renderer renderer)
    {
        _Renderer = renderer;
    }

    @Override
    public void onStart(final RenderSession session)
    {
        _Renderer.onStart(session);
    }

    @Override
    public void onAttach(final RenderSession session, final boolean new_context)
    {
        _GC = session.getGC();
        _Renderer.onAttach(session, new_context);
    }

    @Override
    public void onDrawRequired(final RenderSession session)
    {
        executeOnRenderThread();
    }

    @Override
    public void onDetach(final RenderSession session)
    {
        _GC = null;
        _Renderer.onDetach(session);
    }

    @Override
    public void onStop(final RenderSession session)
    {
        _Renderer.onStop(session);
    }

    @Override
    public synchronized void execute(final Runnable command)
    {
        final boolean empty = _CommandQueue.isEmpty();
        _CommandQueue.add(command);
        // Signals only when the queue goes from empty to non-empty with no draw pending, since an
        // earlier signal will already drain the whole queue.
        if (empty && ! _DrawRequested)
        {
            notifyDraw_l();
        }
    }

    public synchronized void requestDraw()
    {
        if ( ! _DrawRequested)
        {
             _DrawRequested = true;
            notifyDraw_l();
        }
    }

    protected abstract void notifyDraw_l();

    protected void executeOnRenderThread()
    {
        // With no attached context nothing runs; queued commands wait for a later call after
        // onAttach.
        if (_GC == null)
        {
            return;
        }

        while (true)
        {
            synchronized (this)
            {
                if (_CommandQueue.isEmpty())
                {
                    break;
                }
                _BatchCommand.addAll(_CommandQueue);
                _CommandQueue.clear();
            }

            // Commands run outside the lock so other threads can keep queuing, and anything a
            // command queues is picked up on the next pass of the loop.
            for (Runnable c : _BatchCommand)
            {
                c.run();
            }
            _BatchCommand.clear();
        }

        final boolean draw;

        synchronized (this)
        {
            draw = _DrawRequested;
            _DrawRequested = false;
        }

        if ( ! draw)
        {
            return;
        }

        final int rv = _Renderer.draw();

        switch(rv)
        {
        case Renderer.ACTION_CANCEL:
            break;
        case Renderer.ACTION_PRESENT:
            final boolean succ = _GC.swapBuffers();
            if ( ! succ)
            {
                // A failed swap drops the context, so later calls skip all work until the next
                // onAttach.
                _GC = null;
            }
            break;
        case Renderer.ACTION_AGAIN:
            // The flag was just cleared, so this sets it again and signals for another pass.
            requestDraw();
            break;
        default:
            Assert.failWith("Invalid onDraw result: " + rv);
            break;
        }
    }

}

/*
 * A Tracker whose throwable, message and event hooks discard everything passed to them, so nothing
 * sent through these hooks reaches a reporting service.
 */
package com.taobao.taopai.tracking;

public final class NullTracker
        extends Tracker
{
    @Override
    public void guardedSendThrowable(int code, Throwable throwable, String category, String message)
    {
        // ignored
    }

    @Override
    protected void guardedSendMessage(String category, String message, Throwable throwable, String script)
    {
        // ignored
    }


    @Override
    protected void guardedSendEvent(String pageName, String... args)
    {
        // ignored
    }
}

/*
 * Contract that RenderSession drives: start with a Callback, attachContext returning one of the
 * RESULT codes, swapBuffers after a presented frame, then detachContext and stop.
 */
package com.duanqu.egl;

public
interface GraphicsContext
{

    public static final
    int RESULT_ERROR            = -1,
        RESULT_CONTEXT_CREATED  = 0,
        RESULT_CONTEXT_ATTACHED = 1;

    public
    void start(final GraphicsContext.Callback command);

    public
    void stop();

    public
    int attachContext();

    public
    boolean swapBuffers();

    public
    void detachContext();

    public
    interface Callback
    {
        public
        void notifyDraw(final GraphicsContext gc);

        public
        void notifyConfigurationChange(final GraphicsContext gc);

    }

}

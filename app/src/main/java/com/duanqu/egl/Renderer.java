/*
 * Adds a draw call whose result tells RenderExecutor to present, cancel or draw again.
 */
package com.duanqu.egl;

public
interface Renderer extends LifeCycleAware
{

     public int ACTION_AGAIN   = -1,
               ACTION_PRESENT = 1,
               ACTION_CANCEL  = 0;

    public int draw();

}

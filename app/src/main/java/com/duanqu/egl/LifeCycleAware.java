/*
 * Callbacks RenderSession makes on each element: onStart, onAttach, repeated onDrawRequired,
 * onDetach, onStop. onAttach can recur after a reattach.
 */
package com.duanqu.egl;

public
interface LifeCycleAware
{

    public void onStart(final RenderSession session);

    public void onAttach(final RenderSession session, final boolean new_context);

    public void onDrawRequired(final RenderSession session);

    public void onDetach(final RenderSession session);

    public void onStop(final RenderSession session);

}

// Stand-in for the pull-to-refresh library's PtrUIHandlerHook: takes over the end of a refresh (run() shows
// a result, say) and hands it back with resume().
package in.srain.cube.views.ptr;

public abstract class PtrUIHandlerHook implements Runnable {
    private Runnable resumeAction;

    void takeOver(Runnable resumeAction) {
        this.resumeAction = resumeAction;
        run();
    }

    public void resume() {
        Runnable action = resumeAction;
        resumeAction = null;
        if (action != null) {
            action.run();
        }
    }
}

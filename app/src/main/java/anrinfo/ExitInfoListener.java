package anrinfo;

/** Told once the exit info fetcher has looked up and cached the current process's exit record. */
public interface ExitInfoListener {
    void onExitInfoReady();
}

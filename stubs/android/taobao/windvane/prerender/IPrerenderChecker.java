package android.taobao.windvane.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.prerender.IPrerenderChecker: only what the app calls.
public interface IPrerenderChecker {
    /** Whether a prerendered page can serve the given url with the given cookie. */
    boolean hit(String url, String cookie);
}

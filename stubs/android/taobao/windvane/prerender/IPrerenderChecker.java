package android.taobao.windvane.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.prerender.IPrerenderChecker: only what the app calls.
public interface IPrerenderChecker {
}

package android.taobao.windvane.prerender;

// Stand-in for the WindVane web container class android.taobao.windvane.prerender.DefaultPrerenderChecker: decides which prerendered pages a request may use: by type, spm-b values and ignored query keys, which it keeps.
public class DefaultPrerenderChecker implements IPrerenderChecker {
    public final int type;
    public final java.util.List<String> spmBValues;
    public final java.util.List<String> queryIgnores;

    public DefaultPrerenderChecker(int type, java.util.List<String> spmBValues, java.util.List<String> queryIgnores) {
        this.type = type;
        this.spmBValues = spmBValues;
        this.queryIgnores = queryIgnores;
    }

    /** A url may use a prerendered page when its spm's b value is one of the kept values (any, when none are kept). */
    @Override
    public boolean hit(String url, String cookie) {
        if (url == null) {
            return false;
        }
        if (spmBValues == null || spmBValues.isEmpty()) {
            return true;
        }
        String spm = android.net.Uri.parse(url).getQueryParameter("spm");
        String[] parts = spm == null ? new String[0] : spm.split("\\.");
        return parts.length > 1 && spmBValues.contains(parts[1]);
    }
}

/*
 * Holds the outcome of a download as public mutable fields (sizes, checksum, status, URL, cache
 * flag) and turns the checksum, the three sizes and the cache flag into a one-line text form.
 */
package download2;

public final class DownloadResponse {
    public long downloadSize;
    public long finishingSize;
    public boolean fromCache;
    public String md5;
    public int status;
    public long totalSize;
    public String url;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Response{md5='");
        sb.append(this.md5);
        sb.append("', totalSize=");
        sb.append(this.totalSize);
        sb.append(", finishingSize=");
        sb.append(this.finishingSize);
        sb.append(", downloadSize=");
        sb.append(this.downloadSize);
        sb.append(", fromCache=");
        return android.taobao.zenlarex.a_2.a(sb, this.fromCache, '}');
    }
}

// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Image: one picture of an
// image edit/publish flow (media id, local path, original path, uploaded CDN URL, place in the sequence); keeps its
// values. Images sort by their sequence.
package com.taobao.taopai.business.image.external;

public class Image implements java.io.Serializable, Comparable<Image> {
    public String id;
    private String mPath;
    private String mOriginalPath;
    private String mCdnURL;
    private int mSequence;

    public Image() { }

    /** The media id as a number; -1 when it is not a number. */
    public long getLongId() {
        try {
            return id == null ? -1 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getPath() { return mPath; }
    public void setPath(String path) { this.mPath = path; }
    public String getOriginalPath() { return mOriginalPath; }
    public void setOriginalPath(String path) { this.mOriginalPath = path; }
    public String getCdnURL() { return mCdnURL; }
    public void setCdnURL(String url) { this.mCdnURL = url; }
    public int getSequence() { return mSequence; }
    public void setSequence(int sequence) { this.mSequence = sequence; }

    @Override
    public int compareTo(Image other) { return Integer.compare(mSequence, other.mSequence); }
}

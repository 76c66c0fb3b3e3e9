// Stand-in for the spdy library class org.android.spdy.SuperviseData: timings and sizes of one stream.
package org.android.spdy;

public class SuperviseData {
    public long sendStart;
    public long sendEnd;
    public long requestStart;
    public long responseEnd;
    public long bodySize;
    public long compressSize;
    public long recvBodySize;
    public long recvCompressSize;
}

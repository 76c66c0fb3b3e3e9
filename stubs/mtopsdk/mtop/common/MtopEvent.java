// Stand-in for the mtop SDK base of the request events (finish, header, progress, cache).
package mtopsdk.mtop.common;

public class MtopEvent {
    public String seqNo;

    public String getSeqNo() {
        return seqNo;
    }
}

// Stand-in for the mtop SDK class mtopsdk.ssrcore.SsrContext: what one SSR request carries through its
// filter chains.
package mtopsdk.ssrcore;

public class SsrContext {
    public String seqNo;
}

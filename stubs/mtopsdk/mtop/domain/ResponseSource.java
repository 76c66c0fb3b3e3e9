// Stand-in for the mtop SDK class mtopsdk.mtop.domain.ResponseSource: where a response came from.
package mtopsdk.mtop.domain;

public class ResponseSource {
    public boolean requireConnection = true;
    public MtopResponse cacheResponse;
}

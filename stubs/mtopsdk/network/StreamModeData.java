// Stand-in for the mtop SDK class mtopsdk.network.StreamModeData: position of one chunk of a stream response.
package mtopsdk.network;

public class StreamModeData {
    public String currentId;
    public int validCount;
}

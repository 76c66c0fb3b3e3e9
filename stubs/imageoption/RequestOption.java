// Stand-in for the Phenix image-loading SDK's per-request option under a renamed package
// (imageoption.RequestOption): an extra image address for a request (the small image loaded first),
// kept as given. Nothing is loaded from it here.
package imageoption;

public class RequestOption {
    public final String url;

    public RequestOption(String url) {
        this.url = url;
    }
}

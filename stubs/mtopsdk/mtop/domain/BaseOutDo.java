// Stand-in for the mtop SDK class mtopsdk.mtop.domain.BaseOutDo: base of the response data objects
// (subclasses declare getData() with their own type). Holds api, version and ret as parsed.
package mtopsdk.mtop.domain;

public class BaseOutDo implements IMTOPDataObject {
    private String api;
    private String v;
    private String[] ret;

    public Object getData() {
        return null;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}

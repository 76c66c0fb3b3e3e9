// Stand-in for the network SDK class anet.channel.antibrush.CheckCodeDO: the check code (captcha) that the
// server asks for when it takes requests for an attack: the image to show, the path that checks the code and
// the parameters to send back with it (read from the answer's headers of the same names).
package anet.channel.antibrush;

import java.io.Serializable;
import java.util.Map;

public class CheckCodeDO implements Serializable {
    private static final long serialVersionUID = 1095959954944984636L;

    public String imageUrl;
    public String checkPath;
    public Map<String, String> checkParams;

    /** The parameters that a check code answer carries and the check sends back. */
    public enum CheckCodeFieldEnum {
        APPLY("app"),
        BACK("back"),
        HOW("how"),
        IP("ip"),
        RAND("rand"),
        SESSION("session"),
        V("v"),
        W("w"),
        NATIVE("native");

        private final String field;

        CheckCodeFieldEnum(String field) {
            this.field = field;
        }

        public final String getField() {
            return field;
        }
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && checkPath != null && !checkPath.isEmpty()
                && checkParams != null;
    }

    @Override
    public String toString() {
        return "CheckCodeDO{imageUrl=" + imageUrl + ", checkPath=" + checkPath + ", checkParams=" + checkParams + "}";
    }
}

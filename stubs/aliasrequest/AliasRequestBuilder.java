// Stand-in for the push SDK's (agoo) alias request data under a renamed package: the body of an
// alias bind/unbind command sent over the push channel. A builder that keeps what is set and
// writes it as a JSON body.
package aliasrequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AliasRequestBuilder {

    public String appKey;

    public String deviceToken;

    public String alias;

    public String command;

    /** The UTF-8 JSON body with the command, app key, device token and alias; null if it cannot be built. */
    public byte[] build() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", command);
            json.put("appKey", appKey);
            json.put("deviceId", deviceToken);
            json.put("alias", alias);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }
}

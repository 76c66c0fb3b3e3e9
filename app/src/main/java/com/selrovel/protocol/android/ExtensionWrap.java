/*
 * Wraps another Extension and forwards each overridden call to it, returning its result unchanged.
 * The two token callbacks also broadcast an LWP action after the wrapped extension handles them,
 * using the same TOKEN_REQUIRED and TOKEN_INVALID actions that ReceiveService reacts to.
 */
package com.selrovel.protocol.android;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class ExtensionWrap extends Extension {
    /**
     * The delegate for every call, set once by the constructor and not checked for null here.
     */
    Extension extension;

    public ExtensionWrap(Extension extension) { this.extension = extension; }

    @Override
    public List<String> noAuthUris() { return extension.noAuthUris(); }

    @Override
    public URI fixedServerURI() {
        return extension.fixedServerURI();
    }

    @Override
    public URI defaultServerURI() { return extension.defaultServerURI(); }

    @Override
    public Map<String, byte[]> pubkeys() {return extension.pubkeys();}

    @Override
    public String vhost() { return extension.vhost(); }

    @Override
    public Map<String, String> cacheHeaders() { return extension.cacheHeaders(); }

    @Override
    public String authUri() { return extension.authUri(); }

    @Override
    public Map<String, String> authHeaders() { return extension.authHeaders(); }

    @Override
    public void tokenRequired() {
        // The wrapped extension runs first, so LWP is told only after it returns; if it throws, no
        // action is sent.
        extension.tokenRequired();
        LWP.send(LWP.Action.TOKEN_REQUIRED, null);
    }

    @Override
    public void tokenInvalid() {
        extension.tokenInvalid();
        LWP.send(LWP.Action.TOKEN_INVALID, null);
    }

    @Override
    public String token() { return extension.token(); }

    @Override
    public String appSecret() { return extension.appSecret(); }

    @Override
    public void deviceAuthResult(DeviceAuthResult result) { extension.deviceAuthResult(result); }

    @Override
    public void tokenAuthResult(AuthResult result) {extension.tokenAuthResult(result);}

    @Override
    public Map<String, Integer> noAckRpcUri() {
        return extension.noAckRpcUri();
    }

    @Override
    public Map<Integer, String> noAckPushUri() {
        return extension.noAckPushUri();
    }


}

// Stand-in for the Tixel media SDK interface com.taobao.tixel.session.SessionConfigurationSource: where a session's
// configuration values come from (a key answers its string value, or null when the source has none).
package com.taobao.tixel.session;

public interface SessionConfigurationSource {
    String getString(String key);
}

/*
 * Answers a JavaScript call with a successful WvResult holding an empty data map; args[0] must be
 * present because it is read first, but its value does not change the result.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;

public class MessageCenterHandler implements AliWvJsInterface {

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        WvResult result = new WvResult();
        result.data = new HashMap<>();
        String argsString = args[0];
        // the comparison result is unused; "clear" triggers no action here
        argsString.equals("clear");

        result.success = true;
        return result;
    }
}

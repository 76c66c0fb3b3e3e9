// Stand-in for the ACCS push-channel SDK class AccsException: the checked failure of setting up
// or reaching the channel.
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}

// Stand-in for the EFS reporting SDK class EfsReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base;

public class EfsReporter {
    public void getWPKReporter() {
    }

    public static class Builder {
    }
}

// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException (play-services-basement, not served): thrown when Play services is missing.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}

// Stand-in for the outside interface ISocialBusinessListener (com.taobao.social.sdk.net, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk.net;

import mtopsdk.mtop.domain.MtopResponse;

public interface ISocialBusinessListener {
    void onSuccess(MtopResponse a0, Object a1);

    /** A failed call: its kind, then the error code and message. */
    void onError(ErrorType errorType, String errorCode, String errorMessage);

    /** The kind of a failure; the app names none of its values. */
    enum ErrorType {
    }
}

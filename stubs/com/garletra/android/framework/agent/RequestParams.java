// Stand-in for the FIDO client SDK class com.garletra.android.framework.agent.RequestParams: the request parameters an MFACSDK is
// made with; the app reads no member of it.
package com.garletra.android.framework.agent;

public class RequestParams {
}

/*
 * Bundles the arguments of one SPDY session callback, and methodId tells which of three kinds it
 * carries. The fields have package access, so only classes in anetwork.channel.anet read or set
 * them.
 */
package anetwork.channel.anet;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackParam {
	MethodID methodId;
	SpdySession session;
	SuperviseConnectInfo data;
	int error;
	Object sessionUserData;
	long unique_id;
	
	public enum MethodID{
		SPDYSESSIONCONNECTCB, SPDYSESSIONFAILEDERROR, SPDYPINGRECVCALLBACK
	}

}

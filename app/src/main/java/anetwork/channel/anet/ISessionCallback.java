/*
 * A single-method callback that receives session events packed in ASessionCallbackParam.
 */
package anetwork.channel.anet;

public interface ISessionCallback {
	
	public void onSessionCallback(ASessionCallbackParam arg);
}

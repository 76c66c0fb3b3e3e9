/*
 * A callback whose one method supplies a URL string for retry handling.
 */
package anetwork.channel.persistent;

public interface IRetryCallback {
	public String getRetryURL();
}

package anetwork.channel.http;

import android.util.Base64;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Holds an HTTP proxy address together with the credentials used to build its Basic authorization
 * header.
 */
class HttpProxy {

	final String authAccount;
	final String authPassword;
	final Proxy proxy;

	private HttpProxy(Proxy proxy, String authAccount, String authPassword) {
		this.proxy = proxy;
		this.authAccount = authAccount;
		this.authPassword = authPassword;
	}

	/**
	 * 获取授权验证串
	 */
	public String getBasicAuthorization() {

		
		// base64(account:password)
		StringBuilder sb = new StringBuilder(32);
		// A null account or password is appended as the text "null".
		sb.append(authAccount).append(":").append(authPassword);
		// Base64.NO_WRAP adds no line break, so the header value has no trailing newline. For
		// example, "a:b" becomes "YTpi".
		String base64Auth = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);

		// Basic base64Auth
		sb = new StringBuilder(64);
		sb.append("Basic ").append(base64Auth);

		return sb.toString();
	}

	public static HttpProxy newInstance(final String proxyHost, final int proxyPort, String account,
			final String password) {

		// The host name is resolved when the InetSocketAddress is created, so this can block on
		// DNS.
		return new HttpProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)), account, password);
	}

}

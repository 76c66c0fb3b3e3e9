/*
 * Declares a com.android.okhttp Dns implementation with no members of its own.
 */
package network2;

import com.android.okhttp.Dns;

public final class DnsAdapter implements Dns {
}

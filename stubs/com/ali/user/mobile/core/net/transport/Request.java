// Stand-in for the account-login SDK (com.ali.user.mobile) class Request: an HTTP request that a Transport sends; the app names the type only (Transport), so it has no members.
package com.ali.user.mobile.core.net.transport;

public class Request {
}

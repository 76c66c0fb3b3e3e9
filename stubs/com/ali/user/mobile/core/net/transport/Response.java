// Stand-in for the account-login SDK (com.ali.user.mobile) class Response: the HTTP response a Transport's future gives; the app names the type only (Transport), so it has no members.
package com.ali.user.mobile.core.net.transport;

public class Response {
}

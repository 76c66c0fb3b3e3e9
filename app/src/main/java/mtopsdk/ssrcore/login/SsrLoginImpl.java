/*
 * Login handler bound to the Mtop instance fetched under the SSR id; the static volatile instance
 * starts as null and is not set here.
 */
package mtopsdk.ssrcore.login;

import android.content.Context;

import com.taobao.tao.remotebusiness.login.AbsRemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public final class SsrLoginImpl extends AbsRemoteLogin {
    public static volatile SsrLoginImpl instance = null;

    public SsrLoginImpl(Context context) throws NoSuchMethodException, ClassNotFoundException {
        super(context, Mtop.getInstance("SSR"));
    }
}

/*
 * Intercepts the account-and-security tool link so it opens the account manager page instead of
 * normal navigation, and returns whether it did.
 */
package workbench.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.login4android.membercenter.account.AccountListComponent;

public final class AccountLinkHandler {
	private transient static ISurgeon $surgeonFlag;

	public static boolean handleAccountLink(Activity activity, String url, ToolsComponent component) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{activity, url, component});
		}

		// This is a substring match, so extra query parameters still match; a null or empty URL
		// returns false before the component is touched.
		if (TextUtils.isEmpty(url) || url.indexOf("https://account.m.shop.example/index") == -1) {
			return false;
		}
		component.trackClick("account&security");
		AccountListComponent.openAccountManagerPage(activity);
		return true;
	}
}

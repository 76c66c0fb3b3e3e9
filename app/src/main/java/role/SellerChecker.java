package role;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The role the user works in, "BUYER" or "SELLER", as last chosen with setRole; it is kept in
 * preferences so the app starts in the same role. A user who never chose is a buyer.
 */
public final class SellerChecker {
    public static final String BUYER = "BUYER";
    public static final String SELLER = "SELLER";
    private static final String PREFS = "user_role";
    private static final String KEY = "role";

    private static volatile String role;

    private SellerChecker() {
    }

    public static void setRole(String newRole) {
        role = SELLER.equals(newRole) ? SELLER : BUYER;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, role).apply();
        }
    }

    public static String getRole() {
        if (role == null) {
            SharedPreferences prefs = prefs();
            role = prefs == null ? BUYER : prefs.getString(KEY, BUYER);
        }
        return role;
    }

    public static boolean isSeller() {
        return SELLER.equals(getRole());
    }

    public static boolean isBuyer() {
        return !isSeller();
    }

    private static SharedPreferences prefs() {
        Application app = AppUtil.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

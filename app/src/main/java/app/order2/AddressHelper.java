package app.order2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * The purchase list's delivery address. Its id is kept in the app's preferences (the "device
 * address" sent with cart and recommendation requests); the full address the user picked (id,
 * addressCodeText and the rest, as the location result gives it) is kept in memory for the page's
 * requests, and its id is the "selected" address that overrides the one in a page's fields.
 */
public final class AddressHelper {
    private static final String PREFS = "purchase_list_address";
    private static final String KEY_ADDRESS_ID = "addressId";

    private static volatile JSONObject addressInfo;

    private AddressHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored address id, or "" when none was saved (or there is no context). */
    public static String getAddressId(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_ADDRESS_ID, "");
    }

    public static void saveAddressId(Context context, String addressId) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_ADDRESS_ID, addressId == null ? "" : addressId).apply();
    }

    /** Keeps the address the user picked; null forgets it. */
    public static void saveAddressInfo(JSONObject info) {
        addressInfo = info;
    }

    /** The address last picked, or null. */
    public static JSONObject getAddressInfo() {
        return addressInfo;
    }

    /** The id of the address last picked, or null when none was picked. */
    public static String selectedAddressId() {
        JSONObject info = addressInfo;
        if (info == null) {
            return null;
        }
        String id = info.getString("id");
        return TextUtils.isEmpty(id) ? null : id;
    }
}

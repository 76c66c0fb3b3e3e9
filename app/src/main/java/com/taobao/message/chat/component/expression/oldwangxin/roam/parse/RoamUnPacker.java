/*
 * Turns roaming JSON text into ExpressionPkg objects. unpackDir reads a directory object whose
 * "list" array holds package entries and sorts each entry by its pid prefix: "custom_", "shop_" or
 * "team_". unpackRoamPackage reads a single package and uses the same prefixes to pass it to the
 * custom, shop or team unpacker. The custom and team unpackers also build an Expression for each
 * item in the package's "list", and safeGetExtend normalises each item's file extension. Malformed
 * JSON is printed and gives null, or an empty list for the directory.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.db.model.expression.ExpressionMainEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoamUnPacker implements IRoamUnPack {

    /**
     * Returns "jpg", "png" or "gif" without a dot. For example, ".png" and "png" both give "png",
     * while null, "", ".webp" or "PNG" give "jpg", because the comparisons are case-sensitive.
     */
    private String safeGetExtend(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return "jpg";
        } else if (ext.startsWith(".")) {
            if (TextUtils.equals(".jpg", ext) || TextUtils.equals(".png", ext) || TextUtils.equals(".gif", ext)) {
                // The dot is escaped because replaceFirst takes a regex, where a bare "." would
                // match any character. Only the leading dot is removed.
                return ext.replaceFirst("\\.", "");
            } else {
                return "jpg";
            }
        } else {
            if (TextUtils.equals("jpg", ext) || TextUtils.equals("png", ext) || TextUtils.equals("gif", ext)) {
                return ext;
            } else {
                return "jpg";
            }
        }
    }

    /**
     * Returns null when "pid" is absent or empty, since optString yields "" for a missing key, or
     * when the JSON cannot be parsed. Otherwise it returns the package with one expression per
     * object in "list".
     */
    public ExpressionPkg unpackCustomRoamPackage(String pkgJson) {
        try {
            JSONObject jsonObject = new JSONObject(pkgJson);
            String pid = jsonObject.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            String pname = jsonObject.optString("pname");
            ExpressionPkg expressionPkg = new ExpressionPkg();
            expressionPkg.setRoamId(pid);
            expressionPkg.setName(pname);
            // The default custom package shows a bundled drawable, stored as the decimal text of
            // its resource id, instead of the "logo" URL.
            if ("custom_default".equals(pname)) {
                expressionPkg.setLogoUrl(String.valueOf(String.valueOf(R.drawable.custom_expression_logo)));
            } else {
                expressionPkg.setLogoUrl(jsonObject.optString("logo"));
            }
            JSONArray itemJsonArray = jsonObject.optJSONArray("list");
            if (itemJsonArray != null) {
                // Array elements that are not JSON objects are skipped. A missing "list" leaves
                // the expression list untouched.
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    JSONObject item = itemJsonArray.optJSONObject(i);
                    if (item != null) {
                        // Every item gets status 1 and uses its single "url" for both the dynamic
                        // and the preview path.
                        ExpressionMainEntity expression = new Expression();
                        expression.setStatus(1);
                        String url = item.optString("url");
                        expression.setDynamicPath(url);
                        expression.setPreviewPath(url);
                        expression.setName(item.optString("name"));
                        expression.setMd5(item.optString("md5"));
                        expression.setMineType(safeGetExtend(item.optString("ext")));
                        // Width and height are worked out from the URL text by Utils, not from the
                        // image itself.
                        expression.setWidth(Utils.safeGetWidth(url));
                        expression.setHeight(Utils.safeGetHeight(url));
                        // The item's pid is copied from the package as it stands at this point.
                        // This method sets the package's roam id and name, not its pid.
                        expression.setPid(expressionPkg.getPid());
                        ((List) expressionPkg.expressionList).add(expression);
                    }
                }
            }
            return expressionPkg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RoamPackageList unpackDir(String dirJson) {
        // TextUtils.isEmpty already covers both null and "". Either one becomes "{}", which parses
        // to an object with no "list" and so returns an empty list.
        if (TextUtils.isEmpty(dirJson) || "".equals(dirJson)) {
            dirJson = "{}";
        }
        RoamPackageList roamPackageList = new RoamPackageList();

        try {
            JSONObject json = new JSONObject(dirJson);
            JSONArray jsonArray = json.optJSONArray("list");
            if (jsonArray == null) {
                return roamPackageList;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item =
                    jsonArray.optJSONObject(i);
                if (item != null) {
                    String pid = item.optString("pid");
                    String pname = item.optString("pname");
                    // Entries whose pid has none of the three prefixes, including a missing pid
                    // (read as ""), are left out of the result.
                    if (pid.startsWith("custom_")) {
                        String logoUrl = item.optString("logo");
                        ExpressionPkg expressionPkg = new ExpressionPkg();
                        expressionPkg.setRoamId(pid);
                        expressionPkg.setName(pname);
                        expressionPkg.setStatus(0x01);
                        expressionPkg.setLogoUrl(logoUrl);
                        // Custom directory entries get pid 1 and team entries get pid 2. Shop
                        // entries get a shop id and no pid or logo.
                        expressionPkg.setPid(1L);
                        roamPackageList.list.add(expressionPkg);
                    } else if (pid.startsWith("shop_")) {
                        String sid = item.optString("sid");
                        // A shop package with an empty or non-numeric "sid" is skipped.
                        long shopId;
                        try {
                            shopId = Long.parseLong(sid);
                        } catch (NumberFormatException e) {
                            // continue moves on to the next array element, so an earlier bad entry
                            // does not stop the later ones from being added.
                            continue;
                        }
                        ExpressionPkg expressionPkg = new ExpressionPkg();
                        expressionPkg.setStatus(0x01);
                        expressionPkg.setShopId(shopId);
                        expressionPkg.setRoamId(pid);
                        expressionPkg.setName(pname);
                        roamPackageList.list.add(expressionPkg);
                    } else if (pid.startsWith("team_")) {
                        String logoUrl = item.optString("logo");
                        ExpressionPkg expressionPkg = new ExpressionPkg();
                        expressionPkg.setRoamId(pid);
                        expressionPkg.setName(pname);
                        expressionPkg.setStatus(0x01);
                        expressionPkg.setLogoUrl(logoUrl);
                        expressionPkg.setPid(2L);
                        roamPackageList.list.add(expressionPkg);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt* calls do not. So a
            // parse failure returns the empty list created above.
            e.printStackTrace();
        }
        return roamPackageList;
    }

    /**
     * The JSON is parsed here only to read the pid. The raw string is then parsed again by
     * whichever unpacker the prefix selects. A pid with an unknown prefix returns null.
     */
    @Override
    public ExpressionPkg unpackRoamPackage(String pkgJson) {
        try {
            JSONObject json = new JSONObject(pkgJson);
            String pid = json.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            if (pid.startsWith("custom_")) {
                return unpackCustomRoamPackage(pkgJson);
            } else if (pid.startsWith("shop_")) {
                return unpackShopRoamPackage(pkgJson);
            } else if (pid.startsWith("team_")) {
                return unpackTeamRoamPackage(pkgJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds only the roam id, name and shop id: no logo, status or expressions. It returns null
     * for an empty pid or sid. A non-numeric sid makes Long.valueOf throw NumberFormatException,
     * which is not a JSONException and so reaches the caller, whereas unpackDir skips such
     * entries.
     */
    public ExpressionPkg unpackShopRoamPackage(String pkgJson) {
        try {
            JSONObject jsonObject = new JSONObject(pkgJson);
            String pid = jsonObject.optString("pid");
            String pname = jsonObject.optString("pname");
            String sid;
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            ExpressionPkg expressionPkg = new ExpressionPkg();
            expressionPkg.setRoamId(pid);
            expressionPkg.setName(pname);
            sid = jsonObject.optString("sid");
            if (TextUtils.isEmpty(sid)) {
                return null;
            }
            expressionPkg.setShopId(Long.valueOf(sid));
            return expressionPkg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same steps as unpackCustomRoamPackage, including status 1 for each item and the
     * width and height taken from the URL. The only difference is the bundled logo used for the
     * default package.
     */
    public ExpressionPkg unpackTeamRoamPackage(String pkgJson) {
        try {
            JSONObject json = new JSONObject(pkgJson);
            String pid = json.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            String pname = json.optString("pname");
            ExpressionPkg expressionPkg = new ExpressionPkg();
            expressionPkg.setRoamId(pid);
            expressionPkg.setName(pname);
            // A team package is also tested against the name "custom_default". When it matches, it
            // gets the team drawable's resource id as its logo text.
            if ("custom_default".equals(pname)) {
                expressionPkg.setLogoUrl(String.valueOf(R.drawable.team_expression_logo));
            } else {
                expressionPkg.setLogoUrl(json.optString("logo"));
            }
            JSONArray itemJsonArray = json.optJSONArray("list");
            if (itemJsonArray != null) {
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    JSONObject item = itemJsonArray.optJSONObject(i);
                    if (item != null) {
                        ExpressionMainEntity expression = new Expression();
                        String url = item.optString("url");
                        expression.setStatus(1);
                        expression.setDynamicPath(url);
                        expression.setPreviewPath(url);
                        String itemName = item.optString("name");
                        String itemMD5 = item.optString("md5");
                        expression.setName(itemName);
                        expression.setMd5(itemMD5);
                        expression.setMineType(safeGetExtend(item.optString("ext")));
                        // As in the custom unpacker, the item's pid comes from the package, and
                        // this method never sets the package's pid.
                        expression.setPid(expressionPkg.getPid());
                        expression.setWidth(Utils.safeGetWidth(url));
                        expression.setHeight(Utils.safeGetHeight(url));
                        ((List) expressionPkg.expressionList).add(expression);
                    }
                }
            }
            return expressionPkg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

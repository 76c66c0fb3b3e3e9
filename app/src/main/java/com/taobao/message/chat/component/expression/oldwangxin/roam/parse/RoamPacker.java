/*
 * Turns expression packages into JSON strings for roaming. packDir builds a directory object
 * listing each package's id, name, and either a logo or a shop id. packRoamPackage picks a packer
 * by the roam-id prefix ("custom_", "shop_" or "team_"), and the custom and team packers also list
 * the package's expressions. Null entries, entries with status 3 and ids with an unknown prefix
 * are left out, and the single-package packers return an empty string for them or when building
 * the JSON fails. safeGetExtend turns each expression's type into ".jpg", ".png" or ".gif".
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.kit.util.MessageLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, only a static log tag, so one instance can pack any number of packages.
 */
public class RoamPacker implements IRoamPack {
    /**
     * Log tag used only by the error-level log line in packShopRoamPackage.
     */
    private static final String TAG = "RoamCenter";
    /**
     * ------------------------- package 包装-----------------------------
     */

    public String packDir(RoamPackageList roamPackageList) {
        // The result has the shape {"list":[...]}, so an empty input list gives {"list":[]}.
        JSONObject roamDir = new JSONObject();
        JSONArray listArray = new JSONArray();
        try {
            // roamPackageList and its list must be non-null here, because only JSONException is
            // caught around the loop.
            for (ExpressionPkg roamPackage : roamPackageList.list) {
                if (roamPackage == null) {
                    // ignore
                } else if (roamPackage.getStatus() == 3) {
                    // ignore
                } else {
                    // A package whose id has none of the three prefixes is dropped silently.
                    // Custom and team entries carry "logo", while shop entries carry "sid"
                    // instead, e.g. id "shop_12" gives {"pid":"shop_12","pname":...,"sid":...}.
                    if (roamPackage.getRoamId().startsWith("custom_")) {
                        JSONObject roamPackageJO = new JSONObject();
                        roamPackageJO.put("pid", roamPackage.getRoamId());
                        roamPackageJO.put("pname", roamPackage.getName());
                        roamPackageJO.put("logo", roamPackage.getLogoUrl());
                        listArray.put(roamPackageJO);
                    } else if (roamPackage.getRoamId().startsWith("shop_")) {
                        JSONObject roamPackageJO = new JSONObject();
                        roamPackageJO.put("pid", roamPackage.getRoamId());
                        roamPackageJO.put("pname", roamPackage.getName());
                        roamPackageJO.put("sid", roamPackage.getShopId());
                        listArray.put(roamPackageJO);
                    }else if (roamPackage.getRoamId().startsWith("team_")) {
                        JSONObject roamPackageJO = new JSONObject();
                        roamPackageJO.put("pid", roamPackage.getRoamId());
                        roamPackageJO.put("pname", roamPackage.getName());
                        roamPackageJO.put("logo", roamPackage.getLogoUrl());
                        listArray.put(roamPackageJO);
                    }
                }
            }
            // If a put throws before this line, the catch falls through and the method returns
            // "{}" with no "list" key.
            roamDir.put("list", listArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roamDir.toString();
    }

    /**
     * Returns "" for a null package, an empty id or an unknown prefix. Checking for status 3 is
     * left to the packer chosen below.
     */
    public String packRoamPackage(ExpressionPkg roamPackage) {
        String msg;
        if (roamPackage == null) {
            msg = "";
        } else if (TextUtils.isEmpty(roamPackage.getRoamId())) {
            msg = "";
        } else {
            if (roamPackage.getRoamId().startsWith("custom_")) {
                msg = packCustomRoamPackage(roamPackage);
            } else if (roamPackage.getRoamId().startsWith("shop_")) {
                msg = packShopRoamPackage(roamPackage);
            } else if (roamPackage.getRoamId().startsWith("team_")) {
                msg = packTeamRoamPackage(roamPackage);
            } else {
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Output shape is {"pid","pname","logo","list":[{"name"?,"url","md5","ext"}]}, built only for
     * packages whose status is not 3.
     */
    public String packCustomRoamPackage(ExpressionPkg roamPackage) {
        String msg;
        if (roamPackage == null) {
            msg = "";
        } else if (roamPackage.getStatus() == 3) {
            msg = "";
        } else {
            JSONObject roamPackageJO = new JSONObject();
            JSONArray listArray = new JSONArray();
            try {
                roamPackageJO.put("pid", roamPackage.getRoamId());
                roamPackageJO.put("pname", roamPackage.getName());
                roamPackageJO.put("logo", roamPackage.getLogoUrl());
                // expressionList must be non-null. Null expressions and expressions with status 3
                // are skipped, so a package whose expressions are all skipped still gets an empty
                // "list".
                for (Expression expression : roamPackage.expressionList) {
                    if (expression == null) {
                        // ignore
                    } else if (expression.getStatus() == 3) {
                        // ignore
                    } else {
                        JSONObject expressionJO = new JSONObject();
                        // The "name" key is left out entirely when the name is empty, so readers
                        // of this JSON must treat it as optional.
                        if (!TextUtils.isEmpty(expression.getName())) {
                            expressionJO.put("name", expression.getName());
                        }
                        expressionJO.put("url", expression.getDynamicPath());
                        expressionJO.put("md5", expression.getMd5());
                        // The type is normalized before it is stored, e.g. "png" becomes ".png"
                        // and "webp" falls back to ".jpg".
                        expressionJO.put("ext", safeGetExtend(expression.getMineType()));
                        listArray.put(expressionJO);
                    }
                }
                roamPackageJO.put("list", listArray);
                msg = roamPackageJO.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Shop packages carry no expression list, only pid, pname and sid.
     */
    public String packShopRoamPackage(ExpressionPkg roamPackage) {
        String msg;
        if (roamPackage == null) {
            msg = "";
        } else if (roamPackage.getStatus() == 3) {
            msg = "";
        } else {
            try {
                // Logs the package's toString at error level on every call, before the object is
                // built.
                MessageLog.e(TAG, "packShopRoamPackage " + roamPackage.toString());
                JSONObject roamPackageJO = new JSONObject();
                roamPackageJO.put("pid", roamPackage.getRoamId());
                roamPackageJO.put("pname", roamPackage.getName());
                roamPackageJO.put("sid", roamPackage.getShopId());
                msg = roamPackageJO.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Produces the same layout as packCustomRoamPackage, and only the "team_" prefix in
     * packRoamPackage routes here.
     */
    public String packTeamRoamPackage(ExpressionPkg roamPackage) {
        String msg;
        if (roamPackage == null) {
            msg = "";
        } else if (roamPackage.getStatus() == 3) {
            msg = "";
        } else {
            JSONObject roamPackageJO = new JSONObject();
            JSONArray listArray = new JSONArray();
            try {
                roamPackageJO.put("pid", roamPackage.getRoamId());
                roamPackageJO.put("pname", roamPackage.getName());
                roamPackageJO.put("logo", roamPackage.getLogoUrl());
                for (Expression expression : roamPackage.expressionList) {
                    if (expression == null) {
                        // ignore
                    } else if (expression.getStatus() == 3) {
                        // ignore
                    } else {
                        JSONObject expressionJO = new JSONObject();
                        if (!TextUtils.isEmpty(expression.getName())) {
                            expressionJO.put("name", expression.getName());
                        }
                        expressionJO.put("url", expression.getDynamicPath());
                        expressionJO.put("md5", expression.getMd5());
                        expressionJO.put("ext", safeGetExtend(expression.getMineType()));
                        listArray.put(expressionJO);
                    }
                }
                roamPackageJO.put("list", listArray);
                msg = roamPackageJO.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "";
            }
        }
        return msg;
    }

    //规范化后缀名，统一带 "."，非 jpg/png/gif 时返回 .jpg
    private String safeGetExtend(String mineType) {
        String extend;
        // A null or empty type defaults to ".jpg".
        if (TextUtils.isEmpty(mineType)) {
            extend = ".jpg";
        } else {
            // Dotted and bare inputs are checked separately, so both ".gif" and "gif" give ".gif".
            // The comparisons are case-sensitive, so "PNG" becomes ".jpg".
            if (mineType.startsWith(".")) {
                if (TextUtils.equals(".jpg",mineType)
                  ||TextUtils.equals(".png",mineType)
                  ||TextUtils.equals(".gif",mineType)) {
                    extend = mineType;
                } else {
                    extend = ".jpg";
                }
            } else {
                if (TextUtils.equals("jpg",mineType)
                  ||TextUtils.equals("png",mineType)
                  ||TextUtils.equals("gif",mineType)) {
                    extend = "."+mineType;
                } else {
                    extend = ".jpg";
                }
            }
        }
        return extend;
    }

}

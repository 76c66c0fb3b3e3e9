/*
 * Loads a common config for plugin routing. getInstance creates the single instance and calls
 * init. parseConfig passes the rap_prefix array to RapPrefixRouter and stores the error_page
 * string for getErrorPage.
 */
package rap.urlroute;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.nav.intercept.SpacexConfig;

public final class RapCommonConfig extends SpacexConfig {

    public static RapCommonConfig getInstance() {
        if (instance == null) {
            synchronized (RapCommonConfig.class) {
                if (instance == null) {
                    instance = new RapCommonConfig();
                    instance.init("com.alibaba.mobile.rap", "rap_common_config");
                }
            }
        }
        return instance;
    }

    public static RapCommonConfig instance;

    public String errorPage;



    @Override
    public void parseConfig(JSON json) {
        super.parseConfig(json);
        // A missing or non-object config leaves the prefixes and errorPage from earlier loads
        // unchanged.
        if (json == null || !(json instanceof JSONObject)) {
            return;
        }

        JSONObject jsonObject = (JSONObject)json;
        JSONArray prefixArray = jsonObject.getJSONArray("rap_prefix");
        // A missing rap_prefix gives null, which setPrefixes ignores.
        RapPrefixRouter.getInstance().setPrefixes(prefixArray);

        errorPage = jsonObject.getString("error_page");
    }

    public String getErrorPage() {
        return errorPage;
    }

}

/*
 * Decides whether a real request URL loosely matches a configured one. Both URLs must first agree
 * once reduced by getUriWithoutQueryAndFragment. The query is then compared either by key names
 * only, or by key names plus values, depending on a mode read from the config service at
 * construction. The share of matching keys, rounded to a whole percent, must reach 50 when fewer
 * than four keys take part, and the configured score otherwise.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

@Keep
public class RVToolsJsApiDelayUriMatcher implements RVToolsUrlHelper.RVToolsUriMatcher {

    private static final String LOG_TAG = "RVTools_RVToolsJsApiDelayUriMatcher";
    /**
     * Stays null when no config service is available, and isMatch then takes the key-and-value
     * branch.
     */
    private MatchMode mMatchMode;
    /**
     * Defaults to 60 when the config value is missing or cannot be parsed. Without a config
     * service it keeps its default of 0, so with four or more keys any percentage passes.
     */
    private int mMatchScore;
    private static final String WEAK_PAT_MODE = "ta_rvtools_global_weak_pat_mode";
    private static final String WEAK_PATT_SCORE = "ta_rvtools_global_weak_pat_score";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private enum MatchMode {

        MATCH_KEY("key"),
        MATCH_KEY_VALUE("keyAndValue");

        private String mode;

        MatchMode(String mode){
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Comparison ignores case and accepts the short forms k and kv. Empty or unknown input,
         * including the empty default config value, selects key-and-value mode.
         */
        public static MatchMode parseForm(String input){
            if("key".equalsIgnoreCase(input) || "k".equalsIgnoreCase(input)){
                return MATCH_KEY;
            }else if("keyAndValue".equalsIgnoreCase(input) || "kv".equalsIgnoreCase(input)){
                return MATCH_KEY_VALUE;
            }else{
                return MATCH_KEY_VALUE;
            }
        }
    }

    public RVToolsJsApiDelayUriMatcher(){
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if(configService != null){
            String modeStr = configService.getConfig(WEAK_PAT_MODE, "");
            mMatchMode = MatchMode.parseForm(modeStr);
            String score = configService.getConfig(WEAK_PATT_SCORE, "60");
            mMatchScore = RVToolsCommonUtil.safeParseInt(score, 60);
            RVLogger.d(LOG_TAG, "Match mode: " + mMatchMode.getMode() + ", match score: " + mMatchScore);
        }
    }

    @Override
    public boolean isMatch(Uri url1, Uri url2) {
        if(!TextUtils.equals(RVToolsUrlHelper.getUriWithoutQueryAndFragment(url1),
                RVToolsUrlHelper.getUriWithoutQueryAndFragment(url2))){
            return false;
        }
        // Anything other than MATCH_KEY, null included, goes to the stricter key-and-value
        // comparison.
        return mMatchMode == MatchMode.MATCH_KEY ? matchUrlByKeyMode(url1, url2)
                : matchUrlByKeyValueMode(url1, url2);
    }


    /**
     * 按query key匹配url，无关顺序，不比较query value
     */
    private boolean matchUrlByKeyMode(Uri realRequestUrl, Uri originRequestUrl){
        Set<String> realQueryKeys = realRequestUrl.getQueryParameterNames();
        Set<String> originQueryKeys = originRequestUrl.getQueryParameterNames();
        int queryKeyCount = 0;
        int matchedQueryKeyCount = 0;

        // This applies only when both sides have no query. If just one side is empty, the
        // percentage below comes out as 0 and the match fails.
        if(realQueryKeys.size() == originQueryKeys.size() && realQueryKeys.size() == 0){
            // 不包含query
            return true;
        }

        // Example: real keys {a,b,c} against configured {a,b,d} match 2 of 3, which gives 67 and
        // passes the fixed 50. Real {a} against {a,b,c,d} matches 1 of 4, which gives 25 and fails
        // the default score 60.
        for(String queryKey: realQueryKeys){
            if(originQueryKeys.contains(queryKey)){
                matchedQueryKeyCount ++;
            }
        }
        // The denominator is the larger of the two key sets, so extra keys on either side lower
        // the percentage.
        if(realQueryKeys.size() > originQueryKeys.size()){
            queryKeyCount = realQueryKeys.size();
        }else{
            queryKeyCount = originQueryKeys.size();
        }

        int matchedQueryKeyPercentage = (int)Math.round((
                100.0d * matchedQueryKeyCount)/queryKeyCount);
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount
                + ", queryKeyCount=" + queryKeyCount);
        // 宽松微弱匹配，query 键有4组以上时，需达到配置的匹配分数，否则需达到百分50
        if(queryKeyCount >= 4){
            return matchedQueryKeyPercentage >= mMatchScore;
        }else{
            return matchedQueryKeyPercentage >= 50;
        }
    }

    /**
     * 匹配url，query key须完全一致，query value按一致的比例匹配
     */
    private boolean matchUrlByKeyValueMode(Uri realRequestUrl, Uri originRequestUrl){
        Set<String> realQueryKeys = realRequestUrl.getQueryParameterNames();
        Set<String> originQueryKeys = originRequestUrl.getQueryParameterNames();

        // Key-and-value mode needs identical key sets: a size difference fails here, and a missing
        // key fails inside the loop.
        if(realQueryKeys.size() != originQueryKeys.size()){
            return false;
        }

        final int queryKeySizes = realQueryKeys.size();
        if(queryKeySizes == 0){
            // 不包含query
            return true;
        }

        int matchedQueryKeyCount = 0;
        for(String queryKey: realQueryKeys){
            if(!originQueryKeys.contains(queryKey)){
                return false;
            }
            // getQueryParameter returns the decoded first value of a repeated key, so only first
            // values are compared.
            String queryValue = realRequestUrl.getQueryParameter(queryKey);
            if(TextUtils.equals(queryValue, originRequestUrl.getQueryParameter(queryKey))){
                matchedQueryKeyCount ++;
            }
        }
        // Example: four keys with three equal values give 75, which passes the default score 60.
        // Two keys with one equal value give 50, which passes the fixed threshold.
        int matchedQueryKeyPercentage = (int)Math.round(
                (100.0d * matchedQueryKeyCount)/queryKeySizes);
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount
                + ", queryKeyCount=" + queryKeySizes);
        // 宽松微弱匹配，query 键值有4组以上时，需达到配置的匹配分数，否则需达到百分50
        if(queryKeySizes >= 4){
            return !(matchedQueryKeyPercentage < mMatchScore);
        }else{
            return !(matchedQueryKeyPercentage < 50);
        }
    }
}

/*
 * Reads DX card retry settings from the Orange namespace tab2_dx_card_config: the interval for the
 * first and for later retries, and a white list of template names whose render is retried.
 */
package com.alibaba.wireless.roc.util;

import com.taobao.orange.OrangeConfig;

import monitor.ErrorReporter;

/**
 * ROC的指令开关类
 */
public class RocOrangeHelper {
    
    private static final String NAMESPACE_DX_RETRY_RENDER = "tab2_dx_card_config";
    private static final String PROPERTY_SECOND_INTERVAL = "secondRetryInterval";
    private static final String PROPERTY_FIRST_INTERVAL = "firstRetryInterval";
    private static final String PROPERTY_WHITE_LIST = "dx_white_list";
    
    private static String whiteList = "";

    public static int getRetryRenderInterval(boolean firstRetry){

        String result = "";
        if(firstRetry){
            result = OrangeConfig.getInstance().getConfig(NAMESPACE_DX_RETRY_RENDER,PROPERTY_FIRST_INTERVAL,"500");
        }else{
            result = OrangeConfig.getInstance().getConfig(NAMESPACE_DX_RETRY_RENDER,PROPERTY_SECOND_INTERVAL,"1500");
        }
        // Defaults are 500 for the first retry and 1500 after it. A value that is not an integer
        // parses to -1 and is clamped to 0.
        return Math.max(parserTypeInt(result),0);
    }

    /**
     * 根据获取到的templateName判断是否命中ui组件重试策略
     * @param templateName 组件的模版名称
     * @return true:需要做重试
     */
    public static boolean hitUiComponentRetryStrategy(String templateName){
        // The white list is fetched and reported once, after which it stays cached while it is
        // non-empty; while the config yields "", every call fetches and reports again.
        if("".equals(whiteList)){
            whiteList = OrangeConfig.getInstance().getConfig(NAMESPACE_DX_RETRY_RENDER,PROPERTY_WHITE_LIST,"");
            ErrorReporter.report("PelriTo", "-101", "dx card retry render white list" + ":" + whiteList);
        }
        // A substring match on the raw config text: a list "a_card,b_card" also matches "card",
        // and a null templateName throws.
        return whiteList.contains(templateName);
    }
    
    public static int parserTypeInt(String result){

        // Null and non-integer text both give -1, so callers cannot tell them apart from a
        // configured -1.
        if(result==null){
            return -1;
        }else{
            int resultInt ;
            try{
                resultInt = Integer.parseInt(result);
            }catch(NumberFormatException ex){
                resultInt = -1;
            }
            return resultInt;
        }

    }

}

/*
 * Evaluates a component's condition trees and, when a condition is true, writes that condition's
 * style, data and event bindings into the component's configuration object. executor is the entry
 * point: it checks the component, gets the boolean result from executorBooleanException, and on
 * true applies the style, data and event bindings in that order. A String operand is read as a key
 * into the component's data pool, and nested left or right conditions are evaluated first through
 * executorException, which returns the raw expression value. When the engine's condition
 * optimization is on, the result of a leaf condition is cached in its lastExeResult flag and
 * reused on later calls.
 */
package com.taobao.weapp.condition;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.WeAppDataManager;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppConditionDO;
import com.taobao.weapp.data.dataobject.WeAppDataBindingDO;
import com.taobao.weapp.data.dataobject.WeAppStyleBindingDO;
import com.taobao.weapp.expression.WeAppExpressionFactory;
import com.taobao.weapp.expression.WeAppExpressionManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

/**
 * Manager for WeAppCondition.
 */
public class WeAppConditionManager {

    /**
     * Executes a condition and, when it holds, applies its style, data and event bindings.
     * @return whether the condition held
     */
    public static boolean executor(WeAppConditionDO wxCondition,
                                   WeAppComponent WeAppView) {
        // Without a configuration object there is nothing to bind into, so the condition is not
        // evaluated at all and is reported as false.
        if (WeAppView == null || WeAppView.getConfigurableViewDO() == null) {
            return false;
        }
        boolean result = executorBooleanException(wxCondition, WeAppView);
        // Bindings are only added on a true result; a false result leaves any values bound by an
        // earlier true run as they are.
        if(result) {
            bindingConditionsStyle(wxCondition, WeAppView);
            bindingConditionsData(wxCondition, WeAppView);
            bindingConditionsEvent(wxCondition, WeAppView);
        }
        return result;
    }
    
    public static boolean executorBooleanException(WeAppConditionDO wxCondition,
            WeAppComponent WeAppView) {
        if (wxCondition == null || WeAppView == null) {
            return false;
        }

        // With the optimization on, a cached TRUE or FALSE short-circuits evaluation entirely. Any
        // other flag value, such as NONE, falls through to a full evaluation.
        if (WeAppView.getEngine().isConditionOptOpen()) {
            if (wxCondition.lastExeResult == WeAppConditionDO.ExecuteFlag.TRUE) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("WeApp opt donot execute condition ");
                }
                return true;
            } else if (wxCondition.lastExeResult == WeAppConditionDO.ExecuteFlag.FALSE) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("WeApp opt donot execute condition ");
                }
                return false;
            }
        }

        Object left = wxCondition.left;
        Object right = wxCondition.right;
        // Nested conditions replace the literal operands. Their raw results are then handled like
        // literals, so a nested result that is a String is itself looked up in the data pool
        // below.
        if (wxCondition.leftCondition != null) {
            left = executorException(wxCondition.leftCondition, WeAppView);
        }
        if (wxCondition.rightCondition != null) {
            right = executorException(wxCondition.rightCondition, WeAppView);
        }
        Object leftData = left;
        // Non-String operands such as numbers, booleans or nested results are passed through
        // unchanged. For example, a left operand "price" becomes whatever the pool holds under
        // "price", possibly null.
        if (left instanceof String) {
            leftData = WeAppView.getDataManager().getObjectFromDataPool(leftData.toString());
        }
        Object rightData = right;
        if (right instanceof String) {
            rightData = WeAppView.getDataManager().getObjectFromDataPool(rightData.toString());
        }
        boolean result = WeAppExpressionManager.executorBooleanExpression(wxCondition.type, leftData, rightData);
        // Only leaf conditions are considered for caching.
        if (wxCondition.leftCondition == null && wxCondition.rightCondition == null) {
            setExecuteFlag(result, leftData, rightData, wxCondition, WeAppView);
        } else {
            // A nested operand may depend on data that has not loaded yet, so the result is not cached.
            wxCondition.lastExeResult = WeAppConditionDO.ExecuteFlag.NONE;
        }
        if(ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(WeAppView, "bindingCondition", true, 
                    leftData!=null?leftData.toString():"",
                            wxCondition.type, 
                            rightData!=null?rightData.toString():"", 
                                    " is ", 
                                        String.valueOf(result));    
        }
        return result;
    }
    
    /**
     * Caches the result only when every null operand is explained by a key that exists in the
     * cache, so a null that comes from data not yet loaded does not freeze the result. For
     * example, if left resolves to 5 and right to null, TRUE or FALSE is stored only if the right
     * key exists in the cache; otherwise the flag is reset to NONE. Nothing is written when the
     * optimization is off.
     */
    private static void setExecuteFlag(boolean result, Object leftData, Object rightData, WeAppConditionDO wxCondition, WeAppComponent WeAppView) {
        if (WeAppView.getEngine().isConditionOptOpen()) {
            WeAppDataManager dataManager = WeAppView.getEngine().getDataManager();
            if(leftData != null && rightData != null) {
                wxCondition.setExecteFlag(result);
            } else if(leftData == null && rightData == null) {
                // The raw keys in wxCondition.left and wxCondition.right are checked, not the
                // resolved data.
                if (dataManager.existKeyInCache(wxCondition.left, WeAppView) && dataManager.existKeyInCache(wxCondition.right, WeAppView)) {
                    wxCondition.setExecteFlag(result);
                } else {
                    wxCondition.lastExeResult = WeAppConditionDO.ExecuteFlag.NONE;
                }
            } else if(leftData == null && rightData != null){
                if (dataManager.existKeyInCache(wxCondition.left, WeAppView)) {
                    wxCondition.setExecteFlag(result);
                } else {
                    wxCondition.lastExeResult = WeAppConditionDO.ExecuteFlag.NONE;
                }
            } else if(leftData != null && rightData == null){
                if (dataManager.existKeyInCache(wxCondition.right, WeAppView)) {
                    wxCondition.setExecteFlag(result);
                } else {
                    wxCondition.lastExeResult = WeAppConditionDO.ExecuteFlag.NONE;
                }
            } else {
                wxCondition.lastExeResult = WeAppConditionDO.ExecuteFlag.NONE;
            }
        }
    }
    
    /**
     * Evaluates a condition expression and returns its raw result.
     */
    public static Object executorException(WeAppConditionDO wxCondition,
                                          WeAppComponent WeAppView) {
        // A missing condition or component yields Boolean false, which a parent condition then
        // uses as its operand.
        if (wxCondition == null || WeAppView == null) {
            return false;
        }
        Object left = wxCondition.left;
        Object right = wxCondition.right;
        if (wxCondition.leftCondition != null) {
            left = executorException(wxCondition.leftCondition, WeAppView);
        }
        if (wxCondition.rightCondition != null) {
            right = executorException(wxCondition.rightCondition, WeAppView);
        }
        Object leftData = left;
        if (left instanceof String) {
            leftData = WeAppView.getDataManager().getObjectFromDataPool(leftData.toString());
        }
        Object rightData = right;
        if (right instanceof String) {
            rightData = WeAppView.getDataManager().getObjectFromDataPool(rightData.toString());
        }
        // Unlike executorBooleanException, this path neither reads nor writes lastExeResult. The
        // expression's result is returned as is and need not be a boolean.
        return WeAppExpressionFactory.getExpression(wxCondition.type).execute(leftData, rightData);
    }

    /**
     * Applies the condition's style bindings to the component once the condition holds.
     */
    private static void bindingConditionsStyle(WeAppConditionDO wxCondition,
                                               WeAppComponent WeAppView) {
        WeAppComponentDO cvdo = WeAppView.getConfigurableViewDO();
        // A null or empty style binding leaves the component untouched and does not set
        // styleChanged.
        if(cvdo != null && wxCondition.styleBinding != null && !wxCondition.styleBinding.isEmpty()) {
            if(cvdo.styleBinding == null) {
                cvdo.styleBinding = new WeAppStyleBindingDO();
            }
            if(ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(WeAppView, "conditionTrueBindingStyle", true, "binding ",
                        wxCondition.styleBinding != null?wxCondition.styleBinding.toString():"");
            }
            for(String key : wxCondition.styleBinding.keySet()) {
                // A key whose value is already present and equal is skipped, so re-evaluating the
                // same true condition does not mark the style as changed. Only new or differing
                // values set styleChanged.
                if(cvdo.styleBinding.containsKey(key) && cvdo.styleBinding.get(key).equals(wxCondition.styleBinding.get(key))) {
                    continue;
                }
                WeAppView.styleChanged = true;
                cvdo.styleBinding.put(key, wxCondition.styleBinding.get(key));
            }
        }
    }

    // Replaces the component's events with the condition's events
    private static void bindingConditionsEvent(WeAppConditionDO wxCondition,
                                               WeAppComponent WeAppView) {
        WeAppComponentDO cvdo = WeAppView.getConfigurableViewDO();
        if(cvdo != null && wxCondition.events != null && !wxCondition.events.isEmpty()) {
            // The condition's events object is assigned directly rather than merged, so any events
            // the component had before are no longer referenced from its configuration.
            cvdo.events = wxCondition.events;
            if(ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(WeAppView, "conditionTrueBindingEvent", true, "binding ",
                        wxCondition.events != null?wxCondition.events.toString():"");
            }
        }
    }
    
    private static void bindingConditionsData(WeAppConditionDO wxCondition,
                                              WeAppComponent WeAppView) {
        WeAppComponentDO cvdo = WeAppView.getConfigurableViewDO();
        if(cvdo != null && wxCondition.dataBinding != null && !wxCondition.dataBinding.isEmpty()) {
            if(cvdo.dataBinding == null) {
                cvdo.dataBinding = new WeAppDataBindingDO();
            }
            if(ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(WeAppView, "conditionTrueBindingData", true, "binding ",
                        wxCondition.dataBinding != null?wxCondition.dataBinding.toString():"");
            }
            // Merges rather than replaces: keys from the condition overwrite matching keys, and
            // other existing data bindings remain. Unlike the style path, no change flag is set
            // here.
            cvdo.dataBinding.putAll(wxCondition.dataBinding);
        }
    }
}

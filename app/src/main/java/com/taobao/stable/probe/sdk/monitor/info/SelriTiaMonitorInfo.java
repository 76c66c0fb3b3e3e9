/*
 * Describes one probe error as a serializable, fluent record of error codes, messages and a lazily
 * created parameter map. getMonitorCase builds a case ID from the two codes, and getRootNode picks
 * the tree-log root node to report against. Subclasses override both to add node or element
 * detail, and the suffix form calls the overridable getMonitorCase, so their prefixes stay in
 * front. errorCode also fills errorCodeDescribe from a fixed table.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import treelog.TreeLogNodeService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class SelriTiaMonitorInfo implements Serializable {

    /**
     * Fixed so serialized instances still match after changes that keep the fields compatible.
     */
    private static final long serialVersionUID = 6797061548062041335L;
    /**
     * 效能监控异常码
     */
    public int errorCode;
    /**
     * 二级异常码，用来细分X类异常
     */
    public int subErrorCode;
    /**
     * 异常描述
     */
    public String errorCodeDescribe;
    /**
     * 异常的详细描述信息
     */
    public String errorMessage;
    /**
     * 二级异常描述信息
     */
    public String subErrorMessage;
    /**
     * 异常相关的参数信息
     */
    public Map<String, Object> params;


    /**
     * 获取效能监控服务的CaseID
     */
    public String getMonitorCase() {
        // Example: errorCode 1003 with subErrorCode 2 gives "1003_2"; with neither set both are 0,
        // giving "0_0".
        return String.format("%d_%d", errorCode, subErrorCode);
    }

    /**
     * 获取效能监控服务的CaseID
     *
     * @param monitorSuffix 监控标识后缀
     */
    public String getMonitorCase(String monitorSuffix) {
        // Example: suffix "retry" with codes 1003 and 2 gives "1003_2_retry"; a subclass override
        // puts its prefix before that.
        return String.format("%s_%s", getMonitorCase(), monitorSuffix);
    }

    /**
     * 获取可以用来返回信息的RootNode
     */
    public RootNode getRootNode() {
        // Stays null if the service throws, since the exception is dropped here.
        RootNode rootNode = null;
        try {
            rootNode = TreeLogNodeService.getInstance().getCurrentRootNode();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return rootNode;
    }

    /**
     * Stores the code and sets errorCodeDescribe from the table below: 1001 to 1017 map to
     * NODE_ERROR names, 2001 to 2006 to ELEMENT_COMBINED names and 3001 to 3004 to
     * ELEMENT_INDEPENDENT names; any other code, 0 included, leaves an empty description.
     */
    public SelriTiaMonitorInfo errorCode(int errorCode) {
        this.errorCode = errorCode;
        // Starting from an empty text means an unknown code also replaces any description from an
        // earlier errorCode call.
        String codeDestribe = "";
        switch (errorCode) {

            case 1001:
                codeDestribe = "NODE_ERROR_CREATE_ROOTNODE_REPEAT";
                break;
            case 1002:
                codeDestribe = "NODE_ERROR_CREATE_BRANCHNODE_THE_ROOTNODE_NULL";
                break;
            case 1003:
                codeDestribe = "NODE_ERROR_CREATE_LEAFNODE_THE_BRANCHNODE_NULL";
                break;
            case 1004:
                codeDestribe = "NODE_ERROR_CREATE_LEAFNODE_THE_ROOTNODE_NULL";
                break;
            case 1005:
                codeDestribe = "NODE_ERROR_GET_ROOTNODE_NULL";
                break;
            case 1006:
                codeDestribe = "NODE_ERROR_REMOVE_ROOTNODE_FAIL";
                break;
            case 1007:
                codeDestribe = "NODE_ERROR_SET_CURRENT_ROOTNODE_NULL";
                break;
            case 1008:
                codeDestribe = "NODE_ERROR_GET_CURRENT_ROOTNODE_NULL";
                break;

            case 1009:
                codeDestribe = "NODE_ERROR_SET_BRANCHNODE_REPEAT";
                break;
            case 1010:
                codeDestribe = "NODE_ERROR_GET_BRANCHNODE_NULL";
                break;

            case 1011:
                codeDestribe = "NODE_ERROR_SET_LEAFNODE_REPEAT";
                break;
            case 1012:
                codeDestribe = "NODE_ERROR_GET_LEAFNODE_NULL";
                break;


            case 1013:
                codeDestribe = "NODE_ERROR_RECORD_INDEPENDENT_ELEMENT_REPEAT";
                break;
            case 1014:
                codeDestribe = "NODE_ERROR_REMOVE_INDEPENDENT_ELEMENT_FAIL";
                break;
            case 1015:
                codeDestribe = "NODE_ERROR_GET_INDEPENDENT_ELEMENT_NULL";
                break;
            case 1016:
                codeDestribe = "NODE_ERROR_REMOVE_COMBINED_ELEMENT_FAIL";
                break;
            case 1017:
                codeDestribe = "NODE_ERROR_GET_COMBINED_ELEMENT_NULL";
                break;

            case 2004:
                codeDestribe = "ELEMENT_COMBINED_ERROR_RECORD_ROOTPOINT";
                break;
            case 2003:
                codeDestribe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTTYPE";
                break;
            case 2005:
                codeDestribe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_FIRST";
                break;
            case 2006:
                codeDestribe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_ORDER";
                break;
            case 2002:
                codeDestribe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTSTATETYPE";
                break;
            case 2001:
                codeDestribe = "ELEMENT_COMBINED_ERROR_LINK";
                break;

            case 3004:
                codeDestribe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ROOTPOINT";
                break;
            case 3003:
                codeDestribe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTTYPE";
                break;
            case 3002:
                codeDestribe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTSTATETYPE";
                break;
            case 3001:
                codeDestribe = "ELEMENT_INDEPENDENT_ERROR_LINK";
                break;
            default:
                break;
        }
        this.errorCodeDescribe = codeDestribe;
        return this;
    }

    /**
     * Changes only subErrorCode; errorCodeDescribe follows errorCode alone.
     */
    public SelriTiaMonitorInfo subErrorCode(int subErrorCode) {
        this.subErrorCode = subErrorCode;
        return this;
    }

    /**
     * errorMessage and subErrorMessage are plain fields with no effect on the case ID.
     */
    public SelriTiaMonitorInfo errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public SelriTiaMonitorInfo subErrorMessage(String subErrorMessage) {
        this.subErrorMessage = subErrorMessage;
        return this;
    }

    /**
     * The map is created on first use; a repeated key replaces the earlier value.
     */
    public SelriTiaMonitorInfo param(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * Merges map into params, new values winning on shared keys.
     */
    public SelriTiaMonitorInfo params(Map<String, Object> map) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(map);
        return this;
    }
}

/*
 * SQL custom function returning its first argument URL-encoded as UTF-8 with URLEncoder, whose
 * form encoding turns spaces into '+'. A null argument yields the empty string, and so does an
 * encoding failure, which is logged.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Describe: urlencode
 */
public class UrlEncodeUDF implements CustomFunction {
    private static final String TAG = "UrlEncodeUDF";

    @Override
    public FunctionResult callback(String[] args) {
        String result = "";
        String arg = args[0];
        if (arg != null) {
            try {
                result = URLEncoder.encode(arg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                MessageLog.e(TAG, "urlencode exception. arg: " + arg + " msg: " + e.toString());

            }
        }
        return new FunctionResult(result);
    }


}

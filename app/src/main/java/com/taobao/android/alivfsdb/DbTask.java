/*
 * Describes one database operation: SQL with optional bound arguments, read or update, and batch,
 * transaction or extension mode, plus logging and callback settings. For extension tasks,
 * processExtSqlIfNeeded must run before execution to produce sql and extContext.
 * processExtResultIfNeeded then uses that context to turn the raw result into an
 * AliDBExecExtResult.
 */
package com.taobao.android.alivfsdb;

import android.text.TextUtils;

public class DbTask {

    public static final String PREFIX_SQL_ATTACH = "ATTACH";
    public static final String PREFIX_SQL_DETACH = "DETACH";

    public boolean isRead;
    public String sql;
    public Object[] arguments;
    public boolean isBatch;
    public boolean isAttachOrDetach;
    public ISQLExtProcessor sqlExtProcessor;
    public String sqlExt;
    public String extType;
    public boolean isTranscation;
    public IAliDBTransaction transaction;
    public boolean isLog;
    public double beginTime;
    public double endTime;
    public IExecCallback execCallback;
    public IExecExtCallback execExtCallback;
    public Object extContext;
    public AliDB aliDB;

    public DbTask(String sql, boolean isReadOperation) {
        this(sql, isReadOperation, null);
    }

    public DbTask(String sql, boolean isReadOperation, Object[] arguments) {
        this.sql = sql;
        this.isRead = isReadOperation;
        this.arguments = arguments;
    }

    public void setExecCallBack(IExecCallback execCallback){
        this.execCallback = execCallback;
    }

    public boolean isExt(){
        return !TextUtils.isEmpty(extType);
    }

    /**
     * Returns null when the task is not an extension or when the processor produced SQL. A missing
     * processor or sqlExt, or any throwable from getSQL, gives error -10.
     */
    public AliDBError processExtSqlIfNeeded(){
        if (!TextUtils.isEmpty(extType)) {
            if (sqlExtProcessor != null && sqlExt!= null) {
                try {
                    AliDBSQLExt aliDBSQLExt = sqlExtProcessor.getSQL(sqlExt);
                    sql = aliDBSQLExt.sql;
                    extContext = aliDBSQLExt.extContext;
                } catch (Throwable throwable) {
                    return new AliDBError(-10, "sqlext process exception");
                }
            } else {
                return new AliDBError(-10, "sqlext process exception");
            }
        }
        return null;
    }

    /**
     * A null input yields error -1. An extension task whose execution failed gets error -10 in
     * place of its original error, and non-extension results pass through unchanged.
     */
    public AliDBExecResult processExtResultIfNeeded(AliDBExecResult sqlResult){
        AliDBExecResult returnResult;
        if(sqlResult == null){
            returnResult = new AliDBExecExtResult(new AliDBError(-1, "General error"));
        }else if(!TextUtils.isEmpty(extType)){
            if(sqlResult.aliDBError == null){
                try {
                    Object result = this.sqlExtProcessor.processResult(sqlResult, this.extContext);
                    returnResult = new AliDBExecExtResult(null, result);
                } catch (Throwable throwable) {
                    returnResult = new AliDBExecExtResult(new AliDBError(-10, "sqlext process exception"));
                }
            }else{
                returnResult = new AliDBExecExtResult(new AliDBError(-10, "sqlext process exception"));
            }
        }else{
            returnResult = sqlResult;
        }
        return returnResult;
    }

}

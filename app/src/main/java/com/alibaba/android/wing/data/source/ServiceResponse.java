/*
 * Turns one service reply into the JSON string that toString returns. The constructor flag picks
 * the mode: in wing mode putDataStr unwraps a {"result":"..."} envelope or keeps the text as is.
 * Otherwise it wraps the object under data, keyed by the normalized id, with the first ret value
 * and type view. Each call replaces the stored string.
 */
package com.alibaba.android.wing.data.source;

/**
 * 将服务返回的数据整理成最终的 json 字符串，通过 toString() 取得
 */
public class ServiceResponse {
    public enum Type {
        view,
        action,
        redirect,
        error
    }


    private String json = "";

    private final boolean isWingRequest ;

    public ServiceResponse(boolean isWingRequest) {
        this.isWingRequest = isWingRequest;
    }


    /**
     * All three arguments must be non-empty and dataStr must contain '{', otherwise
     * IllegalArgumentException is thrown before json changes.
     */
    public void putDataStr(String id, String dataStr, String[] ret) throws IllegalArgumentException {
        if(id == null || id.length() == 0){
            throw new IllegalArgumentException("Argument 'id' is illegal!");
        }

        if(dataStr == null || dataStr.length() == 0){
            throw new IllegalArgumentException("Argument 'dataStr' is illegal!");
        }

        if(ret == null || ret.length == 0){
            throw new IllegalArgumentException("Argument 'ret' is illegal!");
        }

        int idx = dataStr.indexOf('{');

        if(idx == -1){
            throw new IllegalArgumentException("Argument 'dataStr' isn't a json object!------"+dataStr);
        }else{
            if(isWingRequest){
                int dataBegin = dataStr.indexOf("{\"result\":\"");
                // 不是以 {"result":" 开头时原样使用
                if( dataBegin != 0){
                    json = dataStr ;
                } else{
                    // 取出 result 字符串的内容并去掉转义用的反斜杠
                    StringBuilder data = new StringBuilder();
                    boolean isBackslashBefore = false;
                    int dataEnd = dataStr.length() - 2;
                    // Starts after the 11 characters of {"result":" and skips the last two
                    // characters; each unescaped backslash is dropped and the character after it
                    // kept, so \" becomes ".
                    for (int i = 11; i < dataEnd; i++) {
                        if (!isBackslashBefore && dataStr.charAt(i) == '\\') {
                            isBackslashBefore = true;
                        } else {
                            data.append(dataStr.charAt(i));
                            isBackslashBefore = false;
                        }
                    }

                    json = data.toString();
                }
            }else {
                // Splices the text after the first '{' into the wrapper: id a.b, ret[0] 0 and
                // dataStr {"x":1} give
                // {"data":{"a.b.view":{"__service_ret__":["0"],"x":1}},"type":"view"}, and an
                // empty object gets no comma.
                json = "{\"data\":" + "{\"" + processId(id) + "\":" +
                        "{\"__service_ret__\":[\"" + ret[0] + "\"]" +
                        (dataStr.substring(idx + 1).trim().startsWith("}") ? "" : ",") +
                        dataStr.substring(idx + 1) +
                        "},\"type\":\"view\"}";
            }
        }
    }

    /**
     * Appends .view when the id has at most two dots, so a.b becomes a.b.view while a.b.c.d stays
     * unchanged.
     */
    private String processId(String id){
        int pointCount = 0 ;
        for (int i = 0; i < id.length() ; i++) {
            if(id.charAt(i) == '.'){
                pointCount ++ ;
            }
        }


        if(pointCount <=2 ){
            id += ".view";
        }

        return id ;
    }



    @Override
    public String toString() {
        return json;
    }
}

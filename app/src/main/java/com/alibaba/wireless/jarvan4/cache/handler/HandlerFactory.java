/*
 * Returns a new handler on each call: searchOD, staticOD and newD get dedicated handlers, and any
 * other name gets a DefaultHandler.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

public class HandlerFactory {
    public static AbstractHandler createHandler(String name){
        AbstractHandler result;
        // A null name throws NullPointerException, since switching on a String calls hashCode.
        switch (name){
            case "searchOD":
                result=new SearchODHandler();
                break;
            case "staticOD":
                result=new StaticODHandler();
                break;
            case "newD":
                result=new NewDetailHandler();
                break;
            default:
                result=new DefaultHandler();
                break;
        }
        return result;
    }
}

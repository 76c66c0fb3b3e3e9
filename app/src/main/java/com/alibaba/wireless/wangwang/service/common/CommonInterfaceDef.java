/*
 * Pairs two interfaces for a verification-code exchange: the service asks the UI through
 * needVerificationCode, and the UI answers through the given listener's ok or cancel.
 */
package com.alibaba.wireless.wangwang.service.common;

public class CommonInterfaceDef {

    public interface IVerificationServiceToUIInterface {
        int no_TYPE = -1;

        int getType();

        void needVerificationCode(String svrStr,int isPicCode, IVerificationUIToServiceInterface listener);
    }

    public interface IVerificationUIToServiceInterface {
        void ok(String value,int countryCode);

        void cancel();
    }

}

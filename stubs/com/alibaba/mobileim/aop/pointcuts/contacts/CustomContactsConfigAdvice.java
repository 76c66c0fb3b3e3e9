// Stand-in for the IM SDK interface CustomContactsConfigAdvice (com.alibaba.mobileim.aop.pointcuts.contacts.CustomContactsConfigAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.contacts;

public interface CustomContactsConfigAdvice {
}

// Stand-in for the IM SDK interface CustomListItemAdvice (com.alibaba.mobileim.aop.pointcuts.contacts.CustomListItemAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.contacts;

public interface CustomListItemAdvice {
}

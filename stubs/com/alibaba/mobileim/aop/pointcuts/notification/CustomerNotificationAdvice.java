// Stand-in for the IM SDK interface CustomerNotificationAdvice (com.alibaba.mobileim.aop.pointcuts.notification.CustomerNotificationAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.notification;

public interface CustomerNotificationAdvice {
}

// Stand-in for the IM SDK interface Advice (com.alibaba.mobileim.aop.Advice): a customization (advice) that the app hooks into one of the IM kit's pointcuts.
package com.alibaba.mobileim.aop;

public interface Advice {
}

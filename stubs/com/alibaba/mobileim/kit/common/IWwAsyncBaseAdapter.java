// Stand-in for the IM SDK interface IWwAsyncBaseAdapter (com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter), with the members that the app calls.
package com.alibaba.mobileim.kit.common;

public interface IWwAsyncBaseAdapter {
}

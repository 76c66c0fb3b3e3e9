// Stand-in for the IM SDK interface IMLRUMap (com.alibaba.mobileim.utility.IMLRUMap), with the members that the app calls.
package com.alibaba.mobileim.utility;

public interface IMLRUMap {
}

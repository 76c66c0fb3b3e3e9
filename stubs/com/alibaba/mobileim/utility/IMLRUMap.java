// Stand-in for the IM SDK interface IMLRUMap (com.alibaba.mobileim.utility.IMLRUMap): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.utility;

public interface IMLRUMap {
}

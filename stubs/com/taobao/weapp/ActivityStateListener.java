// Stand-in for the WeApp SDK interface com.taobao.weapp.ActivityStateListener. The engine itself is not here.
package com.taobao.weapp;

public interface ActivityStateListener {
}

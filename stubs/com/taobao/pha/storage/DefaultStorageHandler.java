// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.storage.DefaultStorageHandler. The engine itself is not here.
package com.taobao.pha.storage;

public class DefaultStorageHandler {
}

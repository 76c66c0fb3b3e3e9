// Stand-in for the outside class IRecordExtension (com.taobao.umipublish.extension, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.extension;

public class IRecordExtension {
    public IRecordExtension() {
    }
}

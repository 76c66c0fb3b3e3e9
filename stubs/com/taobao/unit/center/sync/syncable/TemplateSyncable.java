// Stand-in for the outside class TemplateSyncable (com.taobao.unit.center.sync.syncable, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.sync.syncable;

public class TemplateSyncable {
    public TemplateSyncable() {
    }
}

// Stand-in for the outside class KVStorageCurrentInfo (com.taobao.android.abilityidl.ability, not served): the answer of
// a KV storage's info call, its quota and what is left of it (bytes).
package com.taobao.android.abilityidl.ability;

public class KVStorageCurrentInfo {
    public int freeSize;
    public int totalSize;

    public KVStorageCurrentInfo() {
    }
}

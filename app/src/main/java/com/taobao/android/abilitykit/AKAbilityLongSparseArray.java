/*
 * Long-keyed sparse array from androidx with a copy constructor that fills from another instance,
 * and a containsKey based on indexOfKey.
 */
package com.taobao.android.abilitykit;

import androidx.collection.LongSparseArray;

import com.alibaba.wireless.belrevia.Dog;

public class AKAbilityLongSparseArray<E> extends LongSparseArray<E> {

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    public AKAbilityLongSparseArray() {
        super();
    }

    public AKAbilityLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * A null source gives an empty array, because putAll returns at once.
     */
    public AKAbilityLongSparseArray(AKAbilityLongSparseArray<E> array) {
        super();
        putAll(array);
    }

    void putAll(AKAbilityLongSparseArray<E> array) {
        if (array == null) {
            return;
        }

        // Goes by index from 0 to size, copying each key with its value at the same position.
        for (int index = 0; index < array.size(); index++) {
            put(array.keyAt(index), array.valueAt(index));
        }
    }

    @Override
    public boolean containsKey(long key) {
        // indexOfKey returns a negative number when the key is absent, so any value of 0 or more
        // means it is present.
        return indexOfKey(key) >= 0;

    }
}

package com.taobao.android.upp.diff;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

/**
 * This class describes the delta between two sets of texts.
 */
public final class Patch<T> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private List<AbstractDelta<T>> deltas;

    /**
     * get deltas
     */
    public List<AbstractDelta<T>> getDeltas() {
        return deltas;
    }

    /**
     * isEmpty
     *
     * @return true is there is no delta.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // A patch whose deltas were never set counts as empty, the same as an empty list.
        return deltas == null || deltas.isEmpty();
    }

    @Override
    public String toString() {
        return "Patch{" +
            "deltas=" + deltas +
            '}';
    }

    /**
     * Generates the patch for a change on given list of lines.
     *
     * @param original The list of lines of the "original" sequence.
     * @param revised  The list of lines of the "revised" sequence.
     * @param deltas   list of {@link com.taobao.android.upp.diff.delta.AbstractDelta} generateDiffs.
     * @return a {@link com.taobao.android.upp.diff.Patch}
     */
    public static <T> Patch<T> generate(List<T> original, List<T> revised, List<AbstractDelta<T>> deltas) {
        // Only the deltas are kept. The list is stored by reference, so later changes to it show
        // in this patch.
        Patch<T> patch = new Patch<>();
        patch.setDeltas(deltas);
        return patch;
    }

    private void setDeltas(List<AbstractDelta<T>> deltas) {
        this.deltas = deltas;
    }

}

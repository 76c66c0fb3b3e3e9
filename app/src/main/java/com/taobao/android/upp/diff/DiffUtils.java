package com.taobao.android.upp.diff;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.List;

/**
 * <p>
 * This class contains the actual API for performing a diff. It can be used to
 * create a patch
 * based on an {@link DiffAlgorithmI} implementation.
 * </p>
 */
public final class DiffUtils {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Computes the difference between the original and revised list of elements
     * with the given diff algorithm
     *
     * @param original The original text. Must not be <code>NULL</code>.
     * @param revised  The revised text. Must not be <code>NULL</code>.
     * @param algorithm The diff algorithm. Must not be <code>NULL</code>.
     * @return The patch describing the difference between the original and revised.
     */
    public static <T> Patch<T> diff(List<T> original, List<T> revised, DiffAlgorithmI<T> algorithm, DiffAlgorithmListener progress) throws DiffException {
        // Only the algorithm is checked here. The lists go unchecked to computeDiff, and progress
        // may be null.
        requireNonNull(algorithm, "algorithm must not be null");
        // The diff runs before the patch exists, so a DiffException thrown by computeDiff leaves
        // no patch.
        return Patch.generate(original, revised, algorithm.computeDiff(original, revised, progress));
    }

    /**
     * Same as the four-argument form, with no progress listener.
     */
    public static <T> Patch<T> diff(List<T> original, List<T> revised, DiffAlgorithmI<T> algorithm) throws DiffException {
        return diff(original, revised, algorithm, null);
    }

    /**
     * Checks that the given reference is not <code>NULL</code>.
     *
     * @param obj     the reference to check for nullity
     * @param message an error message
     * @throws NullPointerException if {@code obj} is <code>NULL</code>.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

}

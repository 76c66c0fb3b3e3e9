/*
 * Holds the list of FetchResult entries from a batch fetch; the constructor stores the given list
 * reference as is, and toString prints it through the list's own toString.
 */
package melvevo.result;

import androidx.annotation.NonNull;

import java.util.List;

public final class BatchFetchResult {
    @NonNull
    public final List<FetchResult> results;

    public BatchFetchResult(@NonNull List<FetchResult> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "BatchFetchResult{" +
                "results="+results+
                '}';
    }
}

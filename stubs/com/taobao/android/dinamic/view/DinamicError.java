// Stand-in for the Dinamic (first-generation template) SDK class DinamicError: only what the app calls.
// It holds the errors of one view build, by kind; none is ever added here, so it stays empty.
package com.taobao.android.dinamic.view;

public class DinamicError {
    private final java.util.HashMap<String, String> errorMap = new java.util.HashMap<>();

    /** Every error, "kind:description" joined by ";". */
    public String getAllErrorDescription() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : errorMap.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    public java.util.HashMap<String, String> getErrorMap() { return errorMap; }

    public boolean isEmpty() { return errorMap.isEmpty(); }
}

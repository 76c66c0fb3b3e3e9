/*
 * Turns operation results from the Fido agent into a three-way Status, and keeps a readable error
 * message for the most recent failure on each instance. resolveResult is the entry point: it
 * switches on a TaskResult's ResultType and calls setErrorMessage only on the failure branch, so
 * getErrorMessage reflects the last failed resolution. TaskResult carries a ResultType and, when
 * built with a JSON detail string, an error detail and touch coordinates parsed once in its
 * constructor. getItemValue is a separate helper that pulls the text of one tag out of a message
 * string.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.garletra.android.framework.agent.api.ResultType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Samsung Utils
 * 
 */
public class ResultUtils {

    /**
     * Fixed text stored as the error message when a result reports NO_MATCH; notInstalled plays
     * the same role for NOT_INSTALLED.
     */
    public static final String   noMatch      = "no more authenticators are found for this operation";
    /**
     * Not final, so any code can reassign it; setErrorMessage reads the current value each time it
     * runs.
     */
    public static String         notInstalled = "MFAC is not installed";
    public static String         notSupport   = "The Phone didn't support FingerPrint ";
    public static String         notRegister  = "The Phone didn't register any FingerPrint ";
    /** enum define the result status **/
    public enum Status {
        /**
         * Every ResultType other than SUCCESS and UPDATE collapses into FAILED.
         */
        SUCCESS, FAILED, UPDATE
    }

    /**
     * Null until the first failed resolution; each later failure overwrites it, and a success
     * leaves the old text in place.
     */
    private String               errorMessage = null;

    /**
     * return the number of enum result (ordinal offset by 100)
     * 
     * @param result
     *                the result type
     * @return the ordinal plus 100
     */
    public static int getResult(ResultType result) {
        // Depends on declaration order in ResultType: ordinal 0 gives 100 and ordinal 5 gives 105,
        // so reordering the enum changes every code.
        return result.ordinal() + 100;
    }

    /**
     * Get error message of the last failure
     *
     * @return error message string of last failure
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Holds the lock on the ResultUtils class, so resolutions on any instances run one at a time;
     * a null result or null status throws NullPointerException at the switch.
     */
    protected final Status resolveResult(TaskResult result) {
        Status status;
        synchronized (ResultUtils.class) {
            switch (result.getResultStatus()) {
                case SUCCESS:
                    status = Status.SUCCESS;
                    break;
                case UPDATE:
                    status = Status.UPDATE;
                    break;
                default:
                    // Set before FAILED is returned, so a caller that checks getErrorMessage right
                    // after sees this failure's text.
                    setErrorMessage(result);
                    status = Status.FAILED;
            }
        }

        return status;
    }

    /**
     * Precedence: NO_MATCH and NOT_INSTALLED always get their fixed text, even if a server message
     * exists; any other status uses the server message, and otherwise the enum name (for example
     * FAILURE with no server message gives "FAILURE").
     */
    protected final void setErrorMessage(TaskResult result) {
        switch (result.getResultStatus()) {
            case NO_MATCH:
                errorMessage = noMatch;
                break;
            case NOT_INSTALLED:
                errorMessage = notInstalled;
                break;
            default:
                if (result.getServerErrorMessage() != null) {
                    errorMessage = result.getServerErrorMessage();
                } else {
                    errorMessage = result.getResultStatus().toString();
                }
                break;
        }
    }

    /**
     * 
     * get tag attribute information
     * 
     * @param ostpMsg
     *                OSTP message
     * @param itemTAG
     *                Tag name
     * @return String Tag information string
     */
    public static String getItemValue(String ostpMsg, String itemTAG) {
        // Returns the text between the first opening tag and the first closing tag after it, or null if
        // either tag is absent; ostpMsg must not be null. Example: ("<A>x</A>", "A") gives "x".
        String value = null;

        StringBuffer beginTagSB = new StringBuffer();
        beginTagSB.append('<').append(itemTAG).append('>');
        String begin = beginTagSB.toString();
        // Matching is literal and case-sensitive, so an opening tag with attributes is not found;
        // with nested same-named tags, ("<A><A>x</A></A>", "A") gives "<A>x".
        int beginTagIndex = ostpMsg.indexOf(begin);

        if (beginTagIndex != -1) {
            // Moves past the opening tag so the value excludes it.
            beginTagIndex += begin.length();
            StringBuffer endTagSB = new StringBuffer();
            endTagSB.append('<').append('/').append(itemTAG).append('>');
            String end = endTagSB.toString();
            // The closing tag is searched from the end of the opening tag.
            int endTagIndex = ostpMsg.indexOf(end, beginTagIndex);
            if (endTagIndex != -1) {
                // An empty element such as "<A></A>" gives "", not null.
                value = ostpMsg.substring(beginTagIndex, endTagIndex);
            }
        }

        return value;
    }

    /**
     * Task result wrapper
     */
    public static class TaskResult {

        // MFAC-to-FIDO, operation result status
        private ResultType  resultStatus;

        // FIDO server's error message
        private String      serverErrorMessage;

        /**
         * Filled only by the three-argument constructor, from the "errorDetails" key.
         */
        private String      mfacErrorMessage;

        // Touch coordinate data
        private int         touchXCoordinate;
        /**
         * -1 on both axes means no coordinate was reported.
         */
        private int         touchYCoordinate;

        /**
         * Held by reference as passed; null when the one-argument constructor is used.
         */
        private List<String> syncedRegTokens;

        public TaskResult(ResultType result) {
            resultStatus = result;
            touchXCoordinate = -1;
            touchYCoordinate = -1;
        }

        /**
         * Parse errors are swallowed: fields set before a JSONException keep their values. For
         * example, a valid "touchX" followed by a non-integer "touchY" leaves X set and Y at -1.
         */
        public TaskResult(ResultType result, String st, List<String> aSyncedRegTokens) {
            resultStatus = result;
            touchXCoordinate = -1;
            touchYCoordinate = -1;
            syncedRegTokens = aSyncedRegTokens;

            if (st != null) {
                try {
                    JSONObject jObject = new JSONObject(st);
                    if (jObject.has("errorDetails")) {
                        mfacErrorMessage = jObject.getString("errorDetails");
                    }
                    if (jObject.has("coordinates")) {
                        // "coordinates" is read through getString and parsed a second time, so its
                        // string form must itself be a JSON object.
                        JSONObject obj = new JSONObject(jObject.getString("coordinates"));
                        if (obj.has("touchX")) {
                            touchXCoordinate = obj.getInt("touchX");
                        }
                        if (obj.has("touchY")) {
                            touchYCoordinate = obj.getInt("touchY");
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

        public ResultType getResultStatus() {
            return resultStatus;
        }

        public void setResultStatus(ResultType resultStatus) {
            this.resultStatus = resultStatus;
        }

        public String getServerErrorMessage() {
            return serverErrorMessage;
        }

        public String getMfacErrorMessage() {
            return mfacErrorMessage;
        }

        public int getTouchXCoordinate() {
            return touchXCoordinate;
        }

        public int getTouchYCoordinate() {
            return touchYCoordinate;
        }

        public List<String> getSyncedRegTokens() {
            return syncedRegTokens;
        }

        public void setServerErrorMessage(String serverResponse) {
            // Stores the extracted text, not the raw response.
            this.serverErrorMessage = extractErrorMessage(serverResponse);
        }

        // extract the error message
        private String extractErrorMessage(String serverResponse) {
            if (serverResponse == null) {
                return null;
            } else {
                try {
                    JSONObject json = new JSONObject(serverResponse);
                    String message = json.get("error").toString();
                    JSONArray jsonArr = json.getJSONArray("authenticatorsFailed");
                    // Example: {"error":"E1","authenticatorsFailed":[{"error":"E2"}]} gives "E1.
                    // E2". A missing key or an empty array throws JSONException.
                    return message + ". " + jsonArr.getJSONObject(0).get("error").toString();
                } catch (JSONException ex) {
                    // This literal text becomes the server error message, and setErrorMessage then
                    // reports it.
                    return "JSONException";
                }
            }
        }
    }
}

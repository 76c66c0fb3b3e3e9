/*
 * Holds the payload of a bind response: a status code and an optional BandModel with error and
 * warning message lists. isSuccess decides the outcome from both fields. BandModel.getErrorMessage
 * turns the error list into one numbered text.
 */
package com.alibaba.wireless.pay.support.bind.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BandAlipayBindResponseData implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;
    public int httpStatusCode;
    public BandModel model;

    /**
     * model may be null or not null
     * if model is null and httpStatusCode is 200
     * bind is success
     */
    public boolean isSuccess(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A present model is read as a failure report. So status 200 with a model returns false,
        // as does any status other than 200, such as 500 with no model.
        return httpStatusCode == 200 && model == null;
    }

    public static class BandModel implements IMTOPDataObject {
        private static transient ISurgeon $surgeonFlag;
        public List<String> errorMessage;
        public List<String> warnMessage;

        public String getErrorMessage() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // Builds one line per entry, numbered from 1, each ending in a newline, so ["a", "b"]
            // gives "1. a\n2. b\n". A null or empty list falls back to the fixed text 绑定失败.
            if (errorMessage != null && errorMessage.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < errorMessage.size(); i++) {
                    sb.append((i + 1) + ". ");
                    sb.append(errorMessage.get(i));
                    sb.append("\n");
                }
                return sb.toString();
            } else {
                return "绑定失败";
            }
        }
    }

}

/*
 * Holds the template and token strings of a share-token create response as an mtop data object.
 * Each accessor checks its own key on the static $surgeonFlag. When InstrumentAPI.support accepts
 * it, the accessor returns or applies the result of surgeon$dispatch instead of reading or writing
 * the field.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChinaActivitySharetokenCreateResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String template;
    private String token;

    public String getTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return template;
    }

    public void setTemplate(String template) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, template});
            return;
        }
        this.template = template;
    }

    public String getToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return token;
    }

    public void setToken(String token) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // Key "4" passes the new token along with this; on that path the token field is not
            // assigned here.
            surgeon.surgeon$dispatch("4", new Object[]{this, token});
            return;
        }
        this.token = token;
    }

}

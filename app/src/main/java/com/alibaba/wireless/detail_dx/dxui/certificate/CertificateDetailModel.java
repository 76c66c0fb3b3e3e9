/*
 * Bean holding one certificate's name, icon URL, issuing organization and expiry text; fastjson
 * fills it from the popup's data array and CertificateAdapter reads it for each row.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CertificateDetailModel {
    // Hotfix dispatch hook
    private static transient ISurgeon $surgeonFlag;
    /**
     * Displayed as the row title text.
     */
    private String certName;
    /**
     * Passed to ImageService.bindImage to load the row icon.
     */
    private String iconUrl;
    /**
     * Shown in the row's organization text view.
     */
    private String certOrganization;
    /**
     * Shown as given; CertificateAdapter replaces a null or empty value with a dash.
     */
    private String certExpire;

    /**
     * Dispatch ids pair up per accessor: odd ids for getters and even ids for setters, running
     * from "1" for getCertName to "8" for setCertExpire.
     */
    public String getCertName() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return certName;
    }

    /**
     * Setters are what fastjson uses to fill the private fields during parsing.
     */
    public void setCertName(String certName) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,certName});
            return;
        }
        this.certName = certName;
    }

    public String getIconUrl() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,iconUrl});
            return;
        }
        this.iconUrl = iconUrl;
    }

    public String getCertOrganization() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        return certOrganization;
    }

    public void setCertOrganization(String certOrganization) {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,certOrganization});
            return;
        }
        this.certOrganization = certOrganization;
    }

    public String getCertExpire() {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        return certExpire;
    }

    /**
     * When id "8" is supported, the value is forwarded to the dispatcher and the field stays
     * unchanged.
     */
    public void setCertExpire(String certExpire) {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,certExpire});
            return;
        }
        this.certExpire = certExpire;
    }
}

/*
 * Copies an UpdateRequest into a subclass that adds string fields, and derives two of them from a
 * numeric user id. The constructor copies each listed field one by one and gives updateTypes its
 * own list. setUserId then sets arg2 and arg3 from the id, unless the surgeon flag handles the
 * call.
 */
package com.alibaba.wireless.update.adapter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.update.datasource.mtop.UpdateRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdateRequest1688 extends UpdateRequest {
    private static transient ISurgeon $surgeonFlag;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;
    public String arg7;
    public String arg8;
    public String arg9;

    public UpdateRequest1688(UpdateRequest updateRequest) {
        super(true);
        this.API_NAME = updateRequest.API_NAME;
        this.VERSION = updateRequest.VERSION;
        this.NEED_ECODE = updateRequest.NEED_ECODE;
        this.NEED_SESSION = updateRequest.NEED_SESSION;
        this.cpuArch = updateRequest.cpuArch;
        this.model = updateRequest.model;
        this.locale = updateRequest.locale;
        this.md5Sum = updateRequest.md5Sum;
        this.city = updateRequest.city;
        this.patchVersion = updateRequest.patchVersion;
        this.dexpatchVersion = updateRequest.dexpatchVersion;
        this.apiLevel = updateRequest.apiLevel;
        this.appVersion = updateRequest.appVersion;
        this.brand = updateRequest.brand;
        this.identifier = updateRequest.identifier;
        this.dexcode = updateRequest.dexcode;
        this.isYunos = updateRequest.isYunos;
        this.betaSource = updateRequest.betaSource;
        this.innerUser = updateRequest.innerUser;
        this.lastPopTime = updateRequest.lastPopTime;
        List<String> list = updateRequest.updateTypes;
        if (list != null && !list.isEmpty()) {
            // A fresh copy, so later changes to the source's list do not show here; an empty or
            // null source list leaves updateTypes null.
            this.updateTypes = new ArrayList<>(updateRequest.updateTypes);
        } else {
            this.updateTypes = null;
        }
    }

    public void setUserId(@Nullable String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else if (str == null || !TextUtils.isDigitsOnly(str)) {
        } else {
            try {
                // For "12345", arg2 becomes "5" (12345 % 10) and arg3 becomes "1" (12345 % 4);
                // null or non-digit input leaves both fields untouched.
                long parseLong = Long.parseLong(str);
                this.arg2 = String.valueOf(parseLong % 10);
                this.arg3 = String.valueOf(parseLong % 4);
            } catch (NumberFormatException e) {
                Log.e("UpdateRequest1688", String.format("setUserId(%s) error, %s", str, e.getMessage()));
            }
        }
    }
}

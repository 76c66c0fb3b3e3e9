/*
 * Holds a member's company name, email, login id, member id, mobile, name, nick and user id as
 * plain strings, each behind a getter and setter pair. Every accessor first reads the static
 * $surgeonFlag into a local and asks InstrumentAPI.support whether that object handles the
 * accessor's own string key. If it does, the call goes to surgeon$dispatch and the field is not
 * touched here; otherwise the field is read or written directly. No accessor depends on another,
 * so calls may come in any order.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class B2BMemberModel {
    /**
     * Shared by all instances, so the object it holds decides the routing of every accessor on
     * every B2BMemberModel at once; this class only reads it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * All eight fields start as null and accept any string, including null or empty, with no
     * checks; a getter returns null until its setter has stored a value on the direct path.
     */
    private String companyName;
    private String email;
    private String loginId;
    private String memberId;
    private String mobile;
    private String name;
    private String nick;
    private String userId;

    public String getCompanyName() {
        // Copying the static field into a local means the support check and the dispatch below use
        // the same object, even if $surgeonFlag is replaced between them.
        ISurgeon surgeon = $surgeonFlag;
        // Keys run from "1" to "16", one per accessor in declaration order, so getCompanyName is
        // "1" and setUserId is "16"; reusing a key would make two accessors indistinguishable to
        // the dispatcher.
        if (InstrumentAPI.support(surgeon, "1")) {
            // Getters pass only this and cast the dispatch result to String, so a result of
            // another type throws ClassCastException here; companyName itself is not read on this
            // path.
            return (java.lang.String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return companyName;
        }
    }

    public void setCompanyName(java.lang.String companyName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Setters pass this and the new value as a two-element array and ignore the dispatch
            // result; the field stays unchanged here, so a later getCompanyName on the direct path
            // still sees the old value.
            surgeon.surgeon$dispatch("2", new Object[]{this, companyName});
        } else {
            this.companyName = companyName;
        }
    }

    public String getEmail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (java.lang.String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return email;
        }
    }

    public void setEmail(java.lang.String email) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, email});
        } else {
            this.email = email;
        }
    }

    public String getLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (java.lang.String) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            return loginId;
        }
    }

    public void setLoginId(java.lang.String loginId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, loginId});
        } else {
            this.loginId = loginId;
        }
    }

    public String getMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (java.lang.String) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            return memberId;
        }
    }

    public void setMemberId(java.lang.String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, memberId});
        } else {
            this.memberId = memberId;
        }
    }

    public String getMobile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (java.lang.String) surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            return mobile;
        }
    }

    public void setMobile(java.lang.String mobile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, mobile});
        } else {
            this.mobile = mobile;
        }
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (java.lang.String) surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            return name;
        }
    }

    public void setName(java.lang.String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public String getNick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (java.lang.String) surgeon.surgeon$dispatch("13", new Object[]{this});
        } else {
            return nick;
        }
    }

    public void setNick(java.lang.String nick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, nick});
        } else {
            this.nick = nick;
        }
    }

    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (java.lang.String) surgeon.surgeon$dispatch("15", new Object[]{this});
        } else {
            return userId;
        }
    }

    public void setUserId(java.lang.String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            // When key "16" is handled, userId keeps whatever it held before, which is null for a
            // fresh instance.
            surgeon.surgeon$dispatch("16", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }
}

// Stand-in for the app-update SDK class UpdateRequest: the parameters of an update check.
package com.taobao.update.datasource.mtop;

import java.io.Serializable;
import java.util.List;

public class UpdateRequest implements Serializable {

    public String API_NAME = "mtop.alibaba.emas.publish.update.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public String cpuArch;
    public String model;
    public String locale;
    public String md5Sum;
    public String city;
    public long patchVersion;
    public long dexpatchVersion;
    public int apiLevel;
    public String appVersion;
    public String brand;
    public String identifier;
    public String dexcode;
    public boolean isYunos;
    public String betaSource;
    public boolean innerUser;
    public long lastPopTime;
    public List<String> updateTypes;

    public UpdateRequest(boolean needSession) {
        this.NEED_SESSION = needSession;
    }
}

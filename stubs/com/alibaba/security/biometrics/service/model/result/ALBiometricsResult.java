// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsResult: only the members the app calls: the result of a liveness check (key, quality and global images, reflection image, actions). No service fills it here; toJson writes what it holds.
package com.alibaba.security.biometrics.service.model.result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ALBiometricsResult implements Serializable {
    private String k;
    private ABImageResult qi;
    private ABImageResult gi;
    private String reflectImgPath;
    private String reflectImgDigest;
    private String resultData;
    private List<ABActionResult> as;

    public String getK() {
        return k;
    }

    public ABImageResult getQi() {
        return qi;
    }

    public ABImageResult getGi() {
        return gi;
    }

    public String getReflectImgPath() {
        return reflectImgPath;
    }

    public String getReflectImgDigest() {
        return reflectImgDigest;
    }

    public String getResultData() {
        return resultData;
    }

    public List<ABActionResult> getAs() {
        return as;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("k", k);
            json.put("qi", image(qi));
            json.put("gi", image(gi));
            json.put("reflectImgPath", reflectImgPath);
            json.put("reflectImgDigest", reflectImgDigest);
            json.put("resultData", resultData);
            if (as != null) {
                JSONArray actions = new JSONArray();
                for (ABActionResult a : as) {
                    JSONObject action = new JSONObject();
                    action.put("at", a.getAt());
                    if (a.getIs() != null) {
                        JSONArray images = new JSONArray();
                        for (ABImageResult i : a.getIs()) {
                            images.put(image(i));
                        }
                        action.put("is", images);
                    }
                    actions.put(action);
                }
                json.put("as", actions);
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static JSONObject image(ABImageResult i) throws JSONException {
        if (i == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("p", i.getP());
        json.put("dt", i.getDt());
        json.put("d", i.getD());
        return json;
    }
}

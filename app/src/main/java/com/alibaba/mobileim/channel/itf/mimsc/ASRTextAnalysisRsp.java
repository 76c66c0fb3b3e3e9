/*
 * Parses a JSON reply into a map from each token to its list of candidate strings, or keeps the
 * server's error description when the reply reports failure. unpackData fills the map and the
 * description, and getCandidateMap and getExceptionDesc then expose them. packData returns null,
 * so this class is only read from the wire. The map is never cleared, so entries from repeated
 * unpackData calls accumulate.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回的json格式如下
 * {"successed": true, "returnValue": [{"token": "出具", "candidates": ["出局", "出具", "出锯"]},
 *  {"token": "蛋白粉", "candidates": ["糖白分", "蛋白粉"]}], "exceptionDesc": ""}
 *
 */
public class ASRTextAnalysisRsp implements ItfPacker {

    // 分析结果 Map<词元，候选词元集合>
    private Map<String, List<String>> mCandidateMap = new HashMap<>();

    // 异常信息
    private String mExceptionDesc;

    static {
        // Reports the class load to ReportUtil; the second value passed is the same in every class
        // here.
        ReportUtil.addClassCallTime(2117653628);
        ReportUtil.addClassCallTime(717442489);
    }

    public Map<String, List<String>> getCandidateMap() {
        return mCandidateMap;
    }

    public String getExceptionDesc() {
        return mExceptionDesc;
    }

    @Override
    public byte[] packData() {
        return null;
    }

    @Override
    public int unpackData(byte[] buffer) {
        try {
            // Decodes the bytes with the platform default charset; malformed JSON throws
            // JSONException and ends in -1.
            JSONObject jsonObject = new JSONObject(new String(buffer));
            // A reply without a successed key is treated as a failure.
            boolean successed =  jsonObject.has("successed") ? jsonObject.getBoolean("successed") : false;
            if (successed) {
                // A missing returnValue, token or candidates key throws JSONException, so the
                // method returns -1 even on a successful reply.
                JSONArray jsonArray = jsonObject.getJSONArray("returnValue");
                int count = jsonArray.length();
                for (int i=0;i<count;i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String token = object.getString("token");
                    JSONArray candidates = object.getJSONArray("candidates");
                    List<String> cands = new ArrayList<>();
                    int c = candidates.length();
                    for (int j=0;j<c;j++) {
                        String s = candidates.getString(j);
                        if (!WXUtil.isEmpty(s)) {
                            cands.add(s);
                        }
                    }
                    // Tokens that are empty, or whose candidates were all rejected, are dropped. A
                    // repeated token replaces the earlier list, so for the sample reply 出具 maps to
                    // its three candidates.
                    if (!TextUtils.isEmpty(token) && cands.size() > 0) {
                        mCandidateMap.put(token, cands);
                    }
                }
                return 0;
            } else {
                // On failure the description is set only when the key is present; otherwise it
                // keeps its earlier value.
                if (jsonObject.has("exceptionDesc")) {
                    mExceptionDesc = jsonObject.getString("exceptionDesc");
                }
                return -1;
            }
        } catch (JSONException e) {
            // Entries put into the map before the failing element stay there.
            WxLog.e("WxException", e.getMessage(), e);
            return -1;
        }

    }

}

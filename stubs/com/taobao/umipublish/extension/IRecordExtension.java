// Stand-in for the outside interface IRecordExtension (com.taobao.umipublish.extension, not served): the record extension that
// the publisher registers (the app's UmiRecordService implements it): open the record page, clear the cached media of a
// publish, read a record page's result into the publish's media data.
package com.taobao.umipublish.extension;

public interface IRecordExtension {
    void navToRecord(android.content.Context context, String recordUrl, int requestCode);

    void navToRecord(android.content.Context context, String recordUrl, int requestCode, androidx.fragment.app.Fragment fragment);

    void clearCache(android.content.Context context, com.alibaba.fastjson.JSONObject mediaData);

    com.alibaba.fastjson.JSONObject parseIntentResultToJson(android.content.Intent data, java.util.Map<String, String> intentParamsMap);
}

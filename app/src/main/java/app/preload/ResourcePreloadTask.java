/*
 * Fetches a CDN resource list and starts downloading it. run sends an H5ResourcePreloadRequest and
 * reads data.cdnList from the JSON reply as a JSON array string. It parses that string into a list
 * of strings and passes a non-empty list to ResourceInitializer. The download uses a
 * file-to-string converter, and ResourceListListener fills the text cache with the results.
 */
package app.preload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.res.ResourceInitializer;
import com.alibaba.wireless.container.zenlarex.preload.request.H5ResourcePreloadRequest;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;

import app.convert.FileToStringConverter;
import service.ServiceLocator;
import scheduleevent.TaskEvent;

import java.util.List;

/**
 * 资源预加载
 */
public final class ResourcePreloadTask implements ScheduleRunnable {
    private static final String TAG = "H5ResourcePreload";

    @Override
    public void run(TaskEvent event) {
        H5ResourcePreloadRequest request = new H5ResourcePreloadRequest();
        NetRequest netRequest = new NetRequest(request, JSONObject.class);
        NetService netService = ServiceLocator.get(NetService.class);
        NetResult netResult = netService.syncConnect(netRequest);

        // A null result or a failed API response ends run without downloading anything.
        if (netResult != null && netResult.isApiSuccess()) {
            List<String> cdnList = null;
            // If the data object is missing, getJSONObject yields null and the following call
            // throws. The exception is caught and logged, and cdnList stays null, so no download
            // starts.
            try {
                JSONObject jobj = ((JSONObject) netResult.getData()).getJSONObject("data");
                String cdnListStr = jobj.getString("cdnList");
                cdnList = JSON.parseArray(cdnListStr, String.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // An empty array, such as "[]", also skips the download.
            if (cdnList != null && !cdnList.isEmpty()) {
                ResourceInitializer.getInstance().downloadAndConvert(cdnList, new ResourceListListener(), new FileToStringConverter());
            }
        }
    }

    @Override
    public String getTaskName() {
        return "H5ResourcePreloadTask";
    }
}

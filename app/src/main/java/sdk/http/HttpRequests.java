/*
 * Runs HTTP requests described by Request2 through classes from the com.meizu.cloud.pushsdk.c
 * packages: plain calls, file downloads and multipart uploads with progress. Each entry point
 * fills an i.a_2 object with the URL, the headers from applyHeaders and a verb. It then stores the
 * e call object on request.call before running it and wraps any IOException in the a_2 exception.
 */
package sdk.http;

import com.meizu.cloud.pushsdk.c.c.e;
import com.meizu.cloud.pushsdk.c.c.h;
import com.meizu.cloud.pushsdk.c.c.i;
import com.meizu.cloud.pushsdk.c.c.m;
import sdk.request.ProgressListener;
import sdk.request.Request2;
import sdk.util.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Http请求执行
 *
 */
public final class HttpRequests {

    public static m execute(Request2 request) throws com.meizu.cloud.pushsdk.c.b.a_2 {
        i.a_2 build;
        try {
            build = new i.a_2();
            build.a(request.getUrl());
            applyHeaders(build,request);
            int method = request.method;
            // Method codes 0 to 5 map to GET, POST, PUT, DELETE, HEAD and PATCH. GET and HEAD are
            // given no body, and any other code sets no verb.
            switch (method) {
                case 0:
                    build.b("GET", null);
                    break;
                case 1:
                    build.b("POST", request.getRequestBody());
                    break;
                case 2:
                    build.b("PUT", request.getRequestBody());
                    break;
                case 3:
                    build.b("DELETE", request.getRequestBody());
                    break;
                case 4:
                    build.b("HEAD", null);
                    break;
                case 5:
                    build.b("PATCH", request.getRequestBody());
                    break;
                default:
                    break;
            }
            i a = build.c();
            e eVar = new e();
            // Stored before the call runs, so the request holds the call object for the duration
            // of the call.
            request.call = eVar;
            return eVar.a(a);
        } catch (IOException e) {
            throw new com.meizu.cloud.pushsdk.c.b.a_2(e);
        }
    }

    public static void applyHeaders(i.a_2 request,Request2 obj) {
        // This header goes on the existing c_4, which is replaced further down, so this value does
        // not survive.
        if (obj.userAgent != null) {
            request.c_4.a("User-Agent", obj.userAgent);
        }
        com.meizu.cloud.pushsdk.c.c.c_2.a_2 builder = new com.meizu.cloud.pushsdk.c.c.c_2.a_2();
        // A failure while copying custom headers is printed and swallowed; entries added before it
        // are kept.
        try {
            for (Map.Entry<String, String> entry : obj.headers.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] array = builder.a.toArray(new String[builder.a.size()]);
        com.meizu.cloud.pushsdk.c.c.c_2.a_2 headers = new com.meizu.cloud.pushsdk.c.c.c_2.a_2();
        Collections.addAll(headers.a, array);
        request.c_4 = headers;
        // Even positions of the array are read as header names and compared without regard to
        // case. Example: with custom header user-agent=X and userAgent Y, the name matches
        // User-Agent, so X is kept and Y is not added. With no such header, Y is appended.
        if (obj.userAgent != null) {
            TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            int i = 0;
            for (i = 0; i < (array.length / 2); i++) {
                names.add(array[i * 2]);
            }
            Set<String> unmodifiableNameSet = Collections.unmodifiableSet(names);
            if (!unmodifiableNameSet.contains("User-Agent")) {
                request.c_4.a("User-Agent", obj.userAgent);
            }

        }
    }

    public static m downloadToFile(Request2 request) throws com.meizu.cloud.pushsdk.c.b.a_2 {
        i.a_2 build;
        try {
            build = new i.a_2();
            build.a(request.getUrl());
            applyHeaders(build,request);
            build.b("GET", null);
            i a = build.c();
            e temp = new e();
            request.call = temp;
            m httpResponse = temp.a(a);
            // The response goes to DownloadUtils.saveFile with the target directory and file name.
            DownloadUtils.saveFile(httpResponse, request.dirPath, request.fileName);
            return httpResponse;
        } catch (IOException e) {
            try {
                // On an IOException, any file at the target path is deleted before rethrowing, so
                // nothing written before the failure stays there; cleanup errors are only printed.
                File file = new File(request.dirPath + File.separator + request.fileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            throw new com.meizu.cloud.pushsdk.c.b.a_2(e);
        }
    }

    public static m post(Request2 request) throws com.meizu.cloud.pushsdk.c.b.a_2 {
        i.a_2 build;
        try {
            build = new i.a_2();
            build.a(request.getUrl());
            applyHeaders(build,request);
            h requestBody = request.getMultipartRequestBody();
            // The multipart body is wrapped so that bytes written during the upload are reported
            // to a ProgressListener built from this request.
            build.b("POST", new ProgressRequestBody(requestBody, new ProgressListener(request)));
            i a = build.c();
            e temp = new e();
            request.call = temp;
            return temp.a(a);
        } catch (IOException e) {
            throw new com.meizu.cloud.pushsdk.c.b.a_2(e);
        }
    }

}

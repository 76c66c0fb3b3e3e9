/*
 * OkHttp interceptor that answers one endpoint locally. When the request URL contains a fixed
 * path, it waits one second and returns a built 200 response with a fixed JSON body. Every other
 * request is passed on unchanged to the rest of the chain.
 */
package com.alibaba.security.common.http.mock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Plain substring match on the full URL text, so extra query parameters or a different
        // host still match as long as the path text appears.
        if (request.url().toString().contains("nautilus/estimate/sdk/fetchEstimateTasks.json")) {
            // The one-second sleep runs on the thread executing the OkHttp call; if it is
            // interrupted, the stack trace is printed and the response is still returned.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The response is built by hand without calling chain.proceed, so no later interceptor
            // and no network call sees this request. It is tagged HTTP/1.0 and carries the
            // original request. Both the Content-Type header and the body's media type are
            // application/json, and message repeats the same JSON text as the body.
            return new Response.Builder()
                    .code(200)
                    .addHeader("Content-Type", "application/json")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\n" +
                            "  \"code\": \"200\",\n" +
                            "  \"success\": true,\n" +
                            "  \"message\": \"success.\",\n" +
                            "  \"data\": {\n" +
                            "    \"deviceUuid\": \"8813193f79dc0313\",\n" +
                            "    \"sampleLibraryUuid\": \"2020-1216-1812--EA7L2S1ES63H49RHHEWA\",\n" +
                            "    \"sampleDetail\": [\n" +
                            "      {\n" +
                            "        \"sampleId\": 3,\n" +
                            "        \"mediaType\": \"video\",\n" +
                            "        \"url\": \"http://media.example/mediaplatform/80347f68-5427-4586-b6bd-85439064c18f.m3u8\"\n" +
                            "      }\n" +
                            "    ],\n" +
                            "    \"extra\": {},\n" +
                            "    \"taskId\": 258333,\n" +
                            "    \"scene\": \"live_hangup\"\n" +
                            "  },\n" +
                            "  \"time\": null,\n" +
                            "  \"key\": null\n" +
                            "}"))
                    .message("{\n" +
                            "  \"code\": \"200\",\n" +
                            "  \"success\": true,\n" +
                            "  \"message\": \"success.\",\n" +
                            "  \"data\": {\n" +
                            "    \"deviceUuid\": \"8813193f79dc0313\",\n" +
                            "    \"sampleLibraryUuid\": \"2020-1216-1812--EA7L2S1ES63H49RHHEWA\",\n" +
                            "    \"sampleDetail\": [\n" +
                            "      {\n" +
                            "        \"sampleId\": 3,\n" +
                            "        \"mediaType\": \"video\",\n" +
                            "        \"url\": \"http://media.example/mediaplatform/80347f68-5427-4586-b6bd-85439064c18f.m3u8\"\n" +
                            "      }\n" +
                            "    ],\n" +
                            "    \"extra\": {},\n" +
                            "    \"taskId\": 258333,\n" +
                            "    \"scene\": \"live_hangup\"\n" +
                            "  },\n" +
                            "  \"time\": null,\n" +
                            "  \"key\": null\n" +
                            "}")
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .build();
        }
        // Any request that does not match goes through the chain untouched.
        return chain.proceed(chain.request());
    }
}

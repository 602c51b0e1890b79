/*
 * Runs an embedded NanoHTTPD server on PORT that accepts a POST to PATH_RESULT, reads the request
 * body as JSON into a ResultModel, publishes that model on the default EventBus, and replies with
 * a JSON body carrying code 0000. Every other outcome falls through to one JSON reply with code
 * 0002. That includes another method or path, an empty body, malformed JSON, or any exception
 * while parsing. Both replies use HTTP status 200, so clients must read the code field to tell
 * success from failure.
 */
package com.elsania.device.http.xsg;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class XsgHttpService extends NanoHTTPD {
    /**
     * PORT is mutable and is read only in the constructor, so changing it affects only servers
     * created afterwards.
     */
    public static int PORT = 8091;
    static final String PATH_RESULT = "/v1/screen/complete";


    public XsgHttpService() {
        super(PORT);
    }

    /**
     * One Gson instance both parses request bodies and serializes replies.
     */
    Gson gson = new Gson();

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Method method = session.getMethod();
            String uri = session.getUri();
            Map<String, String> parms = new HashMap<>();
            LogUtils.d("接收数据：uri = " + uri + "，请求方式：method = " + method);
            LogUtils.d("接收数据：headers = " + session.getHeaders().toString());
            LogUtils.d("接收数据：线程 = " + Thread.currentThread().getName());
            if (method == Method.POST) {
                // For a body that is neither multipart nor URL-encoded, such as JSON, NanoHTTPD
                // stores the raw text under the postData key read below.
                session.parseBody(parms);
                if (parms.size() > 0) {
                    String postData = parms.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    if (!TextUtils.isEmpty(postData)) {
                        // Malformed JSON throws here, and the catch below turns that into the 0002
                        // reply.
                        ResultModel resultModel = gson.fromJson(postData, ResultModel.class);
                        // The path is checked only after parsing, so a valid JSON POST to any
                        // other path still gets the 0002 reply.
                        if (TextUtils.equals(uri, PATH_RESULT) && resultModel != null) {
                            // EventBus delivers to default-mode subscribers on this server thread
                            // before the reply is built, so slow subscribers delay the HTTP
                            // response.
                            EventBus.getDefault().post(resultModel);
                            Response mResponse = Response.newFixedLengthResponse(Status.OK,
                                    "text/plain", gson.toJson(new RespData("0000", "成功", null)));
                            mResponse.addHeader("Content-Type", "application/json;charset=utf-8");
                            return mResponse;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached by every request that did not return the success reply above.
        Response response = Response.newFixedLengthResponse(Status.OK,
                "text/plain", gson.toJson(new RespData("0002", "参数格式错误", null)));
        response.addHeader("Content-Type", "application/json;charset=utf-8");
        return response;
    }

}

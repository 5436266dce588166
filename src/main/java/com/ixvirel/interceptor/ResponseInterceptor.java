package com.ixvirel.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvirel.http.exception.ApiException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unwraps the server's envelope {"code", "msg", "data"}: on code 200 the body becomes data (a
 * string as its plain text, null as an empty body); any other code fails the request with an
 * ApiException carrying the server's code and msg. Bodies that are not an envelope (pictures,
 * pages) pass unchanged.
 */
public class ResponseInterceptor implements Interceptor {

    private static final int SUCCESS = 200;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        MediaType type = body.contentType();
        byte[] bytes = body.bytes();
        JsonObject envelope = envelope(new String(bytes, Charset.forName("UTF-8")));
        if (envelope == null) {
            return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
        }
        int code = envelope.get("code").getAsInt();
        if (code != SUCCESS) {
            JsonElement msg = envelope.get("msg");
            throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        JsonElement data = envelope.get("data");
        ResponseBody unwrapped;
        if (data == null || data.isJsonNull()) {
            unwrapped = ResponseBody.create(JSON, "");
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            unwrapped = ResponseBody.create(TEXT, data.getAsString());
        } else {
            unwrapped = ResponseBody.create(JSON, data.toString());
        }
        return response.newBuilder().body(unwrapped).build();
    }

    /**
     * The body as an envelope, or null when it is not JSON with a numeric code.
     */
    private static JsonObject envelope(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                JsonElement code = element.getAsJsonObject().get("code");
                if (code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber()) {
                    return element.getAsJsonObject();
                }
            }
        } catch (RuntimeException notJson) {
            // not an envelope
        }
        return null;
    }
}

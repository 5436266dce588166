package com.dw.build_circle.utils.idcard;

import com.ixvirel.http.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Recognises an ID card in a picture with the cloud OCR service (API version 3): the answer is
 * the service's JSON, {"Response": {"Name", "IdNum", "ValidDate", ...}}, or "" when the service
 * can't be reached. Runs on the caller's thread.
 */
public class ocrV3 {

    private static final String ENDPOINT = "https://ocr.tencentcloudapi.com/";
    private static final OkHttpClient client = new OkHttpClient();

    public static String getCard(String imageUrl, String action) {
        try {
            String json = new JSONObject().put("ImageUrl", imageUrl).toString();
            Request request = new Request.Builder()
                    .url(ServerUrl.of(ENDPOINT))
                    .header("X-TC-Action", action)
                    .header("X-TC-Version", "2018-11-19")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.body() == null ? "" : response.body().string();
            }
        } catch (IOException | JSONException e) {
            return "";
        }
    }
}

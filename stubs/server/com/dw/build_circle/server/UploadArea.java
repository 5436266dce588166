package com.dw.build_circle.server;

import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * Part of the replacement for the app's own server: the uploads. A picture or a
 * video sent as a multipart part is kept, served back at files/&lt;n&gt;.&lt;ext&gt;, and its
 * absolute URL is the plain-text reply. No token is needed; errors are a non-200 status with a
 * short text.
 */
class UploadArea {

    private static final long MAX_IMAGE = 10L << 20;
    private static final long MAX_VIDEO = 100L << 20;

    private final Supplier<String> baseUrl;
    private final AtomicLong lastFile = new AtomicLong();
    private Map<String, ReplacementServer.Route> routes;

    UploadArea(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        this.routes = routes;
        routes.put("member/app/upload/image", call -> upload(call, "image", MAX_IMAGE));
        routes.put("member/app/upload/video", call -> upload(call, "video", MAX_VIDEO));
    }

    private Raw upload(Call call, String kind, long max) {
        Call.Upload file = call.file(kind);
        if (file == null || file.bytes.length == 0) {
            return Raw.text(400, "文件为空");
        }
        if (!file.contentType.startsWith(kind + "/")) {
            return Raw.text(415, "文件类型错误");
        }
        if (file.bytes.length > max) {
            return Raw.text(413, "文件过大");
        }
        int dot = file.fileName.lastIndexOf('.');
        String extension = dot < 0 ? (kind.equals("image") ? "jpg" : "mp4") : file.fileName.substring(dot + 1).toLowerCase();
        String path = "files/" + lastFile.incrementAndGet() + "." + extension;
        String type = URLConnection.guessContentTypeFromName(path);
        Raw stored = new Raw(200, type != null ? type : file.contentType, file.bytes);
        routes.put(path, served -> stored);
        return Raw.text(200, baseUrl.get() + "/" + path);
    }
}

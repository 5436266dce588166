// Part of the NetEase IM SDK stand-in: an upload that stays on the device. The answer is the file's
// own file:// address (code 404 when there is no such file).
package com.netease.nimlib.sdk;

import android.net.Uri;

import com.netease.nimlib.sdk.nos.NosService;

import java.io.File;

final class LocalNosService implements NosService {

    @Override
    public InvocationFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return LocalFuture.failed(404);
        }
        return LocalFuture.success(Uri.fromFile(file).toString());
    }
}

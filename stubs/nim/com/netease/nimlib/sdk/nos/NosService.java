// Stand-in for the NetEase IM SDK's NosService (com.netease.nimlib.sdk.nos): file upload to the IM
// cloud's storage. The stand-in uploads nothing and answers with the file's own address.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.InvocationFuture;

import java.io.File;

public interface NosService {
    InvocationFuture<String> upload(File file, String mimeType);
}

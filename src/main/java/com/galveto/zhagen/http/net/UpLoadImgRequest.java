/*
 * Pairs a token string with a File reference; the object holds the reference, not the file's
 * bytes.
 */
package com.galveto.zhagen.http.net;

import java.io.File;

public class UpLoadImgRequest extends BaseRequest {
    private String token;
    private File file;

    public void setToken(String token) {
        this.token = token;
    }

    public void setFile(File file) {
        this.file = file;
    }
}

package com.galveto.zhagen.http.net;

import java.io.File;

/**
 * The code does not show the keys: token and file, from the setters' names.
 */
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

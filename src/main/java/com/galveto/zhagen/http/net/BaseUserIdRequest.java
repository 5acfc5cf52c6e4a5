/*
 * Base for requests that carry the current user's uid. The uid is read once from MyPerference in
 * the constructor, so later changes to the stored id do not reach an existing instance.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.util.MyPerference;

public class BaseUserIdRequest extends BaseRequest {

    private int uid;

    public BaseUserIdRequest () {
        uid = MyPerference.getUserId();
    }

    public int getUid() {
        return uid;
    }
}

// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.SimpleResponse): the id of what a request made.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class SimpleResponse extends Response {
    public String id;

    @Override
    public void parseJsonResult() {
        super.parseJsonResult();
        id = mJsonObject.optString("id", id);
    }
}

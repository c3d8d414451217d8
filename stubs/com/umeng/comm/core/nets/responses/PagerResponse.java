// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.PagerResponse): an answer carrying a result.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class PagerResponse<T> extends Response {
    public T result;
}

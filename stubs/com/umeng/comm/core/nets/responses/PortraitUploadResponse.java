// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.PortraitUploadResponse): the new avatar's address.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class PortraitUploadResponse extends Response {
    public String mIconUrl;
}

// Stand-in for the old WeChat SDK's WXWebpageObject (not served here): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}

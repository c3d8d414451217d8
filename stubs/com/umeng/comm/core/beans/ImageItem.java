// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.ImageItem): one picture of a feed.
package com.umeng.comm.core.beans;

public class ImageItem {
    public String thumbnail;
    public String middleImageUrl;
    public String originImageUrl;
    public String feedId;
}

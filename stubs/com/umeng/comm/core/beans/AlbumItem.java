// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.AlbumItem): the pictures of one feed in a user's album.
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class AlbumItem {
    public ImageItem cover;
    public String createTime;
    public String feedId;
    public long seq;
    public List<ImageItem> images = new ArrayList<ImageItem>();
}

// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.ImageResponse): an uploaded picture.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.ImageItem;

public class ImageResponse extends PagerResponse<ImageItem> {
}

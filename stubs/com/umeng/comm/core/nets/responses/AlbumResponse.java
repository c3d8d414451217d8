// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.AlbumResponse): a page of a user's album.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.AlbumItem;

import java.util.List;

public class AlbumResponse extends PagerResponse<List<AlbumItem>> {
}

// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.LocationResponse): the places near a position.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.LocationItem;

import java.util.List;

public class LocationResponse extends PagerResponse<List<LocationItem>> {
}

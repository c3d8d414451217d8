// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.ProfileResponse): a user's profile and counts.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

public class ProfileResponse extends PagerResponse<CommUser> {
    public int mFeedsCount;
    public int mFansCount;
    public int mFollowedUserCount;
    /** whether the logged-in user follows this one */
    public boolean hasFollowed;
}

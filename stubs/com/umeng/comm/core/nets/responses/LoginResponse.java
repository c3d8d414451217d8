// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.LoginResponse): the user a login made.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

public class LoginResponse extends PagerResponse<CommUser> {
}

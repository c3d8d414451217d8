// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.Source): where an account comes from.
package com.umeng.comm.core.beans;

public enum Source {
    SELF_ACCOUNT
}

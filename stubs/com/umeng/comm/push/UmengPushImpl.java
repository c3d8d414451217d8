// Stand-in for the Umeng community SDK (com.umeng.comm.push.UmengPushImpl): push through Umeng push; the local community pushes nothing.
package com.umeng.comm.push;

public class UmengPushImpl {
}

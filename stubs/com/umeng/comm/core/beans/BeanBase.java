// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.BeanBase): id and extras shared by the beans.
package com.umeng.comm.core.beans;

import android.os.Bundle;

public class BeanBase {
    public String id;
    public Bundle extraData = new Bundle();
}

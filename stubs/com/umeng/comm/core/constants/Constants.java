// Stand-in for the Umeng community SDK (com.umeng.comm.core.constants.Constants): the mark topics are written with.
package com.umeng.comm.core.constants;

public class Constants {
    public static String TOPIC_GAT = "#";
}

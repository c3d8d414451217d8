// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.Topic): a topic feeds are posted under.
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class Topic extends BeanBase {
    public String name;
    public String desc;
    public String createTime;
    public Integer fansCount = 0;
    public Integer feedCount = 0;
    public String icon;
    public Boolean isFocused = false;
    public String nextPage;
    public String customField;
    public List<ImageItem> imageItems = new ArrayList<ImageItem>();
}

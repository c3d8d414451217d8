/*
 * Groups two lists, FrontCategoryInfo entries and Tbars entries, with plain getters and setters.
 * Either list may be null when it was never set.
 */
package com.evvalio.unlock.obj;

import java.util.List;

public class BoutiqueObj {
    List<FrontCategoryInfo> frontCategoryInfos;
    List<Tbars> tbarses;

    public List<FrontCategoryInfo> getFrontCategoryInfos() {
        return frontCategoryInfos;
    }

    public void setFrontCategoryInfos(List<FrontCategoryInfo> frontCategoryInfos) {
        this.frontCategoryInfos = frontCategoryInfos;
    }

    public List<Tbars> getTbarses() {
        return tbarses;
    }

    public void setTbarses(List<Tbars> tbarses) {
        this.tbarses = tbarses;
    }
}

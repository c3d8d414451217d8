// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.CommConfig): the SDK's settings and logged-in user.
package com.umeng.comm.core.beans;

import com.umeng.comm.core.login.AbsLoginResultStrategy;

public class CommConfig {
    private static final CommConfig CONFIG = new CommConfig();
    public CommUser loginedUser;
    public CommUser.USERNAME_RULE mRule = CommUser.USERNAME_RULE.DEFAULT;
    private int fetchCount = 20;
    private AbsLoginResultStrategy loginResultStrategy;

    public static CommConfig getConfig() {
        return CONFIG;
    }

    public void setFetchCount(int count) {
        fetchCount = count;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setLoginResultStrategy(AbsLoginResultStrategy strategy) {
        loginResultStrategy = strategy;
    }

    public AbsLoginResultStrategy getLoginResultStrategy() {
        return loginResultStrategy;
    }
}

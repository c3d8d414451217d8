// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.CommUser): a community user.
package com.umeng.comm.core.beans;

public class CommUser extends BeanBase {
    public String name;
    public Gender gender = Gender.MALE;
    public String token;
    public Integer level = 0;
    public String levelTitle;
    public String iconUrl;
    public Source source = Source.SELF_ACCOUNT;
    /** 2 = muted by an admin */
    public Integer status = 0;
    public Integer unReadCount = 0;
    public Integer fansCount = 0;
    public Integer feedCount = 0;
    public Integer followCount = 0;
    public Boolean isFollowed = false;
    public boolean isRecommended;
    public Permisson permisson = Permisson.NORMAL;

    public CommUser() {
    }

    public CommUser(String id) {
        this.id = id;
    }

    public enum Gender {
        MALE, FEMALE
    }

    public enum Permisson {
        NORMAL("0"), ADMIN("1");
        public final String mPerm;

        Permisson(String perm) {
            mPerm = perm;
        }
    }

    public enum USERNAME_RULE {
        DEFAULT, NO_RESTRICT
    }
}

package com.evvalio.unlock.obj;

/**
 * A theme category.
 */
public class LockClass {
    private String id;
    private String name;

    public LockClass(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

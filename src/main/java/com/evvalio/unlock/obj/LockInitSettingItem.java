package com.evvalio.unlock.obj;

/**
 * One step of the lock setup list.
 */
public class LockInitSettingItem {
    private String key;
    private String title;
    private String summary;
    private boolean done;

    public LockInitSettingItem(String key, String title, String summary, boolean done) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.done = done;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}

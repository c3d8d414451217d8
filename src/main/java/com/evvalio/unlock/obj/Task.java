package com.evvalio.unlock.obj;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A coin task of the day; data holds the sub-tasks as string maps, taskdata the same converted,
 * taskExec the one being run.
 */
public class Task implements Serializable {
    private String id;
    private String type;
    private String name;
    private String descr;
    private String iconUrl;
    private int gain;
    private String prize;
    private String comsume;
    private String displayTime;
    private String startTime;
    private String endTime;
    private int limitOfShow;
    private int repeated;
    private int times;
    private Config config;
    private List<Map<String, String>> data;
    private List<TaskData> taskdata;
    private TaskData taskExec;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getGain() {
        return gain;
    }

    public String getPrize() {
        return prize;
    }

    public String getComsume() {
        return comsume;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getLimitOfShow() {
        return limitOfShow;
    }

    public int getRepeated() {
        return repeated;
    }

    public int getTimes() {
        return times;
    }

    public Config getConfig() {
        return config;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public List<TaskData> getTaskdata() {
        return taskdata;
    }

    public void setTaskdata(List<TaskData> taskdata) {
        this.taskdata = taskdata;
    }

    public TaskData getTaskExec() {
        return taskExec;
    }

    public void setTaskExec(TaskData taskExec) {
        this.taskExec = taskExec;
    }
}

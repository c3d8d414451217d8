package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * Pairs a Task and/or a SerialOpenCPABean with a type string and an optional status. The
 * constructors set different subsets of these fields, and each field a constructor does not take
 * stays null.
 */
public class DailyTaskBean implements Serializable {

    private Task task;
    private SerialOpenCPABean serialOpenCPABean;
    private String type;
    private String status;

    public DailyTaskBean() {

    }

    /**
     * This is the only constructor that sets status; the other constructors leave status null.
     */
    public DailyTaskBean(SerialOpenCPABean serialOpenCPABean, String type, String status) {
        this.serialOpenCPABean = serialOpenCPABean;
        this.type = type;
        this.status = status;
    }

    public DailyTaskBean(Task task, String type) {
        this.task = task;
        this.type = type;
    }

    public DailyTaskBean(SerialOpenCPABean serialOpenCPABean, String type) {
        this.serialOpenCPABean = serialOpenCPABean;
        this.type = type;
    }

    /**
     * Sets both payloads, so callers can read either one without a null check.
     */
    public DailyTaskBean(Task task, SerialOpenCPABean serialOpenCPABean, String type) {
        this.task = task;
        this.serialOpenCPABean = serialOpenCPABean;
        this.type = type;
    }

    public SerialOpenCPABean getSerialOpenCPABean() {
        return serialOpenCPABean;
    }

    public void setSerialOpenCPABean(SerialOpenCPABean serialOpenCPABean) {
        this.serialOpenCPABean = serialOpenCPABean;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

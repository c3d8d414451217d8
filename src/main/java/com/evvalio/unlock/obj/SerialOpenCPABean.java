/*
 * Pairs a Broadcast with a TaskData so both can be passed as one Serializable object. Java
 * serialization succeeds only when each non-null field's class is itself Serializable.
 */
package com.evvalio.unlock.obj;

import java.io.Serializable;

public class SerialOpenCPABean  implements Serializable{
    private Broadcast broadcast;
    private TaskData taskData;

    public SerialOpenCPABean() {
    }

    public SerialOpenCPABean(Broadcast broadcast, TaskData taskData) {
        this.broadcast = broadcast;
        this.taskData = taskData;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
    }

    public TaskData getTaskData() {
        return taskData;
    }

    public void setTaskData(TaskData taskData) {
        this.taskData = taskData;
    }
}

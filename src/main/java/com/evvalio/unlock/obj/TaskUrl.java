/*
 * Serializable bundle of five strings describing one task: its name, description, links and
 * instructions. Each field is null until its setter runs, since only the default constructor
 * exists.
 */
package com.evvalio.unlock.obj;

import java.io.Serializable;

public class TaskUrl implements Serializable {
    /**
     * Fixed version id; keeping it unchanged lets previously serialized TaskUrl objects still be
     * read after compatible field edits.
     */
    private static final long serialVersionUID = 4178L;

	private String name;//名字

	private String descr;//描述

	private String commotUrl;//任务链接

	private String instructions;//说明

	private String winnerUrl;//得奖链接
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getCommotUrl() {
        return commotUrl;
    }

    public void setCommotUrl(String commotUrl) {
        this.commotUrl = commotUrl;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getWinnerUrl() {
        return winnerUrl;
    }

    public void setWinnerUrl(String winnerUrl) {
        this.winnerUrl = winnerUrl;
    }
}

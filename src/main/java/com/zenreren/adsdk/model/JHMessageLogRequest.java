/*
 * The body of a message-log report, written by Gson with its field names as JSON keys. The tests
 * read categoryTwo to find the reports for one event. CommonUtils.getHeaderSppid hashes this same
 * JSON, so the field values and order decide the header.
 */
package com.zenreren.adsdk.model;

/**
 * 消息日志上报的请求体，由 Gson 写成 JSON
 */
public class JHMessageLogRequest {
    private String categoryOne;
    private String categoryTwo;
    private String categoryThree;
    private String logName;
    private String logMessage;
    /**
     * A long, so Gson writes it as a number and writes 0 when it is not set.
     */
    private long intervals;
    private String clueId;
    private String startClueId;
    private String installDate;
    /**
     * An int, not a boolean, so the JSON holds a number that defaults to 0.
     */
    private int isNewInstall;

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public void setIntervals(long intervals) {
        this.intervals = intervals;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public void setStartClueId(String startClueId) {
        this.startClueId = startClueId;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setIsNewInstall(int isNewInstall) {
        this.isNewInstall = isNewInstall;
    }
}

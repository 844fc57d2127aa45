/*
 * What a heartbeat answer carries to the observers: the answer's data, the thread it arrived on
 * and the kind of report it answers.
 */
package com.fendatro.basecommonlibrary.model;

public class HeartCallbackWraper {
    private String data;
    private String threadName;
    private int type;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getThreadName() { return threadName; }
    public void setThreadName(String threadName) { this.threadName = threadName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

/*
 * The "get_gg" answer: the number of unread notices.
 */
package com.fendatro.sdk.model;

public class NoticeBean {
    private int nums;

    public int getNums() {
        return nums;
    }
}

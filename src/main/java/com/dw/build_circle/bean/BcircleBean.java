/*
 * Holds the follow and fan counts; either one reads as 0 when absent.
 */
package com.dw.build_circle.bean;

/**
 * The circle tab's counters.
 */
public class BcircleBean {
    private int followNum;
    private int fansNum;

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }
}

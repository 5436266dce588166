package com.dw.build_circle.bean;

/**
 * A company's main account as seen by a member (member/subjectInfo); id and status are the
 * member's relation with it.
 */
public class SoonUserInfoBean {
    private String id;
    private String status;
    private String memberId;
    private String portrait;
    private String nickname;
    /**
     * IM account.
     */
    private String mobile;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}

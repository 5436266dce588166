package com.dw.build_circle.bean;

/**
 * A member's relation with a company (sunCompanyList). status "1" applying, "2" associated,
 * "3" refused, "4" not associated; relation_time is set only in the records tab.
 */
public class AllUserSoonBean {
    /**
     * Relation id (digits).
     */
    private String id;
    private String status;
    private String portrait;
    private String nickname;
    /**
     * The applicant's user id.
     */
    private String member_id;
    private String relation_time;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getRelation_time() {
        return relation_time;
    }
}

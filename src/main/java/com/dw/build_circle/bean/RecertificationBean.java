/*
 * Holds a company verification's name, tel and three document fields as Gson reads them, exposed
 * read-only. Its fields match LoginBean.CompanyIdentityBean by name, but the two are separate
 * classes with no shared type.
 */
package com.dw.build_circle.bean;

/**
 * A rejected company verification (member/companyInfo), to submit it again.
 */
public class RecertificationBean {
    private String name;
    private String tel;
    private String business_license;
    private String legal_person_card;
    private String power_attorney;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getLegal_person_card() {
        return legal_person_card;
    }

    public String getPower_attorney() {
        return power_attorney;
    }
}

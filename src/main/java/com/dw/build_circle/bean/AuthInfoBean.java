/*
 * Holds the real-name verification response as plain fields with getters only, split into a
 * company part and a personal part. Nothing here sets the fields, so they stay null or 0 unless
 * filled by reflection, as a JSON mapper does.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * The user's real-name records (member/authInfo); either part is null when there is none.
 */
public class AuthInfoBean {
    /**
     * Callers must null-check each part before reading its status.
     */
    private CompanyBean company;
    private PersonalBean personal;

    public CompanyBean getCompany() {
        return company;
    }

    public PersonalBean getPersonal() {
        return personal;
    }

    /**
     * Company verification. status 1 reviewing, 2 approved, 3 rejected.
     */
    public static class CompanyBean {
        /**
         * An int, so a missing value reads as 0, which matches none of the documented states 1, 2
         * or 3.
         */
        private int status;
        private String remarks;
        private String name;
        private String address;
        private String tel;
        private String email;
        private String trustworthines;
        private String businessLicense;
        private String powerAttorney;
        private String iclRepresentative;
        /**
         * Legal person's ID card, [front, back].
         */
        private List<String> legalPersonCard;

        public int getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getTrustworthines() {
            return trustworthines;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getPowerAttorney() {
            return powerAttorney;
        }

        public String getIclRepresentative() {
            return iclRepresentative;
        }

        /**
         * Returns the stored list itself, so changes made by a caller alter this bean; it may be
         * null or hold fewer than two entries.
         */
        public List<String> getLegalPersonCard() {
            return legalPersonCard;
        }
    }

    /**
     * Personal verification. status 1 reviewing, 2 approved, 3 rejected.
     */
    public static class PersonalBean {
        /**
         * Defaults to 0 when absent, outside the documented 1 to 3.
         */
        private int status;
        private String remarks;
        private String realname;
        private String idCardNo;
        /**
         * [front, back].
         */
        private List<String> idCardImage;

        public int getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        /**
         * Index 0 is the front image and index 1 the back; the list may be null or shorter.
         */
        public List<String> getIdCardImage() {
            return idCardImage;
        }
    }
}

package com.dw.build_circle.bean;

import java.util.List;

/**
 * A page of follows or fans.
 */
public class FirendsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String memberId;
        private String portrait;
        private String memberName;
        private boolean isMember;
        /**
         * Both follow each other.
         */
        private boolean isMutual;
        /**
         * Whether the member can be invited into the group.
         */
        private boolean canInvite;
        private String showText;

        public String getMemberId() {
            return memberId;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getMemberName() {
            return memberName;
        }

        public boolean isIsMember() {
            return isMember;
        }

        public boolean isIsMutual() {
            return isMutual;
        }

        public void setCanInvite(boolean canInvite) {
            this.canInvite = canInvite;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public boolean isCanInvite() {
            return canInvite;
        }

        /**
         * The same as isCanInvite, so Kotlin callers see a canInvite property.
         */
        public boolean getCanInvite() {
            return canInvite;
        }
    }
}

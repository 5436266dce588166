/*
 * Parses the description an H5 page sends of itself into nested beans: the title, name and oid at
 * the top, then a list of title-bar menus, each with a type and a DataBean of settings. Name holds
 * the name values the app compares against; other values pass through as plain strings. DataBean
 * gathers the fields any menu type may use, so a menu fills only some of them and the rest stay
 * null. status is the only field with a setter, so it is the only menu value that can change after
 * parsing.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * What an H5 page tells the app about itself (setFramesData): its title, its kind (name, see
 * Name), the object shown (oid) and the title-bar menus it wants.
 */
public class WebFramesBean {
    private String title;
    private String name;
    private String oid;
    /**
     * Null when the page sends no menus; order follows the JSON array.
     */
    private List<OperateListBean> operateList;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public List<OperateListBean> getOperateList() {
        return operateList;
    }

    /**
     * The page kinds the app acts on.
     */
    public interface Name {
        String NEWS_INFO = "newsInfo";
        String HELP_INFO = "helpInfo";
        String PROJECT_LIST = "projectList";
        String SERVICE_LIST = "serviceList";
        String RESOURCE_LIST = "resourceList";
        String HELP_LIST = "helpList";
    }

    /**
     * A menu: type is share, collect, publish, search, homepage, report, urgent or history.
     */
    public static class OperateListBean {
        /**
         * Kept as a raw string, so a value outside the listed ones is not rejected here.
         */
        private String type;
        private DataBean data;

        public String getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Collected.
             */
            private boolean status;
            private String url;
            private String title;
            private String icon;
            private String desc;
            /**
             * Separate from OperateListBean's type; this one belongs to the data object.
             */
            private String type;
            /**
             * The page function to call.
             */
            private String fcname;
            /**
             * Each of these toXxx fields is a separate string, and any of them may be null.
             */
            private String toHelpInfo;
            private String toHelpList;
            private String toProjectInfo;
            private String toProjectList;
            private String toServiceInfo;
            private String toServiceList;

            public boolean isStatus() {
                return status;
            }

            /**
             * Changes the collected flag in memory only; nothing here passes it back to the page.
             */
            public void setStatus(boolean status) {
                this.status = status;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public String getType() {
                return type;
            }

            public String getFcname() {
                return fcname;
            }

            public String getToHelpInfo() {
                return toHelpInfo;
            }

            public String getToHelpList() {
                return toHelpList;
            }

            public String getToProjectInfo() {
                return toProjectInfo;
            }

            public String getToProjectList() {
                return toProjectList;
            }

            public String getToServiceInfo() {
                return toServiceInfo;
            }

            public String getToServiceList() {
                return toServiceList;
            }
        }
    }
}

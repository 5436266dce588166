/*
 * Carries a person's id and name together with a list of identity groups. Each group has a
 * category id, an ordered chain of category entries, a list of achievement works and auth fields.
 * The nested group type builds display text from its chain: one method joins every entry name with
 * hyphens, and the other takes only the last name. Every type here is Serializable, so the whole
 * tree can move as one serialized object. The nested classes are static, so they can be built
 * without an outer instance.
 */
package com.dw.build_circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdentityInfoBean implements Serializable {
    /**
     * id : QMG00001
     * name : 张三
     * identity : [{"categoryId":"QIT02001","isView":"1","cateList":[{"id":"QIT03001","name":"二级分类"},{"id":"QIT04003","name":"二级分类"},{"id":"QIT05675","name":"三级分类"}],"achievement":[{"achCategoryId":"","achCategory":"","name":"这里是标题呀","describe":"这里是标题","images":[]}],"authStatus":"0","authRemarks":"","authImages":[]}]
     */

    private String id;
    private String name;
    /**
     * One entry per identity group; it stays null until set, because no list is created here.
     */
    private List<IdentityGroupBean> identity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IdentityGroupBean> getIdentity() {
        return identity;
    }

    public void setIdentity(List<IdentityGroupBean> identity) {
        this.identity = identity;
    }

    public static class IdentityGroupBean implements Serializable {
        private String categoryId;

        public List<CateListBean> getCateList() {
            return cateList;
        }

        public void setCateList(List<CateListBean> cateList) {
            this.cateList = cateList;
        }

        /**
         * The order of these entries decides both derived titles, and the last entry is the one
         * getLastTitle shows.
         */
        private List<CateListBean> cateList;

        /**
         * isView is kept as text, "1" in the sample, and nothing here interprets it.
         */
        private String isView;
        private ArrayList<IdentityWorkBean> achievement;
        private ArrayList<String> authImages;
        private int authStatus;
        private String authRemarks;

        /**
         * Builds the full path of category names with "-" between them and none at the end.
         * Entries A, B, C give "A-B-C", a single entry gives just its name, and a null or empty
         * list gives "". A null name is appended as the text "null" by string concatenation.
         */
        public String getTitle() {
            String classiName = "";
            if (cateList != null && cateList.size() > 0) {
                for (int i = 0; i < cateList.size(); i++) {
                    if (i == cateList.size() - 1) {
                        classiName = classiName + cateList.get(i).getName();
                    } else {
                        classiName = classiName + cateList.get(i).getName() + "-";
                    }
                }
            }
            return classiName;
        }

        /**
         * Returns only the deepest entry's name, for example C for A, B, C. The size check returns
         * "" for an empty list instead of reading index -1. Unlike getTitle, it returns null when
         * that last name is null.
         */
        public String getLastTitle() {
            String classiName = "";
            if (cateList != null && cateList.size() > 0) {
                classiName = cateList.get(cateList.size() - 1).getName();
            }
            return classiName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public ArrayList<IdentityWorkBean> getAchievement() {
            return achievement;
        }

        public void setAchievement(ArrayList<IdentityWorkBean> achievement) {
            this.achievement = achievement;
        }

        public String getIsView() {
            return isView;
        }

        public void setIsView(String isView) {
            this.isView = isView;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public String getAuthRemarks() {
            return authRemarks;
        }

        public void setAuthRemarks(String authRemarks) {
            this.authRemarks = authRemarks;
        }

        public ArrayList<String> getAuthImages() {
            return authImages;
        }

        public void setAuthImages(ArrayList<String> authImages) {
            this.authImages = authImages;
        }

        /**
         * One link in the category chain, made of an id and a display name; only the name feeds
         * the two titles.
         */
        public static class CateListBean implements Serializable {
            /**
             * id : QIT03001
             * name : 二级分类
             */

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

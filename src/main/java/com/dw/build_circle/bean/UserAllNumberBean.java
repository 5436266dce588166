package com.dw.build_circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one member record: id, name, status, remarks, string flags, a count, a member-level
 * list of achievement works and a list of identity entries. Each identity entry has its own
 * category chain, works and auth data. An extra isSelect flag starts false and lives only on the
 * object, for marking the record as chosen. The nested entry type builds display text from its
 * chain the same way IdentityInfoBean's group type does, as a hyphen-joined path or the last name
 * alone. Every type is Serializable, so a whole record with its nested lists can be passed as one
 * object.
 */
public class UserAllNumberBean implements Serializable {
    /**
     * id : QMG00001
     * name : 张三
     * remarks : 好帅
     * status : 1
     * is_subject : 1
     * is_hidden : 1
     * count : 2
     * achievement : [{"name":"名称","describe":"描述","images":["https://www.baidu.com/img/baidu_jgylogo3.gif"]}]
     * list : [{"categoryId":"QIT02001","isView":"1","cateList":[{"id":"QIT03001","name":"二级分类"},{"id":"QIT04002","name":"第三级分类"}],"achievement":[{"achCategoryId":"QIT02001","achCategory":"二级分类","name":"名称","describe":"描述","images":["https://www.baidu.com/img/baidu_jgylogo3.gif"]}],"authStatus":"1","authRemarks":"通过了","authImages":["https://www.baidu.com/img/baidu_jgylogo3.gif"]}]
     */

    private String id;
    private String name;
    private String status;

    /**
     * These flags are held as strings, "1" in the sample, and no method here reads or compares
     * them.
     */
    private String is_subject;
    private String is_hidden;
    private String remarks;
    /**
     * A plain int that is set from outside; nothing here derives it from the size of either list.
     */
    private int count;
    /**
     * Works at member level, kept apart from the works inside each list entry.
     */
    private List<IdentityWorkBean> achievement;
    private List<ListBean> list;
    /**
     * Has no key in the sample above; it starts false and changes only through setSelect.
     */
    private boolean isSelect = false;

    public List<IdentityWorkBean> getAchievement() {
        return achievement;
    }

    public void setAchievement(List<IdentityWorkBean> achievement) {
        this.achievement = achievement;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_subject() {
        return is_subject;
    }

    public void setIs_subject(String is_subject) {
        this.is_subject = is_subject;
    }

    public String getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(String is_hidden) {
        this.is_hidden = is_hidden;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One identity entry of the member. Unlike IdentityInfoBean's group type, it keeps authStatus
     * as a String and uses List rather than ArrayList for its collections.
     */
    public static class ListBean implements Serializable {
        /**
         * categoryId : QIT02001
         * isView : 1
         * cateList : [{"id":"QIT03001","name":"二级分类"},{"id":"QIT04002","name":"第三级分类"}]
         * achievement : [{"achCategoryId":"QIT02001","achCategory":"二级分类","name":"名称","describe":"描述","images":["https://www.baidu.com/img/baidu_jgylogo3.gif"]}]
         * authStatus : 1
         * authRemarks : 通过了
         * authImages : ["https://www.baidu.com/img/baidu_jgylogo3.gif"]
         */

        private String categoryId;
        private String isView;
        /**
         * Text such as "1" in the sample; nothing here maps it to a state.
         */
        private String authStatus;
        private String authRemarks;
        private List<IdentityWorkBean> achievement;
        private List<String> authImages;
        private List<CateListBean> cateList;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getIsView() {
            return isView;
        }

        public void setIsView(String isView) {
            this.isView = isView;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getAuthRemarks() {
            return authRemarks;
        }

        public void setAuthRemarks(String authRemarks) {
            this.authRemarks = authRemarks;
        }

        public List<IdentityWorkBean> getAchievement() {
            return achievement;
        }

        public void setAchievement(List<IdentityWorkBean> achievement) {
            this.achievement = achievement;
        }

        public List<String> getAuthImages() {
            return authImages;
        }

        public void setAuthImages(List<String> authImages) {
            this.authImages = authImages;
        }

        public List<CateListBean> getCateList() {
            return cateList;
        }

        public void setCateList(List<CateListBean> cateList) {
            this.cateList = cateList;
        }

        /**
         * Joins all category names in list order with "-" between them: the sample chain 二级分类,
         * 第三级分类 gives "二级分类-第三级分类". A null or empty list gives "", and a null name appears as
         * "null".
         */
        public String getTitle() {
            String classiName = "";
            if (cateList != null && cateList.size() > 0) {
                for (int i = 0; i < cateList.size(); i++) {
                    // Only the last index is appended without a separator, so the result never
                    // ends in a hyphen.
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
         * Returns the final entry's name, "第三级分类" for the sample, or "" when there are no entries;
         * the size check avoids reading index -1.
         */
        public String getLastTitle() {
            String classiName = "";
            if (cateList != null && cateList.size() > 0) {
                classiName = cateList.get(cateList.size() - 1).getName();
            }
            return classiName;
        }

        /**
         * A separate copy of the id-and-name entry type in IdentityInfoBean. The two are distinct
         * classes, so an instance of one cannot be assigned to the other.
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

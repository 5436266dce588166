package com.dw.build_circle.bean;

import java.util.List;

/**
 * Public fields with no accessors. Field names must equal the data keys, and typeList is an object
 * keyed a1 and a2.
 */
public class ReportTypeBean {

    /**
     * categoryList : [{"id":"QCT00004","name":"抄袭成果"},{"id":"QCT00005","name":"有偿代答"}]
     * typeList : {"a1":"QMT00001","a2":"QMT00002"}
     */

    public TypeBean typeList;
    public List<CategoryBean> categoryList;

    public static class TypeBean {
        /**
         * a1 : QMT00001
         * a2 : QMT00002
         */

        public String a1;
        public String a2;
    }

    public static class CategoryBean {
        /**
         * id : QCT00004
         * name : 抄袭成果
         */

        public String id;
        public String name;
    }
}

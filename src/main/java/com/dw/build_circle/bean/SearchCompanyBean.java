/*
 * Unwraps the search response in two levels, result then items, so a caller reaches the matches
 * through getResult().getItems(). Either level is null when its key is missing from the JSON.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * Companies whose names match a search (member/companyDetail).
 */
public class SearchCompanyBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * type 2: the company already has a main account.
         */
        public static class ItemsBean {
            private String id;
            private String name;
            /**
             * Primitive int, so a missing key reads as 0, which is not the type 2 case.
             */
            private int type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}

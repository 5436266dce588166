/*
 * Holds one page of list entries as Gson reads them. The same ListBean shape serves both projects
 * and services, so a field that fits only one kind, such as price for services, may be empty, null
 * or at its default for the other. Nothing here checks or converts values: each field keeps what
 * the JSON held, and a key missing from the JSON leaves its field null, or 0 and false for
 * primitives.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * A page of projects (project/index) or services (service/index).
 */
public class ProjectBean {
    /**
     * Stays null when the JSON has no list key, so iterating it needs a null check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        /**
         * The root category's name.
         */
        private String firstCategoryName;
        /**
         * The chosen type's name.
         */
        private String showCategory;
        /**
         * Days.
         */
        private int constructionPeriod;
        private String memberName;
        private String showTime;
        /**
         * Primitive, so a missing key reads as false, the same as not urgent.
         */
        private boolean isUrgent;
        /**
         * The publisher is a VIP.
         */
        private boolean isMember;
        /**
         * The publishing company's name; empty when published as a person.
         */
        private String company;
        private List<CategoryPriceBean> categoryPrice;
        /**
         * Location levels come as names only; any of the three may be null if the JSON omits it.
         */
        private String provinceName;
        private String cityName;
        private String countyName;
        /**
         * Services: empty or a number.
         */
        private String price;
        private String unit;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFirstCategoryName() {
            return firstCategoryName;
        }

        public String getShowCategory() {
            return showCategory;
        }

        /**
         * Primitive, so a missing period reads as 0 days rather than null.
         */
        public int getConstructionPeriod() {
            return constructionPeriod;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getShowTime() {
            return showTime;
        }

        public boolean isIsUrgent() {
            return isUrgent;
        }

        public boolean isIsMember() {
            return isMember;
        }

        public String getCompany() {
            return company;
        }

        public List<CategoryPriceBean> getCategoryPrice() {
            return categoryPrice;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * One listed detail column; number is kept as a string, so it is shown as sent and nothing
         * here parses it as a number.
         */
        public static class CategoryPriceBean {
            private String name;
            private String number;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}

package com.dw.build_circle.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the asset province.json, with its cities and each city's counties.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        /**
         * The city's counties.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}

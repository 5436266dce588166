package com.dw.build_circle.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An achievement category (member/categoryList): type "1" goes on the first picker wheel,
 * "2" on the second.
 */
public class NewCompanyWorkBean implements IPickerViewData {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

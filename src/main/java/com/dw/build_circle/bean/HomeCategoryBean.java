package com.dw.build_circle.bean;

import com.dw.build_circle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the home category grid: one of the six root categories, with its picture.
 */
public class HomeCategoryBean {
    /**
     * The root category (1-6).
     */
    private int id;
    private int bgRes;
    private String name_cn;
    private String name_en;

    public HomeCategoryBean(int id, int bgRes, String name_cn, String name_en) {
        this.id = id;
        this.bgRes = bgRes;
        this.name_cn = name_cn;
        this.name_en = name_en;
    }

    /**
     * The six root categories, for the project tab (type 1) and the service tab (type 2) alike: both
     * list the same roots, and the tab decides which list page a tile opens.
     */
    public static List<HomeCategoryBean> getDatas(int type) {
        List<HomeCategoryBean> datas = new ArrayList<>();
        datas.add(new HomeCategoryBean(1, R.mipmap.ic_home_category_1, "人员", "PERSONNEL"));
        datas.add(new HomeCategoryBean(2, R.mipmap.ic_home_category_2, "工人", "WORKERS"));
        datas.add(new HomeCategoryBean(3, R.mipmap.ic_home_category_3, "机械设备", "MACHINERY"));
        datas.add(new HomeCategoryBean(4, R.mipmap.ic_home_category_4, "设施", "FACILITIES"));
        datas.add(new HomeCategoryBean(5, R.mipmap.ic_home_category_5, "材料", "MATERIALS"));
        datas.add(new HomeCategoryBean(6, R.mipmap.ic_home_category_6, "公司", "COMPANIES"));
        return datas;
    }

    public int getId() {
        return id;
    }

    public int getBgRes() {
        return bgRes;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getName_en() {
        return name_en;
    }
}

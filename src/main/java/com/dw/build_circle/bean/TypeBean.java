/*
 * Serves both as a category node and, once filled in, as a detail column. Gson builds it from JSON
 * through the no-arg constructor, the two-argument one builds it in code, and the setters fill
 * selected, number, treatment and their units afterwards. It implements Serializable, so every
 * field, the filled-in ones included, is written when it is serialized.
 */
package com.dw.build_circle.bean;

import java.io.Serializable;

/**
 * A category, and as a detail column the number and treatment filled in with their units.
 */
public class TypeBean implements Serializable {
    private String id;
    private String name;
    /**
     * How many children it has.
     */
    private int subNumber;
    /**
     * Gson fills it only if the JSON has a selected key; otherwise it starts false.
     */
    private boolean selected;
    private String number;
    private String number_unit;
    private String treatment;
    private String treatment_unit;

    public TypeBean() {
    }

    /**
     * Leaves subNumber at 0, selected false, and the number, treatment and unit fields null.
     */
    public TypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_unit() {
        return number_unit;
    }

    public void setNumber_unit(String number_unit) {
        this.number_unit = number_unit;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getTreatment_unit() {
        return treatment_unit;
    }

    public void setTreatment_unit(String treatment_unit) {
        this.treatment_unit = treatment_unit;
    }
}

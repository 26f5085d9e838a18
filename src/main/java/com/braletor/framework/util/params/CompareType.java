/*
 * Lists the four ordering comparisons (greater, less, and their or-equal forms). Each constant
 * carries three fixed strings: a name, and two keys built from that name plus a Field or a Value
 * suffix, all read through the getters.
 */
package com.braletor.framework.util.params;

public enum CompareType {

    /**
     * > 大于
     */
    large("compareLarge", "compareLargeField", "compareLargeValue"),

    /**
     * < 小于
     */
    less("compareLess", "compareLessField", "compareLessValue"),

    /**
     * >= 大于等于
     */
    largeOrEquals("compareLargeOrEquals", "compareLargeOrEqualsField", "compareLargeOrEqualsValue"),

    /**
     * <= 小于等于
     */
    lessOrEquals("compareLessOrEquals", "compareLessOrEqualsField", "compareLessOrEqualsValue"),
    ;

    private String name;

    private String fieldKey;

    private String valueKey;

    CompareType(String name, String fieldKey, String valueKey) {
        this.name = name;
        this.fieldKey = fieldKey;
        this.valueKey = valueKey;
    }

    public String getName() {
        return name;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public String getValueKey() {
        return valueKey;
    }
}

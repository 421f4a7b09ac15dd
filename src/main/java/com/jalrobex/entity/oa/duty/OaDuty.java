/*
 * Read-only duty-week selector. semester and week are ints that stay 0 when they are never set.
 */
package com.jalrobex.entity.oa.duty;

/**
 * 值班周次vo（学年、学期、周次）
 *
 */
public class OaDuty {
    private String schoolYear;//学年
    private int semester;//学期
    private int week;//第几周

    public String getSchoolYear() {
        return schoolYear;
    }

    public int getSemester() {
        return semester;
    }

    public int getWeek() {
        return week;
    }
}

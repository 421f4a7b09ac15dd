/*
 * Holds one duty-roster entry: the campus, school year, semester, week and weekday of the duty,
 * the person on duty, the shift category, and who last changed the entry and when. The fields
 * under the child-table marker describe the person and the operator for one slot, while the
 * earlier fields place that slot within the term. All values pass through plain setters with no
 * checks.
 */
package com.jalrobex.entity.oa.duty;

/**
 * 值班信息vo
 *
 */
public class OaDutyDetails {
    private String pkid;//主键
    private String campus;//校区
    private String schoolYear;//学年
    /**
     * The setter accepts any int, so only the 0/1 convention in the comment keeps values in range.
     */
    private int semester;//学期（0上学期，1下学期）
    /**
     * week and weekDay are stored as given, with no range check. Nothing here relates them to
     * dutyDate, so all three are set separately.
     */
    private int week;//第几周
    private int weekDay;//星期几
    /**
     * 子表
     */
    private String dutyPersonId;//值班人员主键
    /**
     * Set independently of dutyPersonId. Nothing here looks the name up from the id.
     */
    private String dutyPersonName;//值班人员名称
    private String czr;//操作人
    private String czrxm;//操作人姓名
    private String czsj;//操作时间
    private int sortNum;//排序

    private String dutyDate;//值班日期
    /**
     * categoryId and categoryName are separate fields, and setting one does not update the other.
     */
    private String categoryId;//班别id
    private String categoryName;//班别

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCzsj() {
        return czsj;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public String getCzr() {
        return czr;
    }

    public void setCzr(String czr) {
        this.czr = czr;
    }

    public String getCzrxm() {
        return czrxm;
    }

    public void setCzrxm(String czrxm) {
        this.czrxm = czrxm;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDutyPersonId() {
        return dutyPersonId;
    }

    public void setDutyPersonId(String dutyPersonId) {
        this.dutyPersonId = dutyPersonId;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getDutyPersonName() {
        return dutyPersonName;
    }

    public void setDutyPersonName(String dutyPersonName) {
        this.dutyPersonName = dutyPersonName;
    }

    public int getSemester() {
        return semester;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}

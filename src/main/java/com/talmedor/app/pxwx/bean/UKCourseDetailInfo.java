/*
 * Adds five descriptive strings to everything UKClassInfo holds, so one object carries both the
 * class fields and their texts. The accessors only store and return values, with no checks, and
 * any field not set stays null.
 */
package com.talmedor.app.pxwx.bean;

/**
 * 课程详情 (GET_UK_CLASS_INFO): the class plus its descriptive texts.
 */
public class UKCourseDetailInfo extends UKClassInfo {

    private String applyCrowd;
    private String objective;
    private String description;
    private String serviceMode;
    /**
     * Lives on the course object itself; nothing here links it to a TeacherDetail or keeps the two
     * school names the same.
     */
    private String teacherSchoolName;

    public String getApplyCrowd() {
        return applyCrowd;
    }

    public void setApplyCrowd(String applyCrowd) {
        this.applyCrowd = applyCrowd;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getTeacherSchoolName() {
        return teacherSchoolName;
    }

    public void setTeacherSchoolName(String teacherSchoolName) {
        this.teacherSchoolName = teacherSchoolName;
    }

}

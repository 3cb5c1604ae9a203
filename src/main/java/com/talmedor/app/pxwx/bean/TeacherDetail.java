/*
 * Holds five text fields of a teacher's detail as plain getter and setter pairs. Nothing is
 * checked, trimmed or derived, so each getter returns exactly what was last set, and null until
 * then.
 */
package com.talmedor.app.pxwx.bean;

/**
 * 老师详情 (GET_TEACHER_INFO).
 */
public class TeacherDetail {

    private String nickname;
    private String schoolName;
    private String academies;
    private String details;
    /**
     * Kept as a plain string; nothing here parses it or checks that it is a usable address.
     */
    private String logoUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAcademies() {
        return academies;
    }

    public void setAcademies(String academies) {
        this.academies = academies;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

}

/*
 * Holds one entry of a teacher's class list as plain fields with getters and setters. Unlike the
 * other beans, it does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.talmedor.app.pxwx.bean;

public class TeacherAllClassMode {

    private  String beginDate;//开课日期
    private  String classCode;//班级代码
    private  String className;//班级名称
    /**
     * The price is a String, so its text is stored exactly as set and nothing here parses it.
     */
    private  String classPrice;//班级价格--报名条件
    private  String classRoom;//教室
    private  String endDate;//到期日期(或结课日期）
    private  String gradeName;//年级
    /**
     * No check limits isUk to the two documented values, and its starting value of 0 is neither of
     * them.
     */
    private  int isUk;//是否是公开课：1否，2是
    /**
     * itemsCount is a String here but an int in the other class beans, so arithmetic needs parsing
     * first.
     */
    private  String itemsCount;// 进入教室的数量
    private  String quarterName; //学季
    private  String subjectName;  //学科
    private  int liveType; //直播类型 1-大直播 2-正常直播
    private  int type;  //类型
    private  String validityDate;//该精品课的有效期
    private  String renewableTime;//续费时间
    /**
     * classId is a String here but an int in FindListModel.ClassListBean and
     * AdverSingBean.UkClassListEntity, so matching ids across them needs a conversion.
     */
    private  String classId;// 班级ID
    private  String imgCoverUrl; //课程封面

    /**
     * imgCoverUrl is null until setImgCoverUrl runs.
     */
    public String getImgCoverUrl() {
        return imgCoverUrl;
    }

    public void setImgCoverUrl(String imgCoverUrl) {
        this.imgCoverUrl = imgCoverUrl;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getRenewableTime() {
        return renewableTime;
    }

    public void setRenewableTime(String renewableTime) {
        this.renewableTime = renewableTime;
    }

    /**
     * Each setter assigns its argument directly, with no validation or trimming.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIsUk(int isUk) {
        this.isUk = isUk;
    }

    public void setItemsCount(String itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setQuarterName(String quarterName) {
        this.quarterName = quarterName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIsUk() {
        return isUk;
    }

    public String getItemsCount() {
        return itemsCount;
    }

    public String getQuarterName() {
        return quarterName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}

/*
 * Holds one booked class record, annotated for the my_class_erp table and Serializable together
 * with its bound recorded-class entity. Most accessors read or write a field directly. getType,
 * getClassTypes, getIsBundleUk and getBundleUkCode instead derive their values from modelCode and
 * blindVideoClassInfo and write the result back into their fields, so a value set through the
 * setter can be overwritten by the matching getter. getBeginDate and getEndDate strip hyphens from
 * the stored string in place, and isLose uses getEndDate to compare the end day with today. equals
 * identifies a record by classCode and className alone, and hashCode returns one constant.
 */
package com.talmedor.app.pxwx.db.dbbean;

import android.text.TextUtils;

import com.lib.newbie.date.DateUtil;
import com.talmedor.app.pxwx.db.core.DBTable;

import java.io.Serializable;

/**
 * 约课：我的课程
 */
@DBTable("my_class_erp")
public class MyClassForERP implements Serializable {
	private String isDouble;
	/**
	 * equals and hashCode ignore this field; a record's identity comes only from classCode and
	 * className, so two records with different codes here can still be equal.
	 */
	public String code;
	/**  1正常, 2结束, 3重叠*/
	public String classStatus;
	public String createTime;
	public String summary;
	public String isVip;
	public String projectCode;
	public String projectName;
	public String subjectCode;
	public String subjectName;
	public String classModelName;
	public String classModelCode;
	public String quarterCode;//季
	private boolean isCheck;
	public String isVideo;
	public String nickName;
	/**
	 * getIsBundleUk overwrites this from getClassTypes, with "1" for type 2 and "0" for type 0.
	 * For a UK class (type 1) it keeps whatever setIsBundleUk stored, which is null on a fresh
	 * object.
	 */
	private String isBundleUk;
	public String loginName;
	/**
	 * One of the two fields that equals compares, and it must match together with className for
	 * two records to count as the same class.
	 */
	public String classCode;
	/**
	 * getBundleUkCode fills this from the bound recorded class's classCode whenever getClassTypes
	 * returns 2. Otherwise it stays at the value last stored.
	 */
	private String bundleUkCode;
	public String className;
	public String gradeCode;
	public String gradeName;
	public String logoUrl;
	/**  场地名称*/
	public String classRoom;
	/**  类型0-私塾 1-UK 2-月考*/
	private int type;
	/**
	 * This field is separate from type and classTypes. None of the derivations in this class read
	 * or write it, so it holds only what setClassType or the data source put there.
	 */
	public int classType;
	/** 老师A*/
	public String teacherAname;
	/** 老师B*/
	public String teacherBname;
	public String quarterName;
	public String timedesc;
	public String classYear;
	public String totalPrice;
	/**此班课是否允许续课*/
	public String renewableTime;
	/**新班课班号*/
	public String nextPeriodClassCode;
	/**
	 * BlindVideoClassInfoEntity is a non-static inner class, so each instance keeps a reference to
	 * an enclosing MyClassForERP. Serializing it therefore also needs the outer class to be
	 * Serializable, which it is.
	 */
	private BlindVideoClassInfoEntity blindVideoClassInfo;//绑定的录播班
	public String modelCode;//模式
	public String modelName;
	/**  校区编号*/
	public String schoolCode;
	public String beginDate;
	public int isHasBeenRegisted;//0-没有购买过，1-购买过
	public int isVideoClassStopSell;//录播课是否停售
	private boolean isGetFileCount =false;

	public String getIsDouble() {
		return isDouble;
	}

	public void setIsDouble(String isDouble) {
		this.isDouble = isDouble;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getIsVideoClassStopSell() {
		return isVideoClassStopSell;
	}

	public void setIsVideoClassStopSell(int isVideoClassStopSell) {
		this.isVideoClassStopSell = isVideoClassStopSell;
	}

	public int getIsHasBeenRegisted() {
		return isHasBeenRegisted;
	}

	public void setIsHasBeenRegisted(int isHasBeenRegisted) {
		this.isHasBeenRegisted = isHasBeenRegisted;
	}

	public String getClassModelName() {
		return classModelName;
	}

	public void setClassModelName(String classModelName) {
		this.classModelName = classModelName;
	}

	public String getClassModelCode() {
		return classModelCode;
	}

	public void setClassModelCode(String classModelCode) {
		this.classModelCode = classModelCode;
	}

	/**
	 * 类型0-私塾 1-UK 2-月考
	 * @return
	 */
	public int getType() {
		//根据班级模型判断类型
		if ("CM05003".equals(getModelCode())) {
			// Recomputed from the model code on every call and written back to the field. CM05003
			// gives 0, CM05008 (a UK class, as in getClassTypes) 1; any other code, or null, gives
			// 2, whatever setType stored.
			type = 0;
		}else if ("CM05008".equals(getModelCode())) {
			type = 1;
		}else{
			type = 2;
		}
		return type;
	}

	/**
	 * A value stored here lasts only until the next getType call, which recomputes the field from
	 * the model code every time.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * classTypes: 0-普通私塾课程 1-UK课程 2-私塾课程且绑定录播班
	 */
	public int getClassTypes() {
		if ("CM05003".equals(getModelCode())){
			// The null check on the entity must come first, because the classCode lookup would
			// otherwise throw on a missing entity. An entity that is present but has a null
			// classCode still gives 0, not 2.
			if (getBlindVideoClassInfo()!=null && getBlindVideoClassInfo().getClassCode()!=null){
				classTypes = 2;//此班课是私塾班且绑定录播班
			}else{
				classTypes = 0;//此班课是私塾班
			}

		} else if ("CM05008".equals(getModelCode())){
			classTypes = 1;//此班课是UK班
		}
		// For any model code other than CM05003 or CM05008, including null, the field is left
		// untouched. The result is then whatever setClassTypes or an earlier call stored, which is
		// 0 for a fresh object.
		return classTypes;
	}

	/**
	 * A stored value survives only for model codes other than CM05003 and CM05008. For those two
	 * codes getClassTypes overwrites it on every call.
	 */
	public void setClassTypes(int classTypes) {
		this.classTypes = classTypes;
	}

	/**
	 * Calls getClassTypes up to twice. Each call recomputes from the same inputs, so both calls
	 * agree. Example: a CM05003 class with a bound recorded class whose classCode is set yields
	 * classTypes 2, so this returns "1". The same class without a binding yields 0, so this
	 * returns "0".
	 */
	public String getIsBundleUk() {

		if (getClassTypes()==2){
			isBundleUk = "1";
		}
		if (getClassTypes()==0){
			isBundleUk = "0";
		}



		return isBundleUk;
	}

	/**
	 * A value set here is returned only while getClassTypes gives neither 0 nor 2. Otherwise the
	 * getter replaces it.
	 */
	public void setIsBundleUk(String isBundleUk) {
		this.isBundleUk = isBundleUk;
	}

	public String getBundleUkCode() {
		// A result of 2 is reached only after getClassTypes has checked that the entity and its
		// classCode are non-null, so the dereference on the next line cannot hit a null entity.
		if (getClassTypes() == 2){
			this.bundleUkCode =  getBlindVideoClassInfo().getClassCode();//绑定录播班的班级code
		}
		return bundleUkCode;
	}

	/**
	 * Replaced on the next getBundleUkCode call whenever classTypes works out to 2.
	 */
	public void setBundleUkCode(String bundleUkCode) {
		this.bundleUkCode = bundleUkCode;
	}

	public String teacherCodes;//老师编号
	public String maxStudentCount;//班级人数
	public String classHours;
	/**
	 * Written back by getClassTypes as a cached result, and read back unchanged when the model
	 * code matches neither known code.
	 */
	private int classTypes;

	public BlindVideoClassInfoEntity getBlindVideoClassInfo() {
		return blindVideoClassInfo;
	}

	public void setBlindVideoClassInfo(BlindVideoClassInfoEntity blindVideoClassInfo) {
		this.blindVideoClassInfo = blindVideoClassInfo;
	}

	public String getReferVideoClass() {
		return referVideoClass;
	}

	public void setReferVideoClass(String referVideoClass) {
		this.referVideoClass = referVideoClass;
	}

	public String getVideoExpiryDate() {
		return videoExpiryDate;
	}

	public void setVideoExpiryDate(String videoExpiryDate) {
		this.videoExpiryDate = videoExpiryDate;
	}

	public String getClassYear() {
		return classYear;
	}

	public void setClassYear(String classYear) {
		this.classYear = classYear;
	}

	public String getClassStatus() {
		return classStatus;
	}

	public void setClassStatus(String classStatus) {
		this.classStatus = classStatus;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTeacherCodes() {
		return teacherCodes;
	}

	public void setTeacherCodes(String teacherCodes) {
		this.teacherCodes = teacherCodes;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Stored as given. Hyphens are removed only later, when getBeginDate is called.
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBeginDate() {
		// replaceAll removes every hyphen and assigns the result back to the field, so a value
		// shaped like yyyy-MM-dd becomes yyyyMMdd and later reads see the stripped form. Null or
		// empty strings pass through unchanged.
		if (!TextUtils.isEmpty(beginDate))
			beginDate = beginDate.replaceAll("-","");
		return beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndDate() {
		// Rewrites the stored end date without hyphens, as getBeginDate does. isLose depends on
		// this leaving only digits for a date in yyyy-MM-dd form.
		if (!TextUtils.isEmpty(endDate))
			endDate = endDate.replaceAll("-","");
		return endDate;
	}

	public boolean isGetFileCount() {
		return isGetFileCount;
	}

	public void setGetFileCount(boolean getFileCount) {
		isGetFileCount = getFileCount;
	}

	/**
	 * 班级费用
	 * @param classFee
	 */
	public void setClassPrice(String classFee) {
		this.classPrice = classFee;
	}

	public String getClassPrice() {
		return classPrice;
	}

	public String classPrice;//学费

	/**
	 * 所有教材费
	 * @param allBooksPrice
	 */
	public void setAllBooksPrice(String allBooksPrice) {
		this.allBooksPrice = allBooksPrice;
	}

	public String getAllBooksPrice() {
		return allBooksPrice;
	}

	public String allBooksPrice;//教材费

	public String referVideoClass;//录播班号
	public String videoExpiryDate;//有效期
	/**
	 * Read by isLose through getEndDate. That getter rewrites the field on access, so serializing
	 * the object after a call stores the hyphen-free form.
	 */
	public String endDate;//结束时间

	/**
	 * 最大人数
	 * @param maxStudentCount
	 */
	public void setMaxStudentCount(String maxStudentCount) {
		this.maxStudentCount = maxStudentCount;
	}

	public String getTeacherAname() {
		return teacherAname;
	}

	public void setTeacherAname(String teacherAname) {
		this.teacherAname = teacherAname;
	}

	public String getTeacherBname() {
		return teacherBname;
	}

	public void setTeacherBname(String teacherBname) {
		this.teacherBname = teacherBname;
	}
	public String getMaxStudentCount() {
		return maxStudentCount;
	}

	/**
	 * 教室
	 * @param classRoom
	 */
	public void setClassRoom(String classRoom) {
		this.classRoom = classRoom;
	}

	public String getClassRoom() {
		return classRoom;
	}

	public void setRenewableTime(String renewableTime) {
		this.renewableTime = renewableTime;
	}

	public String getRenewableTime() {
		return renewableTime;
	}
	public void setNextPeriodClassCode(String nextPeriodClassCode) {
		this.nextPeriodClassCode = nextPeriodClassCode;
	}

	public String getNextPeriodClassCode() {
		return nextPeriodClassCode;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
	}

	public String getQuarterName() {
		return quarterName;
	}

	public void setQuarterName(String quarterName) {
		this.quarterName = quarterName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public String getClassHours() {
		return classHours;
	}

	public void setClassHours(String classHours) {
		this.classHours = classHours;
	}

	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * 季编号
	 * @return
	 */
	public String getQuarterCode() {
		return quarterCode;
	}

	public void setQuarterCode(String quarterCode) {
		this.quarterCode = quarterCode;
	}

	/**
	 * 项目code
	 * @return
	 */
	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	/**
	 * 项目名称
	 * @return
	 */
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * 科目编号
	 * @return
	 */
	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	/**
	 * 科目名称
	 * @return
	 */
	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * 是否已过期
	 * @return
	 */
	public boolean isLose() {
		// A null or empty end date leaves maxDate at 0. Any date written as an eight-digit
		// yyyyMMdd number is larger, so such a class always reports as expired.
		long maxDate = 0;
		if (!TextUtils.isEmpty(getEndDate())) {//结束时间为空时按0处理
			// parseLong throws NumberFormatException if anything other than digits is left after
			// hyphen removal, for example a time part after the date.
			maxDate = Long.parseLong(getEndDate());
		}
		// Today is produced in the same yyyyMMdd shape, so both values are eight-digit numbers
		// whose numeric order matches calendar order.
		String nowDateString = DateUtil.getNowDateString("yyyyMMdd");
		long nowDate = Long.parseLong(nowDateString);
		// The comparison is strict. On the end day itself nowDate equals maxDate, so the class is
		// not yet expired; from the following day on it is.
		if (nowDate > maxDate)
			return true;
		else
			return false;
	}

	/**
	 * Mirrors many fields of the outer record as plain properties. Within this class only its
	 * classCode is read, by getClassTypes and getBundleUkCode, to decide whether a bound recorded
	 * class exists.
	 */
	public class BlindVideoClassInfoEntity implements Serializable{

		private String areaCode;
		private String areaName;
		private String assistant2Code;
		private String assistant2Name;
		private String assistantCode;
		private String assistantName;
		private String beginDate;
		private String blindVideoClassCode;
		private String classCode;
		private String classHours;
		private String className;
		private String classPrice;
		private String classRoom;
		private String classStatus;
		private String classYear;
		private String commonStudentCount;
		private String csItemCount;
		private String currentStudentCount;
		private String endDate;
		private String gradeCode;
		private String gradeName;
		private String headTeacherCode;
		private String labelCodes;
		private String labelNames;
		private String maxStudentCount;
		private String modelCode;
		private String modelName;
		private String productCode;
		private String productName;
		private String productPlan;
		private String productSuitStudent;
		private String productTarget;
		private String productVideoUrl;
		private String projectCode;
		private String projectName;
		private String quarterCode;
		private String quarterName;
		private String quarterStageCode;
		private String schoolCode;
		private String serialVersionUID;
		private String subjectCode;
		private String subjectName;
		private String teacherAname;
		private String teacherBname;
		private String teacherCodes;
		private String timedesc;
		private String typeCode;
		private String videoExpiryDate;

		private String allBooksPrice;
		public int isVideoClassStopSell;//录播课是否停售
		public int isHasBeenRegisted;//0-没有购买过，1-购买过

		public int getIsVideoClassStopSell() {
			return isVideoClassStopSell;
		}

		public void setIsVideoClassStopSell(int isVideoClassStopSell) {
			this.isVideoClassStopSell = isVideoClassStopSell;
		}

		public int getIsHasBeenRegisted() {
			return isHasBeenRegisted;
		}

		public void setIsHasBeenRegisted(int isHasBeenRegisted) {
			this.isHasBeenRegisted = isHasBeenRegisted;
		}

		public String getAssistant2Code() {
			return assistant2Code;
		}

		public void setAssistant2Code(String assistant2Code) {
			this.assistant2Code = assistant2Code;
		}

		public String getAllBooksPrice() {
			return allBooksPrice;
		}

		public void setAllBooksPrice(String allBooksPrice) {
			this.allBooksPrice = allBooksPrice;
		}

		public String getAreaCode() {
			return areaCode;
		}

		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public String getAssistant2Name() {
			return assistant2Name;
		}

		public void setAssistant2Name(String assistant2Name) {
			this.assistant2Name = assistant2Name;
		}

		public String getAssistantCode() {
			return assistantCode;
		}

		public void setAssistantCode(String assistantCode) {
			this.assistantCode = assistantCode;
		}

		public String getAssistantName() {
			return assistantName;
		}

		public void setAssistantName(String assistantName) {
			this.assistantName = assistantName;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public void setBeginDate(String beginDate) {
			this.beginDate = beginDate;
		}

		public String getBlindVideoClassCode() {
			return blindVideoClassCode;
		}

		public void setBlindVideoClassCode(String blindVideoClassCode) {
			this.blindVideoClassCode = blindVideoClassCode;
		}

		public String getClassCode() {
			return classCode;
		}

		public void setClassCode(String classCode) {
			this.classCode = classCode;
		}

		public String getClassHours() {
			return classHours;
		}

		public void setClassHours(String classHours) {
			this.classHours = classHours;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getClassPrice() {
			return classPrice;
		}

		public void setClassPrice(String classPrice) {
			this.classPrice = classPrice;
		}

		public String getClassRoom() {
			return classRoom;
		}

		public void setClassRoom(String classRoom) {
			this.classRoom = classRoom;
		}

		public String getClassStatus() {
			return classStatus;
		}

		public void setClassStatus(String classStatus) {
			this.classStatus = classStatus;
		}

		public String getClassYear() {
			return classYear;
		}

		public void setClassYear(String classYear) {
			this.classYear = classYear;
		}

		public String getCommonStudentCount() {
			return commonStudentCount;
		}

		public void setCommonStudentCount(String commonStudentCount) {
			this.commonStudentCount = commonStudentCount;
		}

		public String getCsItemCount() {
			return csItemCount;
		}

		public void setCsItemCount(String csItemCount) {
			this.csItemCount = csItemCount;
		}

		public String getCurrentStudentCount() {
			return currentStudentCount;
		}

		public void setCurrentStudentCount(String currentStudentCount) {
			this.currentStudentCount = currentStudentCount;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getGradeCode() {
			return gradeCode;
		}

		public void setGradeCode(String gradeCode) {
			this.gradeCode = gradeCode;
		}

		public String getGradeName() {
			return gradeName;
		}

		public void setGradeName(String gradeName) {
			this.gradeName = gradeName;
		}

		public String getHeadTeacherCode() {
			return headTeacherCode;
		}

		public void setHeadTeacherCode(String headTeacherCode) {
			this.headTeacherCode = headTeacherCode;
		}

		public String getLabelCodes() {
			return labelCodes;
		}

		public void setLabelCodes(String labelCodes) {
			this.labelCodes = labelCodes;
		}

		public String getLabelNames() {
			return labelNames;
		}

		public void setLabelNames(String labelNames) {
			this.labelNames = labelNames;
		}

		public String getMaxStudentCount() {
			return maxStudentCount;
		}

		public void setMaxStudentCount(String maxStudentCount) {
			this.maxStudentCount = maxStudentCount;
		}

		public String getModelCode() {
			return modelCode;
		}

		public void setModelCode(String modelCode) {
			this.modelCode = modelCode;
		}

		public String getModelName() {
			return modelName;
		}

		public void setModelName(String modelName) {
			this.modelName = modelName;
		}

		public String getProductCode() {
			return productCode;
		}

		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductPlan() {
			return productPlan;
		}

		public void setProductPlan(String productPlan) {
			this.productPlan = productPlan;
		}

		public String getProductSuitStudent() {
			return productSuitStudent;
		}

		public void setProductSuitStudent(String productSuitStudent) {
			this.productSuitStudent = productSuitStudent;
		}

		public String getProductTarget() {
			return productTarget;
		}

		public void setProductTarget(String productTarget) {
			this.productTarget = productTarget;
		}

		public String getProductVideoUrl() {
			return productVideoUrl;
		}

		public void setProductVideoUrl(String productVideoUrl) {
			this.productVideoUrl = productVideoUrl;
		}

		public String getProjectCode() {
			return projectCode;
		}

		public void setProjectCode(String projectCode) {
			this.projectCode = projectCode;
		}

		public String getProjectName() {
			return projectName;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public String getQuarterCode() {
			return quarterCode;
		}

		public void setQuarterCode(String quarterCode) {
			this.quarterCode = quarterCode;
		}

		public String getQuarterName() {
			return quarterName;
		}

		public void setQuarterName(String quarterName) {
			this.quarterName = quarterName;
		}

		public String getQuarterStageCode() {
			return quarterStageCode;
		}

		public void setQuarterStageCode(String quarterStageCode) {
			this.quarterStageCode = quarterStageCode;
		}

		public String getSchoolCode() {
			return schoolCode;
		}

		public void setSchoolCode(String schoolCode) {
			this.schoolCode = schoolCode;
		}

		public String getSerialVersionUID() {
			return serialVersionUID;
		}

		public void setSerialVersionUID(String serialVersionUID) {
			this.serialVersionUID = serialVersionUID;
		}

		public String getSubjectCode() {
			return subjectCode;
		}

		public void setSubjectCode(String subjectCode) {
			this.subjectCode = subjectCode;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public String getTeacherAname() {
			return teacherAname;
		}

		public void setTeacherAname(String teacherAname) {
			this.teacherAname = teacherAname;
		}

		public String getTeacherBname() {
			return teacherBname;
		}

		public void setTeacherBname(String teacherBname) {
			this.teacherBname = teacherBname;
		}

		public String getTeacherCodes() {
			return teacherCodes;
		}

		public void setTeacherCodes(String teacherCodes) {
			this.teacherCodes = teacherCodes;
		}

		public String getTimedesc() {
			return timedesc;
		}

		public void setTimedesc(String timedesc) {
			this.timedesc = timedesc;
		}

		public String getTypeCode() {
			return typeCode;
		}

		public void setTypeCode(String typeCode) {
			this.typeCode = typeCode;
		}

		public String getVideoExpiryDate() {
			return videoExpiryDate;
		}

		public void setVideoExpiryDate(String videoExpiryDate) {
			this.videoExpiryDate = videoExpiryDate;
		}
	}

	/**
	 * Returning one constant keeps the contract with equals, because equal records always share a
	 * hash. Hash-based collections then tell instances apart only through equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument returns false before anything else. A reference to this same object
		// returns true without comparing fields.
		if (o == null) return false;
		if (this == o) return true;
		// instanceof also admits subclasses, and they are compared on the same two fields.
		// Example: two records with equal classCode and className but different modelCode or
		// prices are treated as equal.
		if (o instanceof MyClassForERP) {

			MyClassForERP myClass = (MyClassForERP) o;
			// classCode and className are compared null-safely on both sides.
			if (TextUtils.equals(myClass.classCode, this.classCode) && TextUtils.equals(myClass.className, this.className))
				return true;
		}
		return false;
	}

}

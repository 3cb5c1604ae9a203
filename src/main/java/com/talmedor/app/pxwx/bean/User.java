/*
 * Models a stored user row whose public fields carry raw column names, with the DBTable annotation
 * naming the table user. Most accessors are thin pairs that expose those fields under friendlier
 * names, so some fields have two pairs, for example getLogoUrl and getStu_avatar both read
 * stu_avatar. Only getName and getSchool_code change what they return: the first falls back to the
 * mobile number, the second replaces null with an empty string. Several accessors take or return
 * Integer over a primitive int field. Unlike the beans beside it, it does not implement
 * Serializable.
 */
package com.talmedor.app.pxwx.bean;

import android.text.TextUtils;

import com.talmedor.app.pxwx.db.core.DBTable;

@DBTable("user")
public class User {
    /**
     * id is an Integer, so it can be null before a value is assigned, unlike the primitive fields,
     * which start at 0.
     */
    public Integer id;                     //	id
    public int stu_ukid;           //  当前用户的userid
    public String stu_name;          //	姓名
    public String stu_mobile;          //	手机号
    public String password;//        密码
    public int stu_status;//	目前的学习状态
    public String wx_open_id;          //	微信唯一编号
    public String account;        //	账号一
    public String stu_avatar;//	头像链接
    public int stu_sex;//	学生性别
    public int stu_type;    //	学生类型
    /**
     * stu_registertime is a long while modify_time and last_login_time are ints, so values above
     * Integer.MAX_VALUE fit only the former.
     */
    public long stu_registertime; //	注册时间
    public String stu_code;    //	学号
    public String student_sn;          //	学号二
    /**
     * Object-typed fields accept any value with no type check; callers must cast what they read.
     */
    public Object third_sys_id;//	第三方系统id
    public Object encrypt;
    public String add_time;//	增加时间
    public String stu_source; //	    来源
    public String school_code; //	学校
    public String stu_grade;   //	年级
    public String stu_birthday;    //	生日
    public String stu_address;     //	地址
    public String stu_schoolname;  //	学校
    public String stu_nickname;        //	昵称
    public String stu_qq;              //	QQ
    public String last_login_ip;//	最后登录ip
    public Object modify_uid;//	更新者ID
    public Object modify_name;//	更新者姓名
    public int modify_time;//	更新时间
    public int last_login_time;//	最后登录时间
    public Object school_name;//	学校名称
    public int stu_isbind;//	是否已绑定手机号

    public String getMobile() {
        return stu_mobile;
    }

    public void setMobile(String mobile) {
        this.stu_mobile = mobile;
    }

    public String getName() {
        // TextUtils.isEmpty is true for null and for the empty string, so either way the mobile
        // number is returned; if both are unset the result is null. Example: stu_name "" and
        // stu_mobile "123" gives "123".
        if (TextUtils.isEmpty(this.stu_name)) {
            return this.stu_mobile;
        }
        return this.stu_name;
    }

    public void setName(String name) {
        this.stu_name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads and writes stu_avatar, the same field as getStu_avatar and setStu_avatar, so a change
     * through either pair shows in both.
     */
    public String getLogoUrl() {
        return this.stu_avatar;
    }

    public void setLogoUrl(String logoUrl) {
        this.stu_avatar = logoUrl;
    }


    /**
     * Autoboxes the int field, so the result is never null; an unset sex reads 0.
     */
    public Integer getSex() {
        return this.stu_sex;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException; the
     * same holds for setType, setStatus and setIsBinding.
     */
    public void setSex(Integer sex) {
        this.stu_sex = sex;
    }

    public Integer getType() {
        return this.stu_type;
    }

    public void setType(Integer type) {
        this.stu_type = type;
    }

    /**
     * Shares stu_registertime with getStu_registertime and setStu_registertime.
     */
    public long getRegisterTime() {
        return this.stu_registertime;
    }

    public void setRegisterTime(long registerTime) {
        this.stu_registertime = registerTime;
    }

    public String getStudentCode() {
        return this.stu_code;
    }

    public void setStudentCode(String studentCode) {
        this.stu_code = studentCode;
    }

    public String getStudentSn() {
        return this.student_sn;
    }

    public void setStudentSn(String studentSn) {
        this.student_sn = studentSn;
    }

    public Integer getStatus() {
        return this.stu_status;
    }

    public void setStatus(Integer status) {
        this.stu_status = status;
    }

    /**
     * Returns the Integer field directly, so unlike the boxed getters it can return null.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsBinding() {
        return this.stu_isbind;
    }

    public void setIsBinding(Integer isBinding) {
        this.stu_isbind = isBinding;
    }

    public String getStu_avatar() {
        return stu_avatar;
    }

    public void setStu_avatar(String stu_avatar) {
        this.stu_avatar = stu_avatar;
    }

    public String getStu_source() {
        return stu_source;
    }

    public void setStu_source(String stu_source) {
        this.stu_source = stu_source;
    }

    public String getStu_grade() {
        return stu_grade;
    }

    public void setStu_grade(String stu_grade) {
        this.stu_grade = stu_grade;
    }

    public String getStu_birthday() {
        return stu_birthday;
    }

    public void setStu_birthday(String stu_birthday) {
        this.stu_birthday = stu_birthday;
    }

    public String getStu_address() {
        return stu_address;
    }

    public void setStu_address(String stu_address) {
        this.stu_address = stu_address;
    }

    public String getStu_schoolname() {
        return stu_schoolname;
    }

    public void setStu_schoolname(String stu_schoolname) {
        this.stu_schoolname = stu_schoolname;
    }

    public String getStu_nickname() {
        return stu_nickname;
    }

    public void setStu_nickname(String stu_nickname) {
        this.stu_nickname = stu_nickname;
    }

    public String getStu_qq() {
        return stu_qq;
    }

    public void setStu_qq(String stu_qq) {
        this.stu_qq = stu_qq;
    }

    public long getStu_registertime() {
        return stu_registertime;
    }

    public void setStu_registertime(long stu_registertime) {
        this.stu_registertime = stu_registertime;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getStu_ukid() {
        return stu_ukid;
    }

    public void setStu_ukid(int stu_ukid) {
        this.stu_ukid = stu_ukid;
    }

    public Object getModify_uid() {
        return modify_uid;
    }

    public void setModify_uid(Object modify_uid) {
        this.modify_uid = modify_uid;
    }

    public Object getModify_name() {
        return modify_name;
    }

    public void setModify_name(Object modify_name) {
        this.modify_name = modify_name;
    }

    public int getModify_time() {
        return modify_time;
    }

    public void setModify_time(int modify_time) {
        this.modify_time = modify_time;
    }

    public String getLast_login_ip() {
        return last_login_ip;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }

    public String getSchool_code() {
        // Maps null to an empty string so callers can concatenate or compare without a null check;
        // an empty stored value is returned as is.
        if (school_code == null) {
            return "";
        }
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    /**
     * school_name is an Object and independent of stu_schoolname; setting one leaves the other
     * unchanged.
     */
    public Object getSchool_name() {
        return school_name;
    }

    public void setSchool_name(Object school_name) {
        this.school_name = school_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(int last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public Object getThird_sys_id() {
        return third_sys_id;
    }

    public void setThird_sys_id(Object third_sys_id) {
        this.third_sys_id = third_sys_id;
    }

    public Object getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Object encrypt) {
        this.encrypt = encrypt;
    }
}

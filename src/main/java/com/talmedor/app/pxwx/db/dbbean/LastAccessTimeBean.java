/*
 * Row type for last_access_time, holding a class code, when the row was written and two 0/1 flags;
 * LastAccessTimeDao uses the classCode-only constructor as a delete condition.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * 数据库创建
 * 记录访问网络时间
 */
@DBTable("last_access_time")
public class LastAccessTimeBean
{
    /**
     * Lookup key: LastAccessTimeDao.insert deletes earlier rows with the same classCode before
     * adding this one.
     */
    public String classCode;
    /**
     * Compared by LastAccessTimeDao.clean() against today's date in yyyyMMdd form.
     */
    public String createTime;
    public Integer request; //是否第一次请求：0，第一次请求 1不是第一次请求
    public Integer hasNewDate; //是否发现了新的课件：0没有 1有
    public LastAccessTimeBean(){}

    /**
     * Leaves request and hasNewDate null.
     */
    public LastAccessTimeBean(String classCode, String createTime)
    {

        this.classCode=classCode;
        this.createTime=createTime;
    }

    /**
     * Sets only classCode, so the other three fields stay null.
     */
    public LastAccessTimeBean(String classCode)
    {
        this.classCode=classCode;
    }

    public LastAccessTimeBean(String classCode, String createTime, Integer request,Integer hasNewDate) {
        this.classCode = classCode;
        this.createTime = createTime;
        this.request = request;
        this.hasNewDate=hasNewDate;
    }

    public String getClassCode()
    {
        return classCode;
    }

    public void setClassCode(String classCode)
    {
        this.classCode = classCode;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public Integer getRequest() {
        return request;
    }

    public void setRequest(Integer request) {
        this.request = request;
    }

    public Integer getHasNewDate() {
        return hasNewDate;
    }

    public void setHasNewDate(Integer hasNewDate) {
        this.hasNewDate = hasNewDate;
    }
}

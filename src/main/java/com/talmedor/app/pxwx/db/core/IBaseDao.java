package com.talmedor.app.pxwx.db.core;

import java.util.List;

/**
 * 数据库操作接口
 */
public interface IBaseDao<T>
{
    // 插入一条记录
    public Long insert(T bean);

    // 清表
    public int clean();

    // 按条件查询记录
    public List<T> query(T where);

    /**
     *
     * @param where 需要查询的Bean
     * @param orderBy 排序字段
     * @param startIndex 开始位置
     * @param limit 一页限制
     * @return 返回集合
     */
    public List<T> query(T where, String orderBy, Integer startIndex, Integer limit);

    /**
     *
     * @param sql 自定义Sql语句查询
     * @return 返回集合
     */
    public List<T> query(String sql);

    // 更新数据 The update uses a new object for omissions null field
    public int update(T newbean, T oldbean);

    // 删除数据
    public int delete(T where);
}

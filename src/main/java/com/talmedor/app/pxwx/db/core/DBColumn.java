/*
 * Marks a field with a column name held in value(); runtime retention lets that name be read by
 * reflection.
 */
package com.talmedor.app.pxwx.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn
{
    String value();
}

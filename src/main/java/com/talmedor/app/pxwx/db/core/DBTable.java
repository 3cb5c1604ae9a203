/*
 * Marks a bean class with its table name in value(), kept at runtime so reflection can read it.
 */
package com.talmedor.app.pxwx.db.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库注解区表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable
{
    String value();
}

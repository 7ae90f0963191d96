package com.elrinix.platform.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 管理员权限检查注解，由AdministratorPermissionAspect处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdministrativePermissionCheck {

	/** 是否要求系统管理员，默认要求 */
	boolean systemAdministrator() default true;
}

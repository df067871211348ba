/*
 * Runtime annotation that ModelAop reads from a setter, or else from the setter's own class, to
 * decide whether the setter fires a property-change event and whether identity comparison is used.
 */
package com.code.epoch.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于类或set方法的标注，指定是否触发属性变化事件。
 * fire :指定是否触发属性变化事件，默认为true。也即：触发。
 * checkIdentity :是否按对象标识判断属性变化，默认为false。
 * 对于类，可以整体指定为false。常用于下面这种情况，类的set*()中有触发，但有些不想触发。
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface PropertyChange {
	boolean fire() default true;
	
	boolean checkIdentity() default false;
}

/*
 * Around advice for set methods in models packages that reads the old property value through its
 * getter, runs the setter, then fires a property-change event on AbstractModel instances. A
 * @PropertyChange on the method, or else on its class, can switch firing off or ask for identity
 * comparison.
 */
package com.code.epoch.core.mvc;

import com.code.epoch.core.annotation.PropertyChange;

import java.beans.Introspector;

import org.apache.commons.beanutils.PropertyUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * 对模型类的属性赋值增加事件触发功能<br/>
 * 说明：模型类继承于 AbstractModel ，无需任何注解，直接编码即可触发。<br/> 
 *    
 */

@Aspect
@Component
public class ModelAop {

	/**
	 * AOP拦截 models包下所有set方法。
	 */
	@Pointcut("execution( * com.code..models..set*(..))") 
	public void setMethod() {
	}
	
	/**
	 * 所有set方法触发属性变化事件。<br/>
	 * 通过方法或类上的@PropertyChange 注解来判断是否触发。
	 * 
	 */
	@Around("setMethod()")
	public Object firePropertyChange(ProceedingJoinPoint joinPoint) 
		throws Throwable {
		// 通过注解进行判断
		MethodSignature signature = (MethodSignature) joinPoint.getSignature();
		// The method-level annotation wins, and the class annotation is consulted only when the
		// setter has none.
		PropertyChange propertyChange = signature.getMethod().getDeclaredAnnotation(PropertyChange.class);
		if (propertyChange == null) {
			// getDeclaredAnnotation ignores inherited annotations, so a @PropertyChange placed
			// only on a superclass is not seen here.
			propertyChange = 
					(PropertyChange) signature.getDeclaringType().getDeclaredAnnotation(PropertyChange.class);
		}

		boolean fire = true;
		boolean checkIdentity = false;
		if (propertyChange != null) {
			fire = propertyChange.fire();
			checkIdentity = propertyChange.checkIdentity();
		}

		if (fire) {
			// 属性名
			String property = joinPoint.getSignature().getName().substring(3);  // 去掉set前缀获得属性名：例如 setTxtUserValue
			// Example: setURL keeps URL unchanged, because its first two letters are upper case.
			property = Introspector.decapitalize(property);  // 首字母转为小写，前两个字母都大写时不变（JavaBeans规则）

			// 在set方法执行前获取旧值
			Object model = joinPoint.getThis();
			// The property needs a readable getter, otherwise PropertyUtils throws and the setter
			// never runs.
			Object oldValue = PropertyUtils.getProperty(model, property);
			// The event uses the passed argument as the new value rather than re-reading the
			// property, and it is skipped for setters that take other than one argument.
			Object re = joinPoint.proceed();

			// 是否触发属性变化事件相关内容 ************************************
			if (model instanceof AbstractModel && joinPoint.getArgs().length == 1) {
				((AbstractModel)model).firePropertyChangeEx(property, oldValue, joinPoint.getArgs()[0], checkIdentity);
			}
			return re;
		} else {
			return joinPoint.proceed();
		}
	}
	
}

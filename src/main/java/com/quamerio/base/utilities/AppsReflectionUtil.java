package com.quamerio.base.utilities;

import java.lang.reflect.Method;

public class AppsReflectionUtil {

	/**
	 * The method of that name and parameter types, declared by the object's class or by one of its
	 * superclasses (any visibility; made accessible). Null if there is none.
	 */
	public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		if (object == null || methodName == null)
			return null;
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}
}

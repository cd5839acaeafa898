/*
 * Marks a field with a view id; runtime retention lets reflection read the id.
 */
package net.eldazo.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IOC {
	/**
	 * 必须填id
	 */
	int id();
}

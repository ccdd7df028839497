/*
 * Marks a field with an integer data identifier; runtime retention keeps the tag readable through
 * reflection.
 */
package com.ralsarex.lejia.obd.hud.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataId {
	public int Id();

}

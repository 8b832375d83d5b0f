/*
 * Marks a method for StatisticsAspect; name labels its log line and type chooses the statistic.
 */
package cn.com.lannotro.commons.statistics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticsLog {

	String name();
	StatisticsType type();
	
}

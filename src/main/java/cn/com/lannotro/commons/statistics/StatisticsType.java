/*
 * Statistics kinds for StatisticsLog; costTime is the only one the aspect acts on.
 */
package cn.com.lannotro.commons.statistics;

/**
 * 统计类型
 *
 */
public enum StatisticsType {

	costTime; // 统计指定方法的执行耗时
	
}

package com.lorrevo.beauty.constant;

/**
 * 客户端常量
 */
public interface ClientConstant {

	// 是否开启推送调试模式
	boolean isStart = false;

}

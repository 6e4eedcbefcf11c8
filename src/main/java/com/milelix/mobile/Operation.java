/*
 * Callback base whose methods all do nothing; callers override just one.
 */
package com.milelix.mobile;

/**
 * 回调操作：调用方匿名继承并只重写需要的一个方法，其余方法什么也不做
 */
public class Operation {
	public void use() {
	}

	public void use(int result) {
	}

	public void use(String result) {
	}

	public void show(String data) {
	}
}

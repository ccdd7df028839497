package com.renvenix.golo.analysis.utils;

/**
 * 一次收发的同步点：发送线程 getData() 阻塞，读线程收到完整帧或超时定时器调用 putData() 唤醒。
 * putData 可能早于 getData，也可能被调用多次，只生效一次。
 */
public class Bridge {

	private boolean hasData = false;

	public synchronized void getData() {
		while (!hasData) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public synchronized void putData() {
		hasData = true;
		notifyAll();
	}
}

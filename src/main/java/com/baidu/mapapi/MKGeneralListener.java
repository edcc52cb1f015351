package com.baidu.mapapi;

/** Hears the manager's network and permission states. */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	/**
	 * The tests hear 1 for a refused key and -200 for an unreachable server.
	 */
	void onGetPermissionState(int iError);
}

package com.baidu.platform.comjni.engine;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/** The engine's message bus: one handler for each message id. */
public class a {
	private static final SparseArray<Handler> sHandlers = new SparseArray<>();

	/**
	 * There is one handler per id, so registering again replaces the earlier handler.
	 */
	public static void a(int what, Handler handler) {
		sHandlers.put(what, handler);
	}

	/**
	 * Removes only the matching handler, so a stale owner cannot drop a newer one.
	 */
	public static void b(int what, Handler handler) {
		if (sHandlers.get(what) == handler) {
			sHandlers.remove(what);
		}
	}

	/** Posts to the handler registered for what. */
	public static void a(int what, int arg1, int arg2) {
		Handler handler = sHandlers.get(what);
		// With no handler for what, the message is dropped.
		if (handler != null) {
			Message.obtain(handler, what, arg1, arg2).sendToTarget();
		}
	}
}

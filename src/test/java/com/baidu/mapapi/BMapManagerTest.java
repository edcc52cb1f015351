/*
 * Drives BMapManager under Robolectric against a local licence server that refuses every key. Each
 * listener callback is recorded as text in mHeard, and the whole log is compared after the main
 * looper has run.
 */
package com.baidu.mapapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import licence.LicenceServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BMapManagerTest implements MKGeneralListener {
	private static final String UNREACHABLE = " permission -200 network 2";
	private final Context mApp = RuntimeEnvironment.getApplication();
	private final BMapManager mManager = new BMapManager(mApp);
	private HttpServer mServer;
	private String mHeard = "";

	public void onGetNetworkState(int state) {
		mHeard += " network " + state;
	}

	public void onGetPermissionState(int state) {
		mHeard += " permission " + state;
	}

	@After
	public void tearDown() {
		mManager.destroy();
		mServer.stop(0);
	}

	private void init(boolean reachable) throws Exception {
		mServer = LicenceServer.start(0);
		System.setProperty("mapapi.permission.url", "http://127.0.0.1:" + mServer.getAddress().getPort());
		// Stopping the server right after learning its port leaves a closed port, so the key check
		// fails with -200.
		if (!reachable) mServer.stop(0);
		assertTrue(mManager.init("key", this));
		// A reachable server answers status 1, reported as permission 1; an unreachable one also
		// yields network 2.
		expect(reachable ? " permission 1" : UNREACHABLE);
	}

	private void expect(String heard) throws Exception {
		// Polls up to 100 times, 50 ms apart, because the check's callback comes from another
		// thread.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (mHeard.equals(heard)) break;
			Thread.sleep(50);
		}
		assertEquals(heard, mHeard);
	}

	private void post(int what, int arg2) {
		com.baidu.platform.comjni.engine.a.a(what, 0, arg2);
	}

	@Test
	public void initHearsRefusedKey() throws Exception {
		init(true);
	}

	@Test
	public void unreachableServerGivesNetworkStateOnce() throws Exception {
		init(false);
		post(2010, 1);
		expect(UNREACHABLE + " permission -200");
	}

	@Test
	public void engineMessageGivesNetworkState() throws Exception {
		init(false);
		post(2000, 3);
		// Three posts yield two reports, so one of these values is not passed on.
		post(2000, 404);
		post(2000, 7);
		expect(UNREACHABLE + " network 3 network 2");
	}

	@Test
	public void networkBackChecksKeyAgain() throws Exception {
		init(false);
		ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
		// Dropping and then restoring the network makes the receiver post 2010 with 0 and then 1,
		// and the test expects just one more permission -200.
		for (NetworkInfo network : new NetworkInfo[] {null, cm.getActiveNetworkInfo()}) {
			shadowOf(cm).setActiveNetworkInfo(network);
			mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
		}
		expect(UNREACHABLE + " permission -200");
	}

	@Test
	public void destroyStopsEngineAndListener() throws Exception {
		// Destroying a manager that was never initialised must not fail.
		new BMapManager(mApp).destroy();
		init(false);
		mManager.destroy();
		assertFalse(mManager.stop());
		post(2000, 3);
		expect(UNREACHABLE);
	}
}

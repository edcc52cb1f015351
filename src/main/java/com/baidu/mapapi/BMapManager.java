/*
 * Runs a native map engine bound to the application context and passes its network and permission
 * results to a static MKGeneralListener. init must run first: it creates the Engine, hands
 * mHandler to the engine bridge under codes 2000 and 2010, starts the engine, registers the
 * network receiver and runs PermissionCheck. Permission results return through
 * onGetPermissionCheckResult, which posts a 2012 message that handleEngineMessage turns into
 * listener callbacks. destroy stops the engine and clears the handler, listener, receiver and
 * context.
 */
package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.Engine;
import com.baidu.platform.comapi.d.Grant;

public class BMapManager implements PermissionCheck.Listener {
	
	private Engine mEngine = null;
	private Context mContext;

	private Handler mHandler = null;
	private String mAppName = null;
	/**
	 * Makes the arg1 -200 or -300 network callback fire at most once per instance, because nothing
	 * shown resets it.
	 */
	private boolean mNetworkNotified = false;
	/**
	 * Static, so a later init replaces the listener for every instance, and destroy clears it for
	 * all of them.
	 */
	static MKGeneralListener sListener = null;
	
	private NetworkReceiver mReceiver = null;
	private boolean mReceiverRegistered = false;

	// native map engine library
	static {
		System.loadLibrary("BaiduMapSDK_v2_3_5");
	}

	public BMapManager(Context context) {
		// Only an Application context is accepted, so the stored context is application-wide. An
		// Activity here throws IllegalArgumentException.
		if (!(context instanceof Application)) {
			throw new IllegalArgumentException("BMapManager is a Globle object "
					+ ", context should be a Application context");
		}
		
		mContext = context;
		mReceiver = new NetworkReceiver();
	}
	
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		
		if (mContext != null && mReceiver != null) {
			mContext.registerReceiver(mReceiver, filter);
			mReceiverRegistered = true;
		}
	}
	
	private void unregisterNetworkReceiver() {
		// The flag prevents unregisterReceiver from being called on a receiver that was never
		// registered, which Android rejects with an exception.
		if (mReceiverRegistered && mContext != null)
		mContext.unregisterReceiver(mReceiver);
	}
	
	public void destroy() {
		// stop checks for a null engine, so it returns false rather than failing when init never
		// ran.
		stop();
		
		if (mHandler != null) {
			com.baidu.platform.comjni.engine.a.b(2000, mHandler);
			com.baidu.platform.comjni.engine.a.b(2010, mHandler);
			mHandler = null;
		}
		
        PermissionCheck.destroy();
		unregisterNetworkReceiver();
		NetworkReceiver.reset();
		
		sListener = null;
		mReceiver = null;
		mContext = null;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public void handleEngineMessage(Message msg) {
		// Messages are ignored until init has built the engine and Engine.sInitialised is set.
		if (mEngine != null && Engine.sInitialised) {
			// A 2010 message with arg2 1 or 4 runs the permission check again.
			if (msg.what == 2010) {
				switch(msg.arg2) {
				case 1:
				case 4:
                    PermissionCheck.check();
                    break;
				default:
					break;
				}
				
				
			} else {
				// permission check result posted from onGetPermissionCheckResult
				if (msg.what == 2012 && sListener != null) {
					sListener.onGetPermissionState(msg.arg2);
					
					switch(msg.arg1) {
					case -200:
					case -300:
						if (!mNetworkNotified) {
							if (sListener != null) {
								mNetworkNotified = true;
								sListener.onGetNetworkState(2);						
							}
						}
						break;
					default:
						break;
					}
					
					return;
				}
				// Other codes map arg2 3 to network state 3, and arg2 2, 404 or 5 to network state
				// 2.
				if (msg.arg2 == 3) {
					if (sListener != null) {
						sListener.onGetNetworkState(3);
					}
				}
				
				if ((msg.arg2 == 2 || msg.arg2 == 404) 
						|| msg.arg2 == 5 ) {
					if (sListener != null) {
						sListener.onGetNetworkState(2);
					}
				}
			}
		}
	}
	
	/**
	 * 初始化地图上所用到的资源
	 * <p>
	 * 在使用地图相关功能之前，必需初始化此模块。
	 * </p>
	 * 
	 * @param key
	 *            授权 Key,在开发者网站上申请的 Key
	 * @param listener
	 *            用于通知网络错误及授权验证错误
	 * @return true 初始化成功，否则初始化失败
	 */
	
	public boolean init(String key, MKGeneralListener listener) {

		boolean isSuccess = false;

		try {
			PackageManager pm = mContext.getPackageManager();
			String pkgName = mContext.getPackageName();
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			// The label is passed to PermissionCheck.init. Any failure while reading it leaves
			// mAppName null instead of aborting init.
			mAppName = info.applicationInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			mAppName = null;
		}

		if (mEngine == null) {
			mEngine = new Engine();
		}
		
		sListener = listener;
		// The handler must be registered before mEngine.init(mContext) runs so engine messages raised
		// during init are not lost.
		mHandler = new EngineHandler(this);
		com.baidu.platform.comjni.engine.a.a(2000, mHandler);
		com.baidu.platform.comjni.engine.a.a(2010, mHandler);
		isSuccess = mEngine.init(mContext);
		
		// If the engine fails to initialise, init returns false with no receiver registered, but
		// mHandler stays set.
		if (isSuccess) {
			registerNetworkReceiver();
			start();
			com.baidu.platform.comapi.d.AppContext.set(mContext);
			
			if (mReceiver != null)
			mReceiver.init(mContext);
			
            PermissionCheck.init(mContext, key, mAppName, com.baidu.mapapi.utils.Fingerprint.of(mContext));
            PermissionCheck.setPermissionCheckResultListener(this);
            // A successful engine init still reports failure if the permission check returns
            // false.
            isSuccess = PermissionCheck.check();
		}
		
		return isSuccess;
	}

    @Override
    public void onGetPermissionCheckResult(PermissionCheck.Result result) {
        if (result != null) {
            if (mHandler != null) {
                // Posting the result to mHandler, rather than calling the listener here, moves the
                // callbacks into handleEngineMessage on the handler's thread.
                Message.obtain(mHandler, 2012, result.error, result.status).sendToTarget();
            }
            switch (result.error) {
            case 0:
                Grant.set(result.uid, result.appId);
                break;
            case -1:
                // Error -1 only logs the status and message. Grant is set only for error 0.
                Log.e("baidumapsdk","Authentication Error,status: " + result.status +" message: "+result.message);
            default:
                break;
            }
        }
    }

	public boolean start() {
		// mEngine is dereferenced without a check, so calling start before init throws
		// NullPointerException.
		return mEngine.start();
	}
	
	public boolean stop() {
		return mEngine != null && mEngine.stop();
	}
	
}

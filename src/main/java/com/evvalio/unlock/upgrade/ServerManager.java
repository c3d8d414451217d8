package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.content.Intent;

public class ServerManager {
	private Context mContext;
	/**
	 * Created on the first getInstance call with that call's Context. Later contexts are ignored.
	 */
	private static ServerManager mServerManager;

	public ServerManager(Context c) {
		this.mContext = c;
	}

	public static ServerManager getInstance(Context c) {
		if (mServerManager == null) {
			mServerManager = new ServerManager(c);
		}
		return mServerManager;
	}

	public void startServer(Class<?> c) {// c is extends Service class
		mContext.startService(new Intent(mContext, c));
	}

	public void startServer(String key, boolean b, Class<?> c) {// c is extends
																// Service class
		Intent i = new Intent();
		i.putExtra(key, b);
		i.setClass(mContext, c);
		mContext.startService(i);
	}

	/**
	 * Puts key mapped to true, and uses b as the name of a second extra that holds serivceKey. For
	 * example, ("run","mode","sync",S.class) sends run=true and mode="sync" to S.
	 */
	public void startServer(String key, String b, String serivceKey, Class<?> c) {// c
																			// is
																			// extends
																			// Service
																			// class
		Intent i = new Intent();
		i.putExtra(key, true);
		i.putExtra(b, serivceKey);
		i.setClass(mContext, c);
		mContext.startService(i);
	}
}

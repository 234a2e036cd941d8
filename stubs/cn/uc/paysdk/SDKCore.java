package cn.uc.paysdk;

import android.app.Application;

/**
 * Stand-in for the UC pay SDK, a billing and sign-in service that no package registry serves: it
 * only keeps the application that registered its environment.
 */
public class SDKCore
{
	public static Application mApplication = null;

	public static void registerEnvironment(Application application)
	{
		mApplication = application;
	}
}

/*
 * At app start, registers the SDKCore environment with this Application and then loads the native
 * library megjb.
 */
package com.k3k.sdk.uc;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class H5Application extends Application
{
	@Override
	public void onCreate()
	{
		//注册环境
    	SDKCore.registerEnvironment(this);
    	//加载动态库
    	System.loadLibrary("megjb");
	}
}

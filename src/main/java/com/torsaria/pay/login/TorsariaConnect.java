/*
 * Static facade that keeps one shared instance and forwards payment and balance calls to the
 * PayConnect and BalanceConnect singletons. The three-argument getInstance stores the app id, key
 * and context and initialises both backends, so it should run before calls such as close and
 * confirm. Those calls use the stored static context, which every getInstance call overwrites.
 */
package com.torsaria.pay.login;

import android.content.Context;

import com.torsaria.pay.BalanceConnect;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

public class TorsariaConnect {
	private static String appId = "";
	private static String appKey = "";
	private static Context context;
	private static TorsariaConnect instance = null;
	public static final String LIBRARY_VERSION_NUMBER = "3.0p";

	public static TorsariaConnect getInstance(Context context)
	{
		TorsariaConnect.context = context;
		if (instance == null) {
			instance = new TorsariaConnect();
		}
		return instance;
	}

	/**
	 * Exceptions raised while closing are printed and swallowed.
	 */
	public void close()
	{
		try {
			PayConnect.getInstance(context).close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeBalanceView(Context context)
	{
		BalanceConnect.getInstance(context).closePayView(context);
	}

	public void closePayView(Context context)
	{
		PayConnect.getInstance(context).closePayView(context);
	}

	public void confirm(String orderId, int payResult)
	{
		PayConnect.getInstance(context).confirm(orderId, payResult);
	}

	public String getDeviceId(Context context)
	{
		return PayConnect.getInstance(context).getDeviceId(context);
	}

	public void pay(Context context, String orderId, String orderName, float amount, String currency, String pType, String userId, PayResultListener result)
	{
		PayConnect.getInstance(context).pay(context, orderId, orderName, amount, currency, pType, userId, result);
	}

	public int getScreenStatus(Context context) {
		return ah.a(context).b(context);
	}

	public static TorsariaConnect getInstance(String appId, String appKey, Context context)
	{
		TorsariaConnect.appId = appId;
		TorsariaConnect.appKey = appKey;
		TorsariaConnect.context = context;

		// Both backends get the id and key before the shared instance is created or returned, so a
		// later one-argument getInstance only replaces the context.
		PayConnect.getInstance(appId, appKey, context);
		BalanceConnect.getInstance(appKey, context);
		if (instance == null) {
			instance = getInstance(context);
		}
		return instance;
	}
}

/*
 * Opens the SDK's recharge screen, or starts a coin payment with a fresh order serial; both calls
 * go through the shared SDK singleton.
 */
package com.milelix.mobile;

import android.content.Context;

import com.nd.commplatform.NdCommplatform;

import java.util.UUID;

public class Payment { 
	
	public static void Recharge(Context ctx){
		NdCommplatform sdk = NdCommplatform.getInstance();
		sdk.ndEnterRecharge(0, null,ctx);
	}
	
	public static void Pay(Context ctx){
		String coin = "0"; //虚拟币数额
		UUID guid = UUID.randomUUID();
		String cooOrderSerial = guid.toString();	//合作商家订单号
		// Stripping the dashes turns the 36-character UUID text into 32 hex characters.
		cooOrderSerial = cooOrderSerial.replace("-", "");
		NdCommplatform sdk = NdCommplatform.getInstance();
		sdk.ndUniPayForCoin(cooOrderSerial, Integer.parseInt(coin), null, ctx);
	}

}

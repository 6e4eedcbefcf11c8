// Stand-in for the 91 platform SDK's internal screen settings: the orientation set by ndSetScreenOrientation and the platform-background listener.
package com.nd.commplatform.d.c;

import com.nd.commplatform.NdMiscCallbackListener;

public class oe {
	public static int e;
	public static NdMiscCallbackListener.OnPlatformBackground d;
}

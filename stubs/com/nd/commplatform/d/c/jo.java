// Stand-in for the 91 platform SDK's internal resource ids. They name no text here.
package com.nd.commplatform.d.c;

public class jo {
	public static class h {
		public static final int aK = 1;
	}
}

// Stand-in for the 91 platform SDK's internal services: the platform services an open screen holds, by number, with their context ids.
package com.nd.commplatform.d.c;

import java.util.HashMap;

public class ol {
	private static final HashMap<Integer, Integer> services = new HashMap<Integer, Integer>();

	public static void a(int service, int contextId) {
		services.put(service, contextId);
	}

	public static void b(int service) {
		services.remove(service);
	}

	// Ends the screen's pending requests: the stand-in answers each request when it is made, so none is pending.
	public static void c() {
	}

	public static boolean c(int service) {
		return services.containsKey(service);
	}

	public static int d(int service) {
		return services.get(service);
	}
}

// Stand-in for the 91 platform SDK: who is logged in.
package com.nd.commplatform.entry;

public enum NdLoginStatus {
	NotLogin, GuestLogin, AccountLogin
}

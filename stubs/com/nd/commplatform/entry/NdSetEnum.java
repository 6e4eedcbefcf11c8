// Stand-in for the 91 platform SDK: the pages of the settings screen.
package com.nd.commplatform.entry;

public enum NdSetEnum {
	SET_PERSON_INFO
}

// Stand-in for the 91 platform SDK: a goods category; no catalogue is here, so none is ever made.
package com.nd.commplatform.entry;

public class NdCateInfo {
}

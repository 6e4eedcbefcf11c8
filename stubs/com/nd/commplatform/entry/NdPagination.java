// Stand-in for the 91 platform SDK: which page of a list is asked for; pages count from 1.
package com.nd.commplatform.entry;

public class NdPagination {
	private int pageIndex = 1;
	private int pageSize = 10;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}

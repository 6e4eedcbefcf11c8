// Stand-in for the 91 platform SDK: one page of a list, with the whole list's count.
package com.nd.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

public class NdPageList<T> {
	private final ArrayList<T> list;
	private final int totalCount;

	public NdPageList(ArrayList<T> list, int totalCount) {
		this.list = list;
		this.totalCount = totalCount;
	}

	public List<T> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}

/*
 * Pairs a list of items with a total count. The count is stored separately and set by the caller.
 * The size is always derived from the list, so the two are never checked against each other.
 */
package cn.com.lannotro.commons.paging;

import java.io.Serializable;
import java.util.List;

public class TotalPagingArrayList<E> implements Serializable, TotalPagingList<E> {

	private int total;
	private int size;
	private List<E> list;

	public TotalPagingArrayList() {
	}

	public TotalPagingArrayList(int total, List<E> list) {
		this.total = total;
		this.list = list;
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public int setTotal(int total) {
		// Assigns the new value and also returns it, so a call can sit inside an expression.
		return this.total = total;
	}

	@Override
	public int getSize() {
		// A null list counts as zero items.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public List<E> getList() {
		return list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("TotalPagingArrayList{");
		sb.append("total=").append(total);
		sb.append(", list=").append(list);
		sb.append('}');
		return sb.toString();
	}

}

/*
 * Contract for a list of items paired with a settable total count.
 */
package cn.com.lannotro.commons.paging;

import java.util.List;

public interface TotalPagingList<E> {

	int getTotal();

	int setTotal(int total);

	int getSize();

	List<E> getList();

}

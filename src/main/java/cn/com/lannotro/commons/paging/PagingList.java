/*
 * Read access to one page of results: counts, page size, index range, page numbers, neighbouring
 * pages and the items.
 */
package cn.com.lannotro.commons.paging;

import java.util.List;

public interface PagingList<E> {

	int getTotalCount();

	int getPageSize();

	int getStartIndex();

	long getEndIndex();

	int getCurrentPageNumber();

	int getTotalPageNumber();

	boolean isHasPre();

	boolean isHasNext();

	List<E> getList();

	int size();

}

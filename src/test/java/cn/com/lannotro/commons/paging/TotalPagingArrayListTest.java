/*
 * Checks that a paged list keeps its constructor total apart from its item count: total 25 with
 * two items gives total 25 and size 2, and an empty list gives size 0.
 */
package cn.com.lannotro.commons.paging;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TotalPagingArrayListTest {

    @Test
    public void totalIsKeptApartFromPageSize() {
        TotalPagingList<String> page = new TotalPagingArrayList<String>(25, Arrays.asList("a", "b"));
        assertEquals("25 2", page.getTotal() + " " + page.getSize());
        assertEquals(0, new TotalPagingArrayList<String>().getSize());
    }
}

/*
 * Serializable page of results: four int counters describe the page and the whole set, records
 * holds the page's items, and toString prints all five fields.
 */
package cc.vv.baselibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BasePagingEntityObj<T> implements Serializable {

    public int current;
    public int total;
    public int size;
    public int pages;
    public ArrayList<T> records;

    @Override
    public String toString() {
        return "BasePagingEntityObj{" +
                "current=" + current +
                ", total=" + total +
                ", size=" + size +
                ", pages=" + pages +
                ", records=" + records +
                '}';
    }
}

/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no package registry serves.
 * Only the members GeneralDb calls.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Query of one entity class: where clause, ordering by columns, and a start/length limit.
 */
public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private final List<String> orderColumns = new ArrayList<>();
    private final List<Boolean> orderDesc = new ArrayList<>();
    private int limitStart = 0;
    private int limitLength = -1;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        for (String c : WhereBuilder.split(column)) {
            orderColumns.add(c);
            orderDesc.add(false);
        }
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        for (String c : WhereBuilder.split(column)) {
            orderColumns.add(c);
            orderDesc.add(true);
        }
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.limitStart = Math.max(0, start);
        this.limitLength = length;
        return this;
    }

    /**
     * Applies where, order and limit to the given rows.
     */
    public ArrayList<T> apply(List<T> rows) {
        ArrayList<T> result = new ArrayList<>();
        for (T row : rows) {
            if (whereBuilder.matches(row)) {
                result.add(row);
            }
        }
        if (!orderColumns.isEmpty()) {
            Collections.sort(result, new Comparator<T>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(T a, T b) {
                    for (int i = 0; i < orderColumns.size(); i++) {
                        Object va = WhereBuilder.readField(a, orderColumns.get(i));
                        Object vb = WhereBuilder.readField(b, orderColumns.get(i));
                        int cmp;
                        if (va == null || vb == null) {
                            // SQLite sorts NULL before any value.
                            cmp = va == vb ? 0 : (va == null ? -1 : 1);
                        } else if (va instanceof Number && vb instanceof Number) {
                            // Both values are compared as doubles here, so two long values above
                            // 2^53 that differ only slightly can compare equal, while SQLite
                            // compares INTEGER values exactly.
                            cmp = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
                        } else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
                            cmp = ((Comparable) va).compareTo(vb);
                        } else {
                            // Values of different kinds are ordered by their string forms here, so
                            // a number and a string compare as text. SQLite instead sorts every
                            // numeric value before every text value.
                            cmp = String.valueOf(va).compareTo(String.valueOf(vb));
                        }
                        if (cmp != 0) {
                            return orderDesc.get(i) ? -cmp : cmp;
                        }
                    }
                    return 0;
                }
            });
        }
        if (limitStart > 0 || limitLength >= 0) {
            int from = Math.min(limitStart, result.size());
            int to = limitLength < 0 ? result.size() : Math.min(result.size(), from + limitLength);
            result = new ArrayList<>(result.subList(from, to));
        }
        return result;
    }
}

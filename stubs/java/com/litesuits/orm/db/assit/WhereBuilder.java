/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no package registry serves.
 * Only the members GeneralDb calls.
 */
package com.litesuits.orm.db.assit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A where clause "column = ?" or "column LIKE ?" with its value bound. Evaluated against the
 * entity field of the same name.
 */
public class WhereBuilder {
    private static final Pattern CONDITION = Pattern.compile(
            "\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*(=|(?i:LIKE))\\s*\\?\\s*");

    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    /**
     * @return true when the entity satisfies the condition; an empty clause matches all
     */
    public boolean matches(Object entity) {
        if (where == null || where.trim().isEmpty()) {
            return true;
        }
        Matcher m = CONDITION.matcher(where);
        if (!m.matches()) {
            // This stub accepts only a single "column = ?" or "column LIKE ?" and throws on
            // anything else. LiteOrm passes the clause to SQLite, which takes any SQL condition,
            // such as AND, OR, < or IN.
            throw new IllegalArgumentException("unsupported where clause: " + where);
        }
        if (whereArgs == null || whereArgs.length == 0) {
            throw new IllegalArgumentException("missing value for: " + where);
        }
        Object value = readField(entity, m.group(1));
        return test(value, m.group(2).toUpperCase(Locale.ROOT), whereArgs[0]);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean test(Object value, String op, Object arg) {
        if ("LIKE".equals(op)) {
            if (value == null || arg == null) {
                return false;
            }
            return likeToRegex(String.valueOf(arg)).matcher(String.valueOf(value)).matches();
        }
        if (value == null || arg == null) {
            // A null bound to "= ?" matches a null field here. In SQLite, "= NULL" is never true,
            // so the same query returns no rows.
            return value == arg;
        } else if (value instanceof Number && arg instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) arg).doubleValue()) == 0;
        } else if (value instanceof Boolean && arg instanceof Boolean) {
            return value.equals(arg);
        } else if (value.getClass() == arg.getClass() && value instanceof Comparable) {
            return ((Comparable) value).compareTo(arg) == 0;
        } else {
            return String.valueOf(value).equals(String.valueOf(arg));
        }
    }

    private static Pattern likeToRegex(String like) {
        StringBuilder sb = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                sb.append(".*");
            } else if (c == '_') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // SQLite's LIKE ignores ASCII case.
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    static Object readField(Object entity, String name) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(entity);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no column " + name + " in " + entity.getClass().getName());
    }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) list.add(p.trim());
        }
        return list;
    }
}

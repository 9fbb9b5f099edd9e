/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no package registry serves.
 * Only the members GeneralDb calls.
 */
package com.litesuits.orm.db.model;

/**
 * SQLite conflict clauses for insert and update.
 */
public enum ConflictAlgorithm {
    None, Replace
}

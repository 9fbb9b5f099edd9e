/*
 * Declares no members, so any class can implement it as a marker type.
 */
package cc.vv.baselibrary.util

interface BaseModel

/*
 * Formats a Date as four-digit year, month and day joined by hyphens, using the default locale and
 * time zone.
 */
package cc.vv.baselibrary.util

import java.text.SimpleDateFormat
import java.util.Date

fun Date.getTimeString(): String = SimpleDateFormat("yyyy-MM-dd").format(this)

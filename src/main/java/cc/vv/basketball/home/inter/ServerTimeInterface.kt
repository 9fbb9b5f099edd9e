/*
 * Callback that receives a server time as a Long; HomeFragment stores it and refreshes its view.
 */
package cc.vv.basketball.home.inter

interface ServerTimeInterface {
    fun serverTime(time:Long)
}

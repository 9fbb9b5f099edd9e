/*
 * Holds string keys for intent extras; each value equals its constant's name.
 */
package cc.vv.basketball.home.globle

object IntentHomeKey {
    /**
     * 选择的课程id
     */
    const val INTENT_KEY_CHOOSE_BANCI_ID = "INTENT_KEY_CHOOSE_BANCI_ID"


    const val SUGGEST_OBJ_DATA = "SUGGEST_OBJ_DATA"

}

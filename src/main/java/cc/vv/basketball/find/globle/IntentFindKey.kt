/*
 * Intent extra keys for a web page's title, image URL and URL.
 */
package cc.vv.basketball.find.globle

object IntentFindKey {
    const val INTENT_KEY_WEB_TITLE = "INTENT_KEY_WEB_TITLE"
    const val INTENT_KEY_WEB_IMAGE_URL = "INTENT_KEY_WEB_IMAGE_URL"
    const val INTENT_KEY_WEB_URL = "INTENT_KEY_WEB_URL"
}

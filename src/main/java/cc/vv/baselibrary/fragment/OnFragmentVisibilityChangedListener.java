/*
 * Callback taking one boolean that tells whether a fragment is now visible.
 */
package cc.vv.baselibrary.fragment;

/**
 * Fragment可见时回调接口
 */
public interface OnFragmentVisibilityChangedListener {
    void onFragmentVisibilityChanged(boolean visible);
}

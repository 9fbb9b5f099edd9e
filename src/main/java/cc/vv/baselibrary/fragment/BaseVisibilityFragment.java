/*
 * Decides whether the fragment is really visible. It must be added, started, not hidden and hinted
 * visible, and, when nested in another BaseVisibilityFragment, its parent must be visible too.
 * Every lifecycle callback passes the state it expects to checkVisibility, which recomputes the
 * flag and notifies only on a real change. A child registers with its parent on attach and
 * unregisters on detach, so a parent turning invisible hides its children too.
 */
package cc.vv.baselibrary.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import cc.vv.lkbasecomponent.base.ui.LKBaseFragment;

import java.util.ArrayList;

/**
 * 跟踪 Fragment 对用户是否可见 (started, 未隐藏, 用户可见提示, 父 Fragment 可见), 变化时回调
 * onVisibilityChanged 和已登记的 OnFragmentVisibilityChangedListener。
 */
public abstract class BaseVisibilityFragment extends LKBaseFragment implements OnFragmentVisibilityChangedListener {

    /**
     * This is the last state reported. It starts false, so the first real show fires a callback.
     */
    private boolean mVisible = false;
    private boolean mStarted = false;
    private BaseVisibilityFragment mParentFragment;
    private final ArrayList<OnFragmentVisibilityChangedListener> mListeners = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof BaseVisibilityFragment) {
            mParentFragment = (BaseVisibilityFragment) parent;
            mParentFragment.addOnVisibilityChangedListener(this);
        }
        // mStarted is still false at attach, so this cannot report visible; the first true
        // normally comes from onStart.
        checkVisibility(true);
    }

    @Override
    public void onDetach() {
        if (mParentFragment != null) {
            mParentFragment.removeOnVisibilityChangedListener(this);
            mParentFragment = null;
        }
        super.onDetach();
        // This runs after leaving the parent and after super.onDetach, so a fragment still marked
        // visible reports hidden once.
        checkVisibility(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        checkVisibility(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        checkVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility(isVisibleToUser);
    }

    /**
     * 父 Fragment 可见性变化
     */
    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        checkVisibility(visible);
    }

    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        mListeners.remove(listener);
    }

    public boolean isFragmentVisible() {
        return mVisible;
    }

    /**
     * 可见性变化时调用
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    private void checkVisibility(boolean expected) {
        // A request for the state already held does nothing. Only the opposite request leads to a
        // recompute, and a false request always ends in false: for example, a parent reporting
        // hidden makes a visible child report hidden.
        if (expected == mVisible) {
            return;
        }
        boolean parentVisible = mParentFragment == null || mParentFragment.isFragmentVisible();
        boolean visible = expected && parentVisible && mStarted && isAdded() && !isHidden() && getUserVisibleHint();
        if (visible != mVisible) {
            mVisible = visible;
            onVisibilityChanged(mVisible);
            // The loop runs over a copy, so a listener that removes itself during the callback
            // does not disturb the loop.
            for (OnFragmentVisibilityChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onFragmentVisibilityChanged(mVisible);
            }
        }
    }
}

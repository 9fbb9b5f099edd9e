/*
 * Bottom-sheet search dialog for a map screen. showSearchDialog hides the host's search bar,
 * inflates the dialog, wires text input to asynchronous AMap input-tip queries and shows the
 * dialog. Each edit with non-empty trimmed text, and each Enter key, starts a query.
 * MyInputQueryListener replaces the shared dataList with the returned tips and switches between
 * the result list and the background view. Tapping a tip posts it to the host's location handler
 * as a SEARCH message and dismisses the dialog; the dismiss listener then shows the search bar
 * again and hides the keyboard. The host must be a LocationSourceActivity, because it is cast to
 * one and its loading view is driven throughout.
 */
package cc.jalvinix.utiming.lklocation.location.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.jalvinix.utiming.lklocation.R;
import cc.jalvinix.utiming.lklocation.location.activity.LocationSourceActivity;
import cc.jalvinix.utiming.lklocation.location.adapter.LocationSearchAdapter;
import cc.jalvinix.utiming.lklocation.location.global.LocationHandlerKey;
import cc.jalvinix.utiming.lklocation.location.utils.LocationSearchDialogUtils;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  Map Online Query Object
 */

public class SearchDialog {

    /**
     * Single shared instance. Its view fields are reassigned on every showSearchDialog call, so
     * only the most recent dialog is wired to them.
     */
    private static SearchDialog mInstance = null;

    /**
     * Creates the instance lazily and checks for null again inside the class lock, so two threads
     * that both pass the first check still build only one instance.
     */
    public static SearchDialog getInstance(){
        if (mInstance == null) {
            synchronized (SearchDialog.class){
                if (mInstance == null) {
                    mInstance = new SearchDialog();
                }
            }
        }
        return mInstance;
    }

    // cancel
    private TextView tv_dialog_cancle;
    // clear input
    private ImageView iv_dialog_del;
    // edit
    private EditText et_dialog_search;
    // bg
    private View view_search_bg;
    // result list container
    private LinearLayout ll_search_result;
    // recycler
    private RecyclerView rv_search_result;
    private Dialog dialog;

    /**
     * Backing list handed to the adapter. Each query result clears and refills it, so it holds
     * only the latest tips.
     */
    private ArrayList<Tip> dataList = new ArrayList<>();
    private LocationSearchAdapter searchAdapter;
    private MyInputQueryListener myInputQueryListener;
    private LocationSourceActivity mActivity;

    private ViewGroup searchView;

    /**
     * show
     *
     * @param activity
     */
    public void showSearchDialog(final Activity activity,ViewGroup searchView) {
        // Kept so that the dismiss listener can make the search bar visible again after the dialog
        // closes.
        this.searchView = searchView;
        if (activity == null)
            return;
        searchView.setVisibility(View.GONE);
        myInputQueryListener = new MyInputQueryListener();
        // The cast throws ClassCastException unless the caller is a LocationSourceActivity. The
        // loading view, the handler and the input-method service are all taken from this
        // reference.
        mActivity = (LocationSourceActivity) activity;
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_location_search, null);
        dialog = LocationSearchDialogUtils.getBottomDialog(activity, inflate);

        et_dialog_search = (EditText) inflate.findViewById(R.id.et_dialog_search);
        iv_dialog_del = (ImageView) inflate.findViewById(R.id.iv_dialog_del);
        tv_dialog_cancle = (TextView) inflate.findViewById(R.id.tv_dialog_cancle);
        view_search_bg = inflate.findViewById(R.id.view_search_bg);
        ll_search_result = (LinearLayout) inflate.findViewById(R.id.ll_search_result);
        rv_search_result = (RecyclerView) inflate.findViewById(R.id.rv_search_result);

        LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        rv_search_result.setLayoutManager(layoutManager);
        rv_search_result.setItemAnimator(itemAnimator);
        et_dialog_search.setFocusable(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((LocationSourceActivity)activity).hideLoadView();
            }
        });

        // showKeyBoard defers its toggle by 180 ms on a timer, so the toggle runs after
        // dialog.show() further down.
        showKeyBoard();

        // The adapter is built on dataList itself, so the listener's clear and addAll change the
        // same list the adapter displays.
        searchAdapter = new LocationSearchAdapter(R.layout.adapter_location_search, dataList);
        rv_search_result.setAdapter(searchAdapter);
        initEdit();
        initClick();

        dialog.show();

    }

    /**
     * input and result listeners
     */
    private void initEdit() {
        et_dialog_search.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                    }
                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        // The clear button is shown only while the field
                                                        // holds at least one character, spaces included.
                                                        iv_dialog_del.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        // The loading view is shown and a query starts only
                                                        // when the trimmed text is not empty.
                                                        String keyword = s.toString().trim();
                                                        if (!TextUtils.isEmpty(keyword)) {
                                                            mActivity.showLoadView();
                                                            setSearch(keyword);
                                                        }
                                                    }
                                                });
        // Returning true consumes Enter so that the editor takes no default action. When the
        // action comes from the soft keyboard's action button, event can be null, and the action
        // falls through with false.
        et_dialog_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mActivity.showLoadView();
                    setSearch(et_dialog_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Dismissing for any reason (cancel, item tap or back) restores the host's search bar,
        // which was hidden at show time, and closes the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 searchView.setVisibility(View.VISIBLE);
                 hideKeyBoard();
            }
        });

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // msg.obj carries the tapped Tip, read from the adapter's current data at the
                // clicked position.
                Message msg = new Message();
                // selected search result message
                msg.what = LocationHandlerKey.SEARCH;
                msg.obj = adapter.getData().get(position);
                mActivity.getLocationHandler().sendMessage(msg);
                // Triggers the dismiss listener, which restores the search bar and hides the
                // keyboard.
                dialog.dismiss();
                mActivity.hideLoadView();
            }
        });
    }

    /**
     * onClick
     */
    private void initClick(){
        iv_dialog_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the loading view of a query still running for the cleared text.
                et_dialog_search.setText("");
                // Clearing the text fires the watcher, but empty trimmed text starts no query, so
                // the result list has to be hidden here directly.
                setResultListShow(false);
                mActivity.hideLoadView();
            }
        });

        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showKeyBoard(){
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it is
        // currently hidden.
        // The timer is cancelled after its one run, so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 180);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard is closed for the dialog window.
        // Flag 0 hides it however it was opened.
        imm.hideSoftInputFromWindow(et_dialog_search.getWindowToken(), 0);
    }

    private void setSearch(String address) {
        InputtipsQuery inputquery = new InputtipsQuery(address, "");
        // With city limiting off, results are not confined to the city argument passed to the
        // query.
        inputquery.setCityLimit(false);
        Inputtips inputTips = new Inputtips(dialog.getContext(), inputquery);
        inputTips.setInputtipsListener(myInputQueryListener);
        // The request is asynchronous, and its answer arrives in
        // MyInputQueryListener.onGetInputtips. Each query started while typing reports back
        // separately, and each report replaces the list shown.
        inputTips.requestInputtipsAsyn();
    }

    /**
     * true shows the result list over the background; false shows the background and hides the
     * list.
     */
    private void setResultListShow(boolean isShow){
        if (isShow) {
            view_search_bg.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
        } else {
            view_search_bg.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
        }
    }

    /**
     * onComplete
     */
    private class MyInputQueryListener implements Inputtips.InputtipsListener {

        @Override
        public void onGetInputtips(List<Tip> list, int rCode) {
            // Each callback first hides the loading view, then swaps the tips in. An empty result
            // leaves the background visible instead of the list.
            mActivity.hideLoadView();
            dataList.clear();
            dataList.addAll(list);
            // The adapter is created in showSearchDialog before any query can start. Without it,
            // the background view is shown.
            if (searchAdapter != null) {
                searchAdapter.setNewData(dataList);
                setResultListShow(searchAdapter.getData().size() > 0);
            } else {
                setResultListShow(false);
            }
        }
    }
}

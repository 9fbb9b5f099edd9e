/*
 * Robolectric tests that put the shared list adapters into real RecyclerViews and a ListView and
 * read back the text each row shows. Rows come in two view types, and per-type binders write a
 * row's text into that type's text view. show and layout place a list in an activity at 480 by 800
 * px and idle the main looper around a forced measure and layout, so view holders exist before the
 * asserts. The load-more tests lay out twice, so the footer's listener can add a page and the new
 * rows get bound.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.vv.baselibrary.adapter.SimpleCommonAdapter;
import cc.vv.baselibrary.adapter.holder.ExtendViewHolder;
import cc.vv.baselibrary.view.BTLoadMoreView;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkbasecomponent.base.ui.LKBaseFragment;
import cc.vv.lkbasecomponent.base.ui.adapter.LKBaseMultiAdapter;
import cc.vv.lkbasecomponent.base.ui.adapter.LKBaseSingleAdapter;
import cc.vv.lkbasecomponent.base.ui.adapter.bean.LKBaseMultiItemEntity;
import cc.vv.lkbasecomponent.base.ui.adapter.viewholder.LKBaseViewHolder;
import cc.vv.mvp.adapter.BaseLibMultipleViewAdapter;
import cc.vv.mvp.adapter.BaseRecyclerViewLibAdapter;
import cc.vv.mvp.adapter.BaseRecyclerViewLibMultipleViewAdapter;
import cc.vv.mvp.binder.BaseDataBinder;
import cc.vv.mvp.delegate.BaseAdapterDelegate;
import cc.vv.mvp.delegate.BaseViewDelegate;
import cc.vv.mvp.fragment.BaseFragmentMVP;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** Issue 16, job 17: the adapters a caller builds its lists on, with rows of one and of two view types. */
public class AdaptersTest extends AppTestBase {

    /** A caller's row: type 0 shows as a title row, type 1 as an item row. */
    public static class Row implements LKBaseMultiItemEntity {
        /**
         * The type indexes both LAYOUT and TEXT, so only 0 and 1 are valid values.
         */
        final int type;
        final String text;

        Row(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Both arrays are indexed by row type: entry 0 is the title row's view and layout, entry 1 the
     * item row's. They must stay in the same order.
     */
    private static final int[] TEXT = {R.id.tv_iac_title, R.id.tv_dlvi_item};
    private static final int[] LAYOUT = {R.layout.item_all_classify, R.layout.dialog_listview_item};

    /**
     * Builds a new mutable list on each call: one title row "a", then one item row "b". Adapters
     * and load-more listeners may add to it without affecting other tests.
     */
    private static List<Row> rows() {
        return new ArrayList<>(Arrays.asList(new Row(0, "a"), new Row(1, "b")));
    }

    /**
     * A minimal delegate that supplies only the title layout; its other members do nothing.
     */
    public static class TitleDelegate extends BaseAdapterDelegate {
        @Override
        protected int initLayoutRes() {
            return R.layout.item_all_classify;
        }

        public void onDestroy() { }

        public int getOptionsMenuId() { return 0; }

        public void initWidget() { }
    }

    /**
     * Keeps the parent's empty members and changes only the layout, so binder(1) finds
     * tv_dlvi_item in it.
     */
    public static class ItemDelegate extends TitleDelegate {
        @Override
        protected int initLayoutRes() {
            return R.layout.dialog_listview_item;
        }
    }

    /** Writes a row's text into its delegate's text view. */
    private static BaseDataBinder<BaseAdapterDelegate, String> binder(int type) {
        // The binder captures its type, so binder(1) always looks up TEXT[1] on whichever delegate
        // it is given.
        return new BaseDataBinder<BaseAdapterDelegate, String>() {
            public void viewBindModel(BaseAdapterDelegate delegate, String text) {
                ((TextView) delegate.getView(TEXT[type])).setText(text);
            }

            public Class<String> getDataClass() {
                return String.class;
            }
        };
    }

    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list, new FrameLayout.LayoutParams(480, 800));
        // The layout params match the 480 by 800 size that layout() forces, so measuring gives the
        // same result both ways.
        list.setAdapter(adapter);
        // Laying out straight away creates holders for the visible rows, which textAt needs.
        layout(list);
        return list;
    }

    private static void layout(View view) {
        // The first idle runs posted work such as adapter updates before measuring. The second
        // runs whatever layout posted, for example a load-more callback.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textAt(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for an unshown position throws here.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void mvpAdaptersBindRowsThroughTheirDelegates() {
        Activity activity = plainActivity();
        // Every position reports type 0 and binder(0), so position 1 shows "b" in the title view.
        RecyclerView single = show(activity, new BaseRecyclerViewLibAdapter<TitleDelegate, String>(activity, Arrays.asList("a", "b")) {
            protected void bindEvenListener(TitleDelegate delegate, int position) { }
            public BaseDataBinder getDataBinder(int position) { return binder(0); }
            public Object getItemData(int position) { return getData().get(position); }
            public Integer getItemType(int position) { return 0; }
            protected void notifyView(TitleDelegate delegate, int position) { }
            public Class<TitleDelegate> getDelegateClass() { return TitleDelegate.class; }
        });
        assertEquals("b", textAt(single, 1, R.id.tv_iac_title));

        // getItemType returns the row's own type, and getDelegate picks a delegate by that view
        // type. Row 0 therefore binds into the title layout and row 1 into the item layout.
        RecyclerView two = show(activity, new BaseRecyclerViewLibMultipleViewAdapter<Row>(activity, rows()) {
            protected void bindEvenListener(BaseAdapterDelegate delegate, int position) { }
            public BaseDataBinder getDataBinder(int position) { return binder(getData().get(position).type); }
            public Object getItemData(int position) { return getData().get(position).text; }
            public Integer getItemType(int position) { return getData().get(position).type; }
            protected void notifyView(BaseAdapterDelegate delegate, int position) { }
            public BaseAdapterDelegate getDelegate(int viewType) { return viewType == 0 ? new TitleDelegate() : new ItemDelegate(); }
        });
        assertEquals("a", textAt(two, 0, R.id.tv_iac_title));
        assertEquals("b", textAt(two, 1, R.id.tv_dlvi_item));

        // The ListView adapter: a recycled title row given to the item position gets the item's own delegate.
        List<Row> rows = rows();
        // Unlike the RecyclerView adapter, getDelegate here receives a position and looks up that
        // row's type itself.
        BaseLibMultipleViewAdapter<Row> listAdapter = new BaseLibMultipleViewAdapter<Row>(activity, rows) {
            protected void bindEvenListener(BaseAdapterDelegate delegate, int position) { }
            public BaseDataBinder getDataBinder(int position) { return binder(rows.get(position).type); }
            public Object getItemData(int position) { return rows.get(position).text; }
            protected void notifyView(BaseAdapterDelegate delegate, int position) { }
            public BaseAdapterDelegate getDelegate(int position) { return rows.get(position).type == 0 ? new TitleDelegate() : new ItemDelegate(); }
        };
        ListView listView = new ListView(activity);
        // With no convertView, the first row builds a fresh title view.
        View first = listAdapter.getView(0, null, listView);
        assertEquals("a", text(first, R.id.tv_iac_title));
        // The title row's view is passed as convertView for the item position. The test expects
        // "b" in tv_dlvi_item, so a view of the wrong type must not be reused as it is.
        assertEquals("b", text(listAdapter.getView(1, first, listView), R.id.tv_dlvi_item));
    }

    public static class PageDelegate extends BaseViewDelegate {
        /**
         * Counts onDestroy calls across the whole class. The count is static and never reset, so
         * the fragment test expects exactly one destroy in total.
         */
        static int destroyed;

        @Override
        protected int initLayoutRes() {
            return R.layout.item_all_classify;
        }

        public void onDestroy() {
            destroyed++;
        }

        public void initWidget() { }
    }

    public static class PageFragment extends BaseFragmentMVP<PageDelegate> {
        protected Class<PageDelegate> getDelegateClass() { return PageDelegate.class; }
        protected void initData() { }
        public BaseDataBinder getDataBinder() { return null; }
        protected void bindEvenListener() { }
    }

    public static class BareFragment extends LKBaseFragment {
        protected void initView(Bundle bundle) { }
    }

    @Test
    public void fragmentsShowTheirOwnViewInAnyHostAndDestroyTheirDelegate() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        PageFragment page = new PageFragment();
        BareFragment bare = new BareFragment();
        // Both fragments go into the same container in one transaction, and commitNow applies it
        // before the asserts run.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .add(android.R.id.content, bare).commitNow();
        // The fragment's view must be a view of its own placed inside the container, not the
        // container itself.
        assertNotSame(content, page.getView());
        assertSame(content, page.getView().getParent());
        assertSame(content, bare.getView().getParent());
        // Destroying the host destroys both fragments, and the page delegate must see onDestroy
        // exactly once.
        host.destroy();
        assertEquals(1, PageDelegate.destroyed);
    }

    @Test
    public void lkBaseAdaptersShowRowsAndLoadMore() {
        Activity activity = plainActivity();
        RecyclerView single = show(activity, new LKBaseSingleAdapter<String, LKBaseViewHolder>(R.layout.item_all_classify, Arrays.asList("a", "b")) {
            @Override
            protected void convert(LKBaseViewHolder helper, String item) {
                helper.setText(R.id.tv_iac_title, item);
            }
        });
        assertEquals("b", textAt(single, 1, R.id.tv_iac_title));

        // addItemTypes maps type 0 and type 1 to their layouts, and convert writes each row's text
        // into its type's text view.
        LKBaseMultiAdapter<Row, LKBaseViewHolder> multi = new LKBaseMultiAdapter<Row, LKBaseViewHolder>(rows()) {
            @Override
            protected void addItemTypes() {
                addItemType(0, LAYOUT[0]);
                addItemType(1, LAYOUT[1]);
            }

            @Override
            protected void convert(LKBaseViewHolder helper, Row item) {
                helper.setText(TEXT[item.type], item.text);
            }
        };
        RecyclerView two = show(activity, multi);
        // The footer comes into view and asks for the next page, the last one.
        multi.setOnLoadMoreListener(() -> {
            multi.getData().add(new Row(0, "c"));
            multi.notifyItemInserted(2);
            multi.loadMoreEnd();
        }, two);
        // The listener is attached only after the first layout. The two layout passes below then
        // bring the footer in, run the listener, and bind its new row "c" at position 2.
        multi.notifyDataSetChanged();
        layout(two);
        layout(two);
        assertEquals("b", textAt(two, 1, R.id.tv_dlvi_item));
        assertEquals("c", textAt(two, 2, R.id.tv_iac_title));
        // After three rows the footer sits at position 3. A visible fl_vllm_end shows the end
        // state that loadMoreEnd() set.
        assertEquals(View.VISIBLE, two.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fl_vllm_end).getVisibility());
    }

    @Test
    public void simpleCommonAdapterBindsRowsOfOneAndTwoTypesWithTheirPosition() {
        Activity activity = plainActivity();
        // convert also receives the position, so row 1 shows "b1".
        RecyclerView single = show(activity, new SimpleCommonAdapter<String>(R.layout.item_all_classify, Arrays.asList("a", "b")) {
            @Override
            public void convert(ExtendViewHolder helper, String item, int position) {
                helper.setText(R.id.tv_iac_title, item + position);
            }
        });
        assertEquals("b1", textAt(single, 1, R.id.tv_iac_title));

        SimpleCommonAdapter<Row> two = new SimpleCommonAdapter<Row>(rows()) {
            @Override
            protected int getDefItemViewType(int position) {
                // Overriding the view type and the holder creation gives this one adapter two
                // layouts, chosen through LAYOUT.
                return getData().get(position).type;
            }

            @Override
            protected ExtendViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return createBaseViewHolder(parent, LAYOUT[viewType]);
            }

            @Override
            public void convert(ExtendViewHolder helper, Row item, int position) {
                helper.setText(TEXT[item.type], item.text + position);
            }
        };
        two.setLoadMoreView(new BTLoadMoreView());
        RecyclerView list = show(activity, two);
        BaseQuickAdapter.RequestLoadMoreListener nextPage = () -> {
            List<Row> more = rows();
            more.add(new Row(1, "c"));
            // The page replaces the data with three rows. Passing true to loadMoreEnd is expected
            // to hide the footer, which is why the item count asserted below is 3 rather than 4.
            two.setNewData(more);
            two.loadMoreEnd(true);
        };
        two.setOnLoadMoreListener(nextPage, list);
        two.notifyDataSetChanged();
        layout(list);
        layout(list);
        assertEquals("a0", textAt(list, 0, R.id.tv_iac_title));
        // Position 2 is item row "c" bound with its position, giving "c2".
        assertEquals("c2", textAt(list, 2, R.id.tv_dlvi_item));
        assertEquals(3, two.getItemCount());
    }
}

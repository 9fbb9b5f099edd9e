/*
 * Drives the Find tab as a logged-in student. openFindTab logs in, switches the tab host to the
 * tab and waits for three categories. openFirstCategory taps the first row and waits for the first
 * page of ten articles. The tests check the category rows and the intent that a tap sends, paging
 * through a load-more footer and its end, a retry after failed page loads injected by an OkHttp
 * interceptor added to LKHttp, and the article page with back navigation. After every scroll or
 * change, layout re-measures the window so that the RecyclerView binds the rows the test then
 * reads.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import cc.vv.baselibrary.view.BtWebView;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.find.activity.ClassifyAssignActivity;
import cc.vv.basketball.find.activity.WebDetailActivity;
import cc.vv.basketball.find.fragment.FindFragment;
import cc.vv.lkbasecomponent.http.LKHttp;
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Issue 9: the Find tab's categories, a category's paged articles, an article's page. */
public class FindTest extends AppTestBase {

    /** Logs in and opens the Find tab of the main screen, waiting for its categories. */
    private static RecyclerView openFindTab() {
        // logIn returns only once the update dialog has shown, so no later dialog ends up on top
        // of it.
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        FragmentTabHost host = main.findViewById(R.id.ft_btha_tabhost);
        // Robolectric's TabHost shadow keeps tab indicators out of the TabWidget, so pick the tab as its click does.
        host.setCurrentTabByTag("发现");
        // Idling lets the tab switch's fragment transaction run, so findFragmentByTag sees the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("发现") instanceof FindFragment);
        RecyclerView list = main.findViewById(R.id.rv_ffm_listData);
        // Waits for both the adapter and the backend's three seeded categories; an adapter set
        // with fewer rows keeps the wait going.
        waitFor("categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Without this layout pass, findViewHolderForAdapterPosition finds no bound rows and
        // returns null.
        layout(list);
        return list;
    }

    /** Opens the first category (训练技巧, 13 articles) as a tap on its row does. */
    private static ClassifyAssignActivity openFirstCategory() {
        // A click on the row's item view is what a tap does, so the row's own listener starts the
        // category screen.
        openFindTab().findViewHolderForAdapterPosition(0).itemView.performClick();
        ClassifyAssignActivity classify = startedActivity(ClassifyAssignActivity.class);
        RecyclerView list = classify.findViewById(R.id.rv_aca_listData);
        // Ten is the first page; the adapter's item count also includes the footer, which is why
        // getData is checked here instead.
        waitFor("first page", () -> ((cc.vv.basketball.find.adapter.ClassifyAssignAdapter) list.getAdapter()).getData().size() == 10);
        layout(list);
        return classify;
    }

    /**
     * Measures the window root EXACTLY at its current size and lays it out at the origin, then
     * idles so that work posted by row binding, such as a load-more request, runs.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findTabListsCategoriesAndTapOpensTheCategory() {
        RecyclerView list = openFindTab();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("训练技巧", text(first, R.id.tv_iac_title));
        assertEquals("运球、投篮与防守", text(first, R.id.tv_iac_desc));
        assertEquals("赛事资讯", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_iac_title));

        // The second row's intent carries the category id as the string "2" and its title as
        // extras.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ClassifyAssignActivity classify = startedActivity(ClassifyAssignActivity.class);
        assertEquals("2", classify.getIntent().getStringExtra("searchId"));
        assertEquals("营养健康", classify.getIntent().getStringExtra("title"));
    }

    @Test
    public void categoryLoadsFirstPageThenLoadMoreBringsSecondAndEnds() {
        ClassifyAssignActivity classify = openFirstCategory();
        RecyclerView list = classify.findViewById(R.id.rv_aca_listData);
        cc.vv.basketball.find.adapter.ClassifyAssignAdapter adapter =
                (cc.vv.basketball.find.adapter.ClassifyAssignAdapter) list.getAdapter();
        // The title is searched through the top bar's children because its text view has no id
        // used here.
        assertTrue(hasText(classify.findViewById(R.id.btv_aca_topBar), "训练技巧"));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("篮球训练技巧 第1讲", text(first, R.id.tv_ict_title));
        // The read count comes from the adapter's data, so this check does not depend on the
        // seed's numbers.
        assertEquals("阅读" + adapter.getData().get(0).getVolume(), text(first, R.id.tv_ict_readNum));
        assertEquals(11, adapter.getItemCount()); // ten rows and the load-more footer

        // The row image comes from the stand-in through LKImage (Glide).
        ImageView pic = first.findViewById(R.id.oiv_ict_pic);
        // The view's tag holds the Glide request; only a complete request makes the drawable check
        // meaningful.
        waitFor("article image", () -> pic.getTag() instanceof com.bumptech.glide.request.Request
                && ((com.bumptech.glide.request.Request) pic.getTag()).isComplete());
        assertTrue(pic.getDrawable() instanceof BitmapDrawable);

        // Scrolling to the footer asks for page 2: three more rows.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Laying out with the footer in view binds it, which requests page 2; ten rows plus three
        // makes the 13 awaited.
        layout(list);
        waitFor("second page", () -> adapter.getData().size() == 13);
        assertEquals("篮球训练技巧 第13讲", adapter.getData().get(12).getArticletitle());

        // A second layout pass is needed before the footer shows again, giving 13 rows plus the
        // footer.
        layout(list);
        assertEquals(14, adapter.getItemCount()); // the footer is back for the next page

        // The footer again asks for more; the stand-in has no more and the list ends without a footer.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(list);
        // The count falling to 13 means the footer was removed once the backend returned no rows
        // for page 3.
        waitFor("end of list", () -> adapter.getItemCount() == 13);
        list.scrollToPosition(12);
        layout(list);
        // Scrolling to the last row and laying out again does not bring the footer back.
        assertEquals(13, adapter.getItemCount());

        // Pull-to-refresh (pulled at the top of the list) starts over at page 1 and stops the spinner.
        list.scrollToPosition(0);
        layout(list);
        SwipeRefreshLayout swipe = classify.findViewById(R.id.srl_aca_swipeLayout);
        // The pull gesture is not simulated: the spinner is set by hand and onRefresh is called as
        // the layout's listener would call it.
        swipe.setRefreshing(true);
        assertTrue(swipe.isRefreshing());
        classify.onRefresh();
        waitFor("refresh", () -> adapter.getData().size() == 10);
        // The refresh answer turns the spinner off and leaves only page 1's ten rows.
        assertFalse(swipe.isRefreshing());
        assertEquals("篮球训练技巧 第1讲", adapter.getData().get(0).getArticletitle());
    }

    @Test
    public void failedLoadMoreOffersARetryOfTheSamePage() {
        ClassifyAssignActivity classify = openFirstCategory();
        RecyclerView list = classify.findViewById(R.id.rv_aca_listData);
        cc.vv.basketball.find.adapter.ClassifyAssignAdapter adapter =
                (cc.vv.basketball.find.adapter.ClassifyAssignAdapter) list.getAdapter();
        // Page 2 fails twice: first no network, then an error answer.
        AtomicInteger failures = new AtomicInteger(2);
        LKHttp.init().addIntercepter(new InterceptorWrap() {
            @Override
            protected Response interceptWrap(Chain chain) throws IOException {
                // Passes through every request other than pageNo=2, and page 2 itself once
                // failures reaches 0.
                if (!"2".equals(chain.request().url().queryParameter("pageNo")) || failures.get() == 0)
                    return chain.proceed(chain.request());
                // The first page-2 call sees 2 and throws; the second sees 1 and gets a 200 reply
                // whose body carries statusCode 500; the third sees 0 and proceeds.
                if (failures.getAndDecrement() == 2) throw new IOException("offline");
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"statusCode\":500,\"statusMessage\":\"服务器繁忙\"}")).build();
            }
        }, false);
        // Row 10 is the footer, the first position after the ten loaded articles.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(list);
        // One pass for each injected failure: wait for the footer's fail view, then tap the footer
        // to retry.
        for (int i = 0; i < 2; i++) {
            waitFor("failed footer", () -> {
                // Layout runs inside the condition so that the footer is rebound on each poll and
                // its fail view reflects the latest answer.
                layout(list);
                return list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.fl_vllm_fail).getVisibility() == View.VISIBLE;
            });
            list.findViewHolderForAdapterPosition(10).itemView.performClick();
            layout(list);
        }
        waitFor("second page", () -> adapter.getData().size() == 13);
        // Row 10 holding lecture 11 shows that the retries asked for page 2 again rather than
        // moving on to page 3.
        assertEquals("篮球训练技巧 第11讲", adapter.getData().get(10).getArticletitle());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; it returns true at
     * the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void articleTapOpensWebDetailWithTheArticlePage() throws Exception {
        ClassifyAssignActivity classify = openFirstCategory();
        RecyclerView list = classify.findViewById(R.id.rv_aca_listData);
        cc.vv.basketball.find.adapter.ClassifyAssignAdapter adapter =
                (cc.vv.basketball.find.adapter.ClassifyAssignAdapter) list.getAdapter();
        String id = adapter.getData().get(0).getId();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        WebDetailActivity web = startedActivity(WebDetailActivity.class);
        // The article URL is built from the base URL, the h5 article path and the id of the first
        // row.
        String url = System.getProperty("basketball.baseUrl") + "/h5/article?id=" + id;
        assertEquals(url, web.getIntent().getStringExtra("INTENT_KEY_WEB_URL"));
        assertEquals("篮球训练技巧 第1讲", web.getIntent().getStringExtra("INTENT_KEY_WEB_TITLE"));
        assertTrue(hasText(web.findViewById(R.id.btv_awJni_topBar), "篮球训练技巧 第1讲"));
        BtWebView webView = web.findViewById(R.id.bwv_awJni_webView);
        // The cast requires BtWebView to wrap a platform WebView here, so the shadow can report
        // loads and history.
        android.webkit.WebView system = (android.webkit.WebView) webView.getView();
        assertEquals(url, shadowOf(system).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, system.getSettings().getMixedContentMode());
        // The stand-in's H5 side serves that page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("篮球训练技巧 第1讲"));
        }

        // A link followed in the page loads with progress; back goes back in the page history first, then closes.
        shadowOf(system).pushEntryToHistory(url);
        // Runs the page-finished callbacks, which the progress check below relies on.
        shadowOf(system).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(url + "&from=link");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(system).pushEntryToHistory(url + "&from=link");
        assertEquals(View.GONE, web.findViewById(R.id.pv_awJni_progressBar).getVisibility());
        // The first back returns true and goes back in the page, so goBack is counted once and the
        // screen stays.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(system).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With the shadow's history back to a single entry, this back closes the screen instead.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}

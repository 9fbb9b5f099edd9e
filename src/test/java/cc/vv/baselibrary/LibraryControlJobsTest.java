/*
 * Drives the library's small controls inside a plain Activity from the base class and checks what
 * each shows and hands back: two date pickers, the auto-turning image banner, list and bottom
 * dialogs, the no-data view, the clearing edit text, the avatar, a toast and the mixed HTML and
 * video view. Callback results are caught in one-element arrays or lists that the lambdas fill,
 * then asserted after the main looper has run. Clicks, dismissals and the banner's timed page
 * turns are posted to that looper, so a test first runs it, or advances its clock, before reading
 * the result.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cc.vv.baselibrary.activity.components.watcherImage.ImageWatcherActivity;
import cc.vv.baselibrary.global.BCDefaultPictureAndDescKey;
import cc.vv.baselibrary.util.DatePickerUtils;
import cc.vv.baselibrary.util.LKDialogUtil;
import cc.vv.baselibrary.view.DialogListView;
import cc.vv.baselibrary.view.JniDefaultNoDataView;
import cc.vv.baselibrary.view.LKAvatarView;
import cc.vv.baselibrary.view.LKEditText;
import cc.vv.baselibrary.view.VoiceToShortToast;
import cc.vv.baselibrary.view.WindowBottomDialog;
import cc.vv.baselibrary.view.banner.ImgBannerView;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayerStandard;
import cc.vv.baselibrary.view.util.DateChoseDialog;
import cc.vv.baselibrary.view.webview.BCWebView;
import cc.vv.baselibrary.view.webview.WebViewMixVideoView;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkbasecomponent.util.LKScreenUtil;

/** The library's date pickers, banner, dialogs and small views, each inside a plain Activity as its callers use it. */
public class LibraryControlJobsTest extends AppTestBase {

    /**
     * Runs the tasks already due on the main looper without moving its clock, so posted click
     * handlers and dismissals finish first; delayed work such as the banner's 3 s turn stays
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void birthDateDialogReturnsThePickedDate() {
        Activity activity = plainActivity();
        // A one-element array lets the lambda store the picked date, because a local variable
        // cannot be reassigned from inside a lambda.
        Date[] picked = new Date[1];
        DateChoseDialog dialog = DateChoseDialog.getInstance();
        dialog.setBrithDatenterface(date -> picked[0] = date);
        // DATE_TYPE_2 with a given year, month and day gives three wheels set on that date, as the
        // assertions below check.
        dialog.initBirthDatePicker(activity, 2000, Calendar.MAY, 20, DateChoseDialog.DATE_TYPE_2);
        dialog.showBirthDateDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        // year, month and day wheels, on the given date
        LinearLayout wheels = shown.findViewById(R.id.timepicker);
        assertEquals(3, wheels.getChildCount());
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        assertEquals(2000, year.getValue());
        // a birth date ends today
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getMaxValue());
        // Only the year wheel moves, so the expected month and day show that confirming reads all
        // three wheels' current values.
        year.setValue(1999);
        shown.findViewById(R.id.tv_bc_sure).performClick();
        // The confirm handler's dismissal is posted, so the looper must run before isShowing is
        // checked.
        idle();
        Calendar result = Calendar.getInstance();
        result.setTime(picked[0]);
        assertEquals(Arrays.asList(1999, Calendar.MAY, 20),
                Arrays.asList(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH)));
        assertFalse(shown.isShowing());
        // month and day from today on: the month wheel starts at this month
        dialog.initBirthDatePicker(activity, DateChoseDialog.DATE_TYPE_1);
        dialog.showBirthDateDialog();
        NumberPicker month = (NumberPicker) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.timepicker)).getChildAt(0);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, month.getMinValue());
    }

    @Test
    public void datePickerDialogReportsTheMonthFromOne() {
        int[] picked = new int[3];
        DatePickerUtils.INSTANCE.showDatePickerDialog(plainActivity(), (year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        });
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so MARCH is 2 here; the expected 3 in the callback
        // shows that the util adds one before reporting.
        dialog.updateDate(2020, Calendar.MARCH, 15);
        // The positive button fires the dialog's date-set listener, which passes the values to the
        // callback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[2020, 3, 15]", Arrays.toString(picked));
    }

    @Test
    public void bannerPagesTheImagesAndReportsTheTappedOne() {
        Activity activity = plainActivity();
        ImgBannerView banner = new ImgBannerView(activity);
        activity.setContentView(banner);
        List<String> tapped = new ArrayList<>();
        // A 16:9 picture ratio and three addresses give three pages and three indicator dots. The
        // tap listener records "position source" so a single string shows both values.
        banner.initWHPercentage(16, 9, 0)
                .initImgData(new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), (src, position) -> tapped.add(position + " " + src))
                .initIndicatorView(R.mipmap.icon_arrow_down, R.mipmap.icon_arrow_up, 0, 0);
        // Lets the banner finish the layout and indicator work it posted.
        idle();
        ViewPager pager = banner.findViewById(R.id.vp_imgBanner);
        ViewGroup dots = banner.findViewById(R.id.ll_imgBanner);
        assertEquals(3, dots.getChildCount());
        // the banner turns itself after 3 s, and the second dot lights up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The pager's raw item is a large number (the next test sees 301), so modulo 3 maps it to
        // the image: 301 % 3 = 1, the second picture.
        assertEquals(1, pager.getCurrentItem() % 3);
        // The selected dot shows the second resource given to initIndicatorView and the others
        // show the first; getCreatedFromResId tells which resource built each drawable.
        assertEquals(R.mipmap.icon_arrow_up, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_arrow_down, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // the page in view is the one laid out at the pager's scroll position once the turn has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The clock is past the scroll's end, so these calls bring the pager's scrollX to the
        // target page and let it finish the scroll it started.
        pager.computeScroll();
        pager.computeScroll();
        // The pager keeps pages on either side of the one in view; only the child whose left edge
        // equals scrollX is the visible one, so only that child is tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).findViewById(R.id.iv_banner_itemPic).performClick();
        }
        // The tap listener gets the image index, 1, not the pager's raw item; the second 3 s did
        // not turn again, since the next turn is timed from when the pager settles.
        assertEquals(Collections.singletonList("1 b.png"), tapped);
    }

    @Test
    public void bannerRefreshedAfterAnEmptyListShowsAgainAndReportsEachPageOnce() {
        Activity activity = plainActivity();
        ImgBannerView banner = new ImgBannerView(activity);
        activity.setContentView(banner);
        // An empty list hides the whole banner; a null tap listener is accepted.
        banner.initWHPercentage(16, 9, 0).initImgData(new ArrayList<>(), null);
        assertEquals(View.GONE, banner.getVisibility());
        // Refilling the same banner makes it visible again.
        banner.initImgData(new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the indicator refreshed once more: each page turned to is still reported once
        List<Integer> pages = new ArrayList<>();
        banner.setBannerPageChangeInterface(pages::add);
        // Called twice on purpose: the expected list at the end holds each page once, so repeating
        // the indicator setup must not add a second page listener.
        banner.initIndicatorView(R.mipmap.icon_arrow_down, R.mipmap.icon_arrow_up, 0, 0);
        banner.initIndicatorView(R.mipmap.icon_arrow_down, R.mipmap.icon_arrow_up, 0, 0);
        ViewPager pager = banner.findViewById(R.id.vp_imgBanner);
        for (int turn = 1; turn <= 2; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The pager starts at item 300 (300 % 3 = 0, the first picture), and each turn moves
            // one item on.
            assertEquals(300 + turn, pager.getCurrentItem());
            // the pages turned away from leave the pager: the one in view and one either side
            assertEquals(3, pager.getChildCount());
            // the 3 s turn has run; the pager settles and the next turn is timed from then
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            pager.computeScroll();
            pager.computeScroll();
        }
        // Unlike the tap listener, the page-change callback receives the pager's raw item numbers.
        assertEquals(Arrays.asList(301, 302), pages);
    }

    @Test
    public void dialogListReportsTheTappedRow() {
        List<Integer> tapped = new ArrayList<>();
        // initDialog builds, fills and shows the dialog in one call; the callback receives the
        // tapped row object, and its type is recorded.
        Dialog dialog = DialogListView.getInstance().initDialog(plainActivity(),
                Arrays.asList(new DialogListView.DialogListObj(0, "保存"), new DialogListView.DialogListObj(1, "取消")),
                row -> tapped.add(row.type));
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        ViewGroup rows = dialog.findViewById(R.id.ll_dlv_root);
        assertEquals("取消", text(rows.getChildAt(1), R.id.tv_dlvi_item));
        // Tapping the second row reports its type, 1, and also closes the dialog.
        rows.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), tapped);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogUtilsShowTheirViewWithTheirGravity() {
        Activity activity = plainActivity();
        // One view per dialog, so each can be checked to sit in its own dialog's window.
        View[] views = {new TextView(activity), new TextView(activity), new TextView(activity)};
        // The first dialog comes from the component library's LKDialogUtil, named in full because
        // this library's own LKDialogUtil is imported.
        Dialog[] dialogs = {cc.vv.lkbasecomponent.util.LKDialogUtil.getDialog(views[0], 0, 0, Gravity.BOTTOM, true),
                LKDialogUtil.getDialogWidth(activity, views[1], R.style.Theme_dialog, 0, 280),
                LKDialogUtil.getBottomDialog(activity, views[2])};
        assertTrue(dialogs[2] instanceof WindowBottomDialog);
        // Each entry joins gravity and window width; -1 is MATCH_PARENT, and the centred dialog is
        // 280 dp wide converted to pixels by the same screen util.
        String[] expected = {Gravity.BOTTOM + " -1", Gravity.CENTER + " " + LKScreenUtil.dp2px(280), Gravity.BOTTOM + " -1"};
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show();
            idle();
            WindowManager.LayoutParams window = dialogs[i].getWindow().getAttributes();
            assertEquals(expected[i], window.gravity + " " + window.width);
            assertTrue(views[i].isShown());
            // The view's root being the dialog's decor view shows it was set as that dialog's
            // content.
            assertEquals(dialogs[i].getWindow().getDecorView(), views[i].getRootView());
        }
    }

    @Test
    public void noDataViewShowsByDataAndCallsBackOnReload() {
        Activity activity = plainActivity();
        JniDefaultNoDataView view = new JniDefaultNoDataView(activity);
        activity.setContentView(view);
        int[] reloads = new int[1];
        // With an empty data list the view shows the given picture key and text, and the reload
        // callback is wired to its reload button.
        view.notDataHintShowAndHide(BCDefaultPictureAndDescKey.DEFAULT_NOT_NETWORK, BCDefaultPictureAndDescKey.DEFAULT_RELOAD_CONTENT,
                view, () -> reloads[0]++, Collections.emptyList());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(BCDefaultPictureAndDescKey.DEFAULT_RELOAD_CONTENT, text(view, R.id.tv_jni_defaultNoData));
        view.findViewById(R.id.tv_jni_defaultReload).performClick();
        assertEquals(1, reloads[0]);
        // A non-empty list hides the view; a null reload callback is accepted in this case.
        view.notDataHintShowAndHide(BCDefaultPictureAndDescKey.DEFAULT_NO_RECORD_IMAGE, "", view, null, Collections.singletonList("row"));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void editTextClearsOnItsIcon() {
        Activity activity = plainActivity();
        // made from XML (two arguments) or with a style (three)
        for (LKEditText edit : new LKEditText[]{new LKEditText(activity, Robolectric.buildAttributeSet().build()),
                new LKEditText(activity, Robolectric.buildAttributeSet().build(), 0)}) {
            // A fixed 400 by 100 size makes the icon's position computable below.
            activity.setContentView(edit, new ViewGroup.LayoutParams(400, 100));
            edit.setText("abc");
            idle();
            // Non-empty text puts the clear icon in the end slot, index 2 of the relative
            // drawables.
            assertNotNull(edit.getCompoundDrawablesRelative()[2]);
            // The icon's centre: width minus right padding minus half the icon width; with 10 px
            // padding and a 40 px icon that is 400 - 10 - 20 = 370.
            float icon = edit.getWidth() - edit.getPaddingRight() - edit.getCompoundDrawablesRelative()[2].getIntrinsicWidth() / 2f;
            // A press at y 50, the middle of the 100 px height, lands on the icon and clears the
            // field.
            edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon, 50, 0));
            assertEquals("", edit.getText().toString());
            // Once the text is empty the icon is removed again.
            assertEquals(null, edit.getCompoundDrawablesRelative()[2]);
        }
    }

    @Test
    public void avatarShowsInitialsWithoutUrlAndTheImageWithOne() {
        Activity activity = plainActivity();
        LKAvatarView avatar = new LKAvatarView(activity);
        activity.setContentView(avatar);
        // Without an address the text initials show; here "tom" gives "To".
        avatar.initAvatar("tom", null, 40);
        assertEquals("To", text(avatar, R.id.tv_lkav_avatar));
        // The image address is built from the basketball.h5Url system property; the initials are
        // still set at once, before the image arrives.
        avatar.initAvatar("张小明", System.getProperty("basketball.h5Url") + "/img/1.png", 40);
        assertEquals("小明", text(avatar, R.id.tv_lkav_avatar));
        // The initials turn INVISIBLE once the image has loaded, so the test polls for that.
        waitFor("the avatar image", () -> avatar.findViewById(R.id.tv_lkav_avatar).getVisibility() == View.INVISIBLE);
        // The image view then holds a loaded picture rather than a plain colour drawable.
        assertFalse(avatar.getImageView().getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void voiceTooShortToastShowsInTheCentre() {
        VoiceToShortToast.INSTANCE.show(plainActivity());
        idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        // The toast uses its own layout; its second child holds the message text.
        assertEquals("说话时间太短", ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString());
    }

    @Test
    public void mixedH5SplitsTextAndVideosAndOpensTappedImage() throws Exception {
        Activity activity = plainActivity();
        WebViewMixVideoView mix = new WebViewMixVideoView(activity);
        activity.setContentView(mix);
        // Text, one iframe and two images: the text goes to its own WebView, the iframe's quoted
        // src to a video player and the images to a BCWebView.
        mix.packageH5Data("a<iframe src=\"http://h/v.mp4\"></iframe><img src=\"http://h/1.png\"><img src=\"http://h/2.png\">");
        ViewGroup root = mix.getLl_mixRootView();
        assertEquals(3, root.getChildCount());
        // The leading text is wrapped in a paragraph before it is loaded.
        assertEquals("<p>a</p>", shadowOf((WebView) root.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) root.getChildAt(1);
        player.play();
        assertEquals("http://h/v.mp4", shadowOf(findVideoView(player)).getVideoURIString());
        BCWebView images = (BCWebView) root.getChildAt(2);
        Object listener = shadowOf(images).getJavascriptInterface("imgListener");
        // The page's script interface is called by reflection, as a tap on the second image would
        // call it.
        listener.getClass().getMethod("fullScreenImage", String.class).invoke(listener, "http://h/2.png");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageWatcherActivity.class.getName(), intent.getComponent().getClassName());
        // The watcher receives every image address of the block and the tapped one's index, 1.
        assertEquals(Arrays.asList("http://h/1.png", "http://h/2.png"), intent.getStringArrayListExtra("INTENT_IMGS_URLS"));
        assertEquals(1, intent.getIntExtra("INTENT_IMGS_POSITION", -1));
    }

    @Test
    public void mixedH5KeepsTheTextBeforeAnIframeWithoutAQuotedSrc() {
        Activity activity = plainActivity();
        WebViewMixVideoView mix = new WebViewMixVideoView(activity);
        activity.setContentView(mix);
        // An unquoted src yields no video player, yet the text before the iframe still gets its
        // WebView.
        mix.packageH5Data("a<iframe src=v.mp4></iframe>");
        ViewGroup root = mix.getLl_mixRootView();
        assertEquals(1, root.getChildCount());
        assertEquals("<p>a</p>", shadowOf((WebView) root.getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Depth-first search of the player's views; returns the first VideoView found, or null when
     * there is none.
     */
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

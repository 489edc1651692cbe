/*
 * Drives each screen under Robolectric and checks the Intents it starts, the dialogs and toasts it
 * shows, and what reaches the ContentServer. The class starts that server on localhost:18080 with
 * live channels 1 and 3 on air. build and start create activities with string extras. click,
 * answer and clickItem run a UI action and return the next started Intent, and guarded combines
 * them to test a password dialog. slowServer and waitFor let a test see a screen both before and
 * after its background fetch finishes.
 */
package kr.co.dralevia.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * Toast text that every password dialog here shows on a mismatch.
     */
    static final String WRONG = "비밀번호가 일치하지 않습니다.";
    /**
     * Shared by all tests. replyIsPostedAndCounted stops it and starts a new one before it ends.
     */
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // "1,3" makes live.php report live1 and live3 as on air. The port matches the address the
        // menu's web page opens.
        server = new ContentServer(18080, "1,3");
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    /**
     * Extras come as alternating keys and values, so an odd count throws on the missing value.
     * setup() takes the activity through create, start and resume.
     */
    static <T extends Activity> ActivityController<T> build(Class<T> type, String... extras)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T start(Class<T> type, String... extras)
    {
        return build(type, extras).get();
    }

    /**
     * Runs up to 100 rounds of 50 ms, about 5 s, each idling the main looper so that results
     * posted back from background work get delivered. It returns silently on timeout and leaves
     * the next assertion to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Holds each ParsingXML fetch back, as a slow server would, until the latch opens (or 5 s pass). */
    static CountDownLatch slowServer(AtomicInteger fetches)
    {
        CountDownLatch latch = new CountDownLatch(1);
        // Replaces the executor that Robolectric's paused AsyncTasks run on. Each fetch is counted
        // when submitted and runs on a new thread only after the latch opens, so a test sees the
        // screen before its data and then releases it with countDown.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            fetches.incrementAndGet();
            new Thread(() -> {
                try { latch.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) {}
                command.run();
            }).start();
        });
        return latch;
    }

    static int shown(Activity activity, int id)
    {
        // Gives the drawable resource the button's current image was created from, for comparison
        // with R.drawable ids.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null when the click started nothing, and each call consumes the Intent it
        // returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types text into the latest password dialog and confirms it. */
    static Intent answer(Activity activity, String text)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // Confirming runs the dialog's positive-button listener, which either toasts or starts the
        // next screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a password-guarded entry twice: a wrong password starts nothing, the right one is answered last. */
    static Intent guarded(Activity activity, Runnable open, String wrong, String right)
    {
        open.run();
        // Opening only shows the dialog, and nothing starts before a password is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(answer(activity, wrong));
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        // A wrong answer closes the dialog, so the entry is opened again to get a fresh one.
        open.run();
        return answer(activity, right);
    }

    static Intent clickItem(Activity activity, int position)
    {
        ListView list = activity.findViewById(R.id.list);
        // performItemClick calls the list's listener directly with a null view, so no looper idle
        // is needed.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarts(Intent intent, Class<?> type, String... extras)
    {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2)
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
    }

    @Test
    public void mainOpensTheMenuAndTheLiveScreen()
    {
        MainActivity main = start(MainActivity.class);
        assertStarts(click(main, R.id.main_menu), MenuActivity.class);
        // Only the first and last of the five empty passwords are checked.
        assertStarts(click(main, R.id.main_live), LiveActivity.class, "strPass1", "", "strPass5", "");
    }

    @Test
    public void menuOpensListsAndWebPages()
    {
        MenuActivity menu = start(MenuActivity.class);
        assertEquals("메뉴보기", ((TextView) menu.findViewById(R.id.text_center)).getText().toString());
        // With no menu password set, menu 1 opens without a dialog.
        assertStarts(click(menu, R.id.main_menu1), CateListView.class, "strUrl", "/cate.php?menu=1");
        assertStarts(click(menu, R.id.main_menu2), CateListView.class, "strUrl", "/cate.php?menu=2", "strTitle", "메뉴 2");
        assertStarts(click(menu, R.id.main_menu7), MediaListView.class, "strUrl", "/media.php?menu=7", "strTitle", "메뉴 7");
        Intent web = click(menu, R.id.main_menu4);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Menu 4 opens the server's page.php?menu=4 with an ACTION_VIEW Intent instead of a list
        // screen.
        assertEquals("http://localhost:18080/page.php?menu=4", web.getDataString());
    }

    @Test
    public void menuOneAsksForTheMenuPassword()
    {
        MenuActivity menu = start(MenuActivity.class);
        ((GlobalApplication) menu.getApplication()).setMenuPass("0000");
        assertStarts(guarded(menu, () -> click(menu, R.id.main_menu1), "1111", "0000"), CateListView.class, "strTitle", "메뉴 1");
    }

    @Test
    public void liveShowsChannelsOnAirAndOpensThem() throws Exception
    {
        AtomicInteger polls = new AtomicInteger();
        CountDownLatch server = slowServer(polls);
        // Only channel 2 gets a password, 1234.
        ActivityController<LiveActivity> controller = build(LiveActivity.class, "strPass1", "", "strPass2", "1234", "strPass3", "", "strPass4", "", "strPass5", "");
        LiveActivity live = controller.get();
        // Channel 1 is on air, but it still shows its off image before the fetch is let through.
        assertEquals(R.drawable.live_menu1_off, shown(live, R.id.live_menu1));
        server.countDown();
        waitFor(() -> shown(live, R.id.live_menu1) == R.drawable.live_menu1_on);
        int[] buttons = {R.id.live_menu1, R.id.live_menu2, R.id.live_menu3, R.id.live_menu4, R.id.live_menu5};
        int[] shown = {R.drawable.live_menu1_on, R.drawable.live_menu2_off, R.drawable.live_menu3_on,
                R.drawable.live_menu4_off, R.drawable.live_menu5_off};
        for (int i = 0; i < 5; i++)
            assertEquals(shown[i], shown(live, buttons[i]));

        String stream1 = "http://localhost:1935/live1/stream1/playlist.m3u8";
        // An on-air channel passes the same stream as both links, with "l" as its number.
        assertStarts(click(live, R.id.live_menu1), ContentVideoViewPlayer.class, "strLink", stream1, "strLink2", stream1, "strNo", "l");
        assertStarts(guarded(live, () -> click(live, R.id.live_menu2), "4321", "1234"), ContentVideoViewPlayer.class, "strLink", "http://localhost:1935/live2/stream1/playlist.m3u8");

        // Three seconds of looper time bring one repeat fetch, two in all. Nine more seconds after
        // destroy bring none, so polling ends with the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, polls.get());
        controller.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(2, polls.get());
    }

    @Test
    public void cateListOpensMediaListsBehindTheirPasswords() throws Exception
    {
        CountDownLatch server = slowServer(new AtomicInteger());
        CateListView cates = start(CateListView.class, "strUrl", "/cate.php?menu=1", "strTitle", "메뉴 1");
        assertEquals("메뉴 1", ((TextView) cates.findViewById(R.id.text_center)).getText().toString());
        ListView list = cates.findViewById(R.id.list);
        // There is no adapter until the fetch delivers, so the list is filled only by
        // onPostExecute.
        assertNull(list.getAdapter());
        server.countDown();
        waitFor(() -> list.getAdapter() != null);
        // Menu 1 on the server has categories 1 and 2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("공지 영상", list.getAdapter().getItem(0));
        assertStarts(clickItem(cates, 0), MediaListView.class, "strUrl", "/media.php?cate=1", "strTitle", "공지 영상");

        // Category 2 is the one with password 1234.
        assertStarts(guarded(cates, () -> clickItem(cates, 1), "12345", "1234"), MediaListView.class, "strUrl", "/media.php?cate=2");
    }

    @Test
    public void mediaListHandsTheItemToThePlayer() throws Exception
    {
        MediaListView media = start(MediaListView.class, "strUrl", "/media.php?menu=7", "strTitle", "메뉴 7");
        ListView list = media.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("주일 예배 실황", list.getAdapter().getItem(0));
        // The server builds both links from its base address and the media number, the second with
        // a _low suffix.
        assertStarts(clickItem(media, 0), ContentVideoViewPlayer.class, "strLink", "http://localhost:18080/vod/1.mp4",
                "strLink2", "http://localhost:18080/vod/1_low.mp4", "strRtsp", "false", "strNo", "1");
    }

    @Test
    public void playerFallsBackOnceAndOpensReplies()
    {
        ContentVideoViewPlayer player = start(ContentVideoViewPlayer.class, "strLink", "http://a/1.mp4", "strLink2", "http://b/1.mp4", "strNo", "3");
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://a/1.mp4", shadowOf(video).getVideoPath());
        // The first error is handled by switching to strLink2, and the second is not handled.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertEquals("http://b/1.mp4", shadowOf(video).getVideoPath());
        assertFalse(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertStarts(click(player, R.id.reply), ReplyActivity.class, "media_no", "3");

        ContentVideoViewPlayer live = start(ContentVideoViewPlayer.class, "strLink", "x", "strLink2", "x", "strNo", "l");
        // "l" marks a live stream, which has no reply button.
        assertEquals(View.GONE, live.findViewById(R.id.reply).getVisibility());
    }

    static ReplyActivity reply(String mediaNo, String text) throws InterruptedException
    {
        ReplyActivity reply = start(ReplyActivity.class, "media_no", mediaNo);
        ((EditText) reply.findViewById(R.id.mycontent)).setText(text);
        // Clearing toasts first makes waitFor wait for this reply's own toast.
        ShadowToast.reset();
        click(reply, R.id.myinsert);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return reply;
    }

    static String media7() throws Exception
    {
        // Reads the menu 7 media list straight from the server to see its reply count attribute.
        return new String(new URL("http://localhost:18080/media.php?menu=7").openStream().readAllBytes(), "EUC-KR");
    }

    @Test
    public void replyIsPostedAndCounted() throws Exception
    {
        assertTrue(media7().contains("reply=\"0\""));
        // A stored reply finishes the screen. The server keeps the content trimmed, with the
        // ampersand arriving as a plus sign.
        assertTrue(reply("1", " 은혜 & 감사 ").isFinishing());
        assertEquals("등록되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("은혜 + 감사"), server.replies.get("1"));
        // The reply attribute of media 1 goes from 0 to 1.
        assertTrue(media7().contains("reply=\"1\""));

        // Media 99 does not exist, so the server answers 2 and the screen stays open.
        assertFalse(reply("99", "안녕").isFinishing());
        assertEquals("등록되지 않았습니다.", ShadowToast.getTextOfLatestToast());

        // With the server down the post fails, and the screen shows an error toast instead of
        // finishing.
        server.stop();
        try
        {
            assertFalse(reply("1", "안녕").isFinishing());
            assertEquals("System Error(-1)", ShadowToast.getTextOfLatestToast());
        }
        finally
        {
            // The server is restarted even when an assertion fails, so later tests still reach
            // one. The new instance starts with no replies.
            server = new ContentServer(18080, "1,3");
        }
    }

    @Test
    public void blankReplyIsNotPosted()
    {
        ReplyActivity reply = start(ReplyActivity.class, "media_no", "2");
        click(reply, R.id.myinsert);
        // A blank reply stops at an alert asking for content.
        assertEquals("내용을 입력하세요", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

/*
 * Shared setup and helpers for the Robolectric rank-screen tests. signIn starts the program and
 * records the signed-in id in me; competition and entry write users and records into the test
 * server's state; players, ranks and the intent builders produce the extras the rank screens read.
 * show keeps the one live activity controller in screen, and closeScreen tears it down, so each
 * test's @After must call closeScreen before the next test opens a screen. The remaining helpers
 * find views by resource name, read adapter windows as "first..last" rank strings, and drive
 * touches, scrolls and taps, idling the main looper after each so posted work finishes before
 * assertions.
 */
package com.bridetra.platform.single.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.item.NonchessMyRankItem;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.ResourceHelper;
import com.bridetra.platform.single.view.ClickThrottle;

import gameserver.ServerState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.IntConsumer;

import main.game.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The rank tests' data: the signed-in player and the competitions the server stand-in holds. */
final class RankFixture {

    /**
     * Signed-in player's id, set by signIn; players and ranks read it, so they must run after
     * signIn or the player's slot holds null.
     */
    static String me;

    /**
     * Controller of the screen last started by show, or null once closeScreen has run; tests also
     * call recreate on it directly to rebuild the activity.
     */
    static ActivityController<? extends Activity> screen;

    /** Starts the program through MainActivity and waits until the device is signed in. */
    static void signIn() throws Exception {
        TestApp.start();
        // Sign-in finishes asynchronously, so polling until the id is non-empty keeps me from
        // being read before sign-in completes.
        TestApp.waitUntil(() -> !ScoreUploader.getInstance().getUserInfo().getUserId().isEmpty());
        me = ScoreUploader.getInstance().getUserInfo().getUserId();
        // the nickname the player chose since signing in
        ScoreUploader.getInstance().getUserInfo().setNickname("Ace");
        // a new process has no rank screen yet
        DKRankActivity.rankActivity = null;
        DKCPSelfRankActivity.staticActivity = null;
    }

    /** Competition id of the given type, with one record per player: "p0" scores best, then "p1"... */
    static void competition(String id, int type, String... players) {
        ServerState state = TestApp.server.state;
        // Holding the state's monitor makes the competition and all its records appear together to
        // any code that synchronizes on the same object.
        synchronized (state) {
            ServerState.Competition competition = new ServerState.Competition();
            competition.id = id;
            competition.type = type;
            state.competitions.put(id, competition);
            for (int i = 0; i < players.length; i++) {
                // Ids already known keep their user entry and nickname; only new ids get one named
                // "Player " plus the id.
                if (!state.users.containsKey(players[i])) {
                    ServerState.User user = new ServerState.User();
                    user.id = players[i];
                    user.nickname = "Player " + players[i];
                    state.users.put(user.id, user);
                }
                ServerState.Record record = new ServerState.Record();
                record.userId = players[i];
                record.competitionId = id;
                // Scores fall by 10 per index, so for players p0, p1, p2 the scores are 1000, 990,
                // 980 and the ranking follows array order.
                record.score = 1000 - 10 * i;
                state.records.add(record);
            }
        }
    }

    /** A chess entry of the user in event eventId of competition "c1". */
    static ServerState.Record entry(String userId, String eventId, int score, int awardStatus) {
        ServerState.Record record = new ServerState.Record();
        record.userId = userId;
        record.competitionId = "c1";
        record.eventId = eventId;
        record.eventTitle = "Round " + eventId;
        // The event id's second character completes the day, so ids must be at least two
        // characters long or charAt throws StringIndexOutOfBoundsException.
        record.eventDate = "2013-11-1" + eventId.charAt(1);
        record.score = score;
        record.awardStatus = awardStatus;
        // Stored straight into the server's record list and also returned, so the caller can
        // change fields afterwards.
        TestApp.server.state.records.add(record);
        return record;
    }

    /** count player ids, the signed-in player's at index mine. */
    static String[] players(int count, int mine) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            // For players(5, 2) this yields p0, p1, me, p3, p4: the player takes index mine and
            // the other ids keep their index numbers.
            ids[i] = i == mine ? me : "p" + i;
        }
        return ids;
    }

    /** A ranking as the app hands DKCPSelfRankActivity: rank i + 1 at index i. */
    static ArrayList<NonchessMyRankItem> ranks(int count, int mine) {
        ArrayList<NonchessMyRankItem> list = new ArrayList<NonchessMyRankItem>();
        for (String id : players(count, mine)) {
            // list.size() before the add is the index, so the rank is index + 1 and the score
            // drops by 10 per index, matching what competition writes for the same order.
            list.add(new NonchessMyRankItem(list.size() + 1, id, "Player " + id, 1000 - 10 * list.size()));
        }
        return list;
    }

    /** Starts the screen as its caller does, closing the one before: the screens keep lists in statics. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        closeScreen();
        // setup() runs the activity through create, start, resume and visible, so the screen is
        // laid out when show returns.
        screen = Robolectric.buildActivity(type, intent).setup();
        return type.cast(screen.get());
    }

    static void closeScreen() {
        if (screen != null) {
            // The controller is driven down to destroy, so the screen's own teardown runs instead
            // of the activity simply being dropped.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** DKCPSelfRankActivity's intent: the app's own ranking (the same list for both tabs). */
    static Intent selfRankIntent(int count, int mine) {
        // Each ranks call builds a new list, so the two extras do not share one list object;
        // rank_user_index tells the screen where the player sits.
        return intent("n1", 1).putExtra("myranks", ranks(count, mine))
                .putExtra("ranks", ranks(count, mine)).putExtra("rank_user_index", mine);
    }

    static Intent intent(String id, int type) {
        // The rules carry a bold tag that the rules view drops, since the self-rank test reads
        // back the text without it.
        return new Intent().putExtra("dk_competition_data", new DKCompetitionItem(id, "Cup " + id,
                "Prizes of " + id, "<b>Rules</b> of " + id, "Awards of " + id, type));
    }

    /** Rank numbers of the adapter's rows, as "8..17". */
    static String rows(android.widget.Adapter adapter) {
        int n = adapter.getCount();
        // Every item is cast to NonchessMyRankItem, so only adapters of that item type may be
        // passed; an adapter with no rows gives an empty string.
        return n == 0 ? "" : ((NonchessMyRankItem) adapter.getItem(0)).getRankNum() + ".."
                + ((NonchessMyRankItem) adapter.getItem(n - 1)).getRankNum();
    }

    static View view(View parent, String name) {
        // Ids are looked up by resource name through ResourceHelper, so the tests need no
        // compile-time R constants.
        return parent.findViewById(ResourceHelper.getViewId(parent.getContext(), name));
    }

    static TextView textView(View parent, String name) {
        return (TextView) view(parent, name);
    }

    static String text(View parent, String name) {
        return textView(parent, name).getText().toString();
    }

    static String string(Activity activity, String name) {
        return activity.getString(ResourceHelper.getStringId(activity, name));
    }

    /** A pull down at the top of the list, as a finger makes it. */
    static void pull(ListView list) {
        // All three events start from the current uptime, so the list sees a fresh gesture.
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a move to y 400 within 50 ms, then the lift: a 390-pixel downward drag
        // that the lists treat as a pull for the rows above.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 400, 0));
        // Idling runs the page load the pull posted before the caller checks rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the last row, where the list asks for the next page. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row brings it into view, and that is what triggers the next-page
        // request.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rank screen's chess row at the position, bound as the list binds it. */
    static View row(DKRankActivity a, int position) {
        // A fresh row is bound through the static chessRankAdapter with no recycled view, parented
        // to the screen's list container.
        return DKRankActivity.chessRankAdapter.getView(position, null, a.rankListContainer);
    }

    /** Row 0 bound in mode 0, then bound again, as the list recycles it, once mode 1 is set. */
    static View reboundInMode1(BaseAdapter adapter, IntConsumer setMode, ViewGroup parent) {
        setMode.accept(0);
        View row = adapter.getView(0, null, parent);
        setMode.accept(1);
        // Passing the row back as convertView makes the adapter reuse it, so anything mode 0 set
        // and the rebind did not reset would show in the result.
        return adapter.getView(0, row, parent);
    }

    /** The resource id of the named view's background. */
    static int background(View parent, String name) {
        // Robolectric records which resource a drawable was created from, so the background is
        // checked by id without comparing bitmaps.
        return shadowOf(view(parent, name).getBackground()).getCreatedFromResId();
    }

    static void tap(Activity activity, String name) {
        tap(view(activity.getWindow().getDecorView(), name));
    }

    /** A player's tap: the last one lies a second back, so ClickThrottle lets it through. */
    static void tap(View view) {
        // Calling isFastClick here stamps the last click time now, whatever earlier taps left, so
        // the one-second advance below always leaves exactly that gap.
        ClickThrottle.getInstance().isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // A second idle runs what the click posted, such as a tab switch or a started activity,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

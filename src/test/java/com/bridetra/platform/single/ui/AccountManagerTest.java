/*
 * Drives DKAccountManagerActivity under Robolectric against the game server that TestApp runs,
 * checking each page and request from the tap through to the server's state. The @Before starts
 * the platform, waits for a non-empty session and keeps the server's own record of the device's
 * user in me. Assertions can therefore compare screen text with both that record and
 * ScoreUploader's cached user info, and tests can change the record to alter what the server
 * answers. signInAgain reinitialises DKPlatform with a changed account and SDK mode, and open
 * builds the screen. The view, inDialog and click helpers resolve resource names through the
 * activity. waitToast clears the toast shadow after each match, so the next wait only sees newer
 * toasts.
 */
package com.bridetra.platform.single.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.callback.DKPlatformSettings.SdkMode;
import com.bridetra.platform.single.config.CompetitionConfig;
import com.bridetra.platform.single.manager.ScoreUploader;
import com.bridetra.platform.single.support.SdkConstants;
import com.bridetra.platform.single.support.SharedPrefs;

import gameserver.ServerState;

import java.time.Duration;

import main.game.MainActivity;
import main.game.ShadowAndroidGraphics;
import main.game.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The account manager's pages and requests, opened once the platform has signed the device in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AccountManagerTest {

    /**
     * Robolectric's application, used for system services, shared preferences and the log of sent
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen opened last; a(), view and click all read through it, so after the screen
     * restarts itself a() returns the new instance.
     */
    private ActivityController<DKAccountManagerActivity> controller;

    // the device's user on the server
    private ServerState.User me;

    /**
     * Every test begins signed in with the default account the platform creates at init.
     */
    @Before
    public void startPlatform() throws Exception {
        // TestApp.start brings up the server and the platform; the session arrives asynchronously,
        // hence the wait.
        TestApp.start();
        TestApp.waitUntil(() -> !session().isEmpty());
        // The live server object rather than a copy: later assertions on me.nickname or
        // me.bindPhone read what the server stored.
        me = TestApp.server.state.users.get(ScoreUploader.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void pagesFollowTheAccountTypeAndTheSdkMode() throws Exception {
        // Default account in the default mode: default nickname, switch-account and complete-info
        // rows shown, no bind row; close finishes the screen.
        open();
        assertEquals(text("dk_user_nickname_default"), textOf("dk_nick_name"));
        assertTrue(view("dk_switch_account").isShown() && view("dk_rel_complete_info").isShown());
        assertFalse(view("dk_bind_or_modify_bind_normal").isShown());
        click("dk_close");
        assertTrue(a().isFinishing());

        // A completed account with a bound phone in SDK_DKACCOUNT_UI mode gets the normal page,
        // which has no switch-account row in that mode.
        signInAgain("13800000001", SdkMode.SDK_DKACCOUNT_UI);
        open();
        assertEquals("Neo", textOf("dk_nick_name_normal"));
        assertEquals(brackets("13800000001"), textOf("dk_bind_phone_yet"));
        assertFalse(view("dk_switch_account_normal").isShown());
        // Password and bind pages open from the normal page; back from a sub-page returns to it,
        // and only back from the normal page finishes.
        click("dk_moify_pwd_normal");
        assertTrue(view("dk_account_manager_pre_pwd").isShown());
        click("dk_back");
        click("dk_bind_or_modify_bind_normal");
        assertTrue(view("dk_check_phone_edit_account_manager").isShown());
        click("dk_back");
        assertTrue(view("dk_nick_name_normal").isShown());
        assertFalse(a().isFinishing());
        click("dk_back");
        assertTrue(a().isFinishing());
    }

    @Test
    public void nicknameDialogSetsTheNicknameOrSaysWhyNot() throws Exception {
        // A second user already owns "Taken", so the server refuses that nickname for the device's
        // user.
        ServerState.User other = new ServerState.User();
        other.id = "777";
        other.nickname = "Taken";
        TestApp.server.state.users.put(other.id, other);
        open();
        click("dk_modify_nick_name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hint is fetched once and checked after all three submissions, which shows the same
        // dialog stays open across refusals.
        TextView hint = inDialog("dk_nick_name_hint_msg");
        // An empty nickname is refused without a request: the hint is set before performClick
        // returns, so no wait is needed.
        inDialog("dk_dialog_one_btn").performClick();
        assertEquals(text("dk_nickname_empty"), hint.getText().toString());

        ((EditText) inDialog("dk_nick_name_edit")).setText("Taken");
        inDialog("dk_dialog_one_btn").performClick();
        // The server's refusal reaches the hint asynchronously, shown as the server's own message
        // text.
        TestApp.waitUntil(() -> "昵称已被使用".equals(hint.getText().toString()));

        ((EditText) inDialog("dk_nick_name_edit")).setText("Newbie");
        inDialog("dk_dialog_one_btn").performClick();
        // Success closes the dialog and updates four places: the page label, the server record,
        // the cached user info and a nickname-update broadcast.
        TestApp.waitUntil(() -> !dialog.isShowing());
        assertEquals("Newbie", textOf("dk_nick_name"));
        assertEquals("Newbie", me.nickname);
        assertEquals("Newbie", ScoreUploader.getInstance().getUserInfo().getNickname());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> SdkConstants.NONCHESS_NICKNAME_UPDATE_ACTION.equals(i.getAction())));
    }

    @Test
    public void passwordChangeMarksTheWrongFieldAndTheOldPasswordNoLongerLogsIn() throws Exception {
        // A completed account with no bound phone, in the pay-and-competition mode.
        signInAgain("", SdkMode.SDK_PAY_AND_COMPETITION);
        open();
        click("dk_moify_pwd_normal");
        // old, new, confirmation, the field marked, the reason; the last one the server refuses
        String[][] refused = {
            {"abc", "secret2", "secret2", "dk_account_manager_pre_pwd", "dk_pwd_old_error"},
            {"secret1", "abc12", "abc12", "dk_account_manager_new_pwd", "dk_pwd_format_error"},
            {"secret1", "secret2", "secret3", "dk_account_manager_check_new_pwd", "dk_pwd_confirm_error"},
            {"wrong99", "secret2", "secret2", "dk_account_manager_pre_pwd", "dk_pwd_old_error"},
        };
        // Each refused change waits for its toast and clears it, so rows one and four, which share
        // the same reason, are each matched on a fresh toast, not on the previous one.
        for (String[] c : refused) {
            changePassword(c[0], c[1], c[2]);
            waitToast(c[4]);
            assertTrue(c[3], marked(c[3]));
        }
        // None of the refused attempts reached a successful change: the server still holds the old
        // password.
        assertEquals("secret1", me.password);

        // The valid change succeeds, the server stores the new password and the screen returns to
        // the normal page.
        changePassword("secret1", "secret2", "secret2");
        waitToast("dk_pwd_modify_success");
        assertEquals("secret2", me.password);
        assertTrue(view("dk_nick_name_normal").isShown());
        // Logging in again with the replaced password is refused by the server and reported in the
        // login dialog's hint.
        click("dk_switch_account_normal");
        TextView hint = inDialog("dk_dialog_msg_hint_login");
        login(me.userName, "secret1");
        TestApp.waitUntil(() -> text("dk_login_failed").equals(hint.getText().toString()));
    }

    @Test
    public void bindPhoneAsksACodeCountsDownAndBindsWithTheRightCode() throws Exception {
        // Completed account without a phone, so the bind row opens the page for a first binding.
        signInAgain("", SdkMode.SDK_PAY_AND_COMPETITION);
        open();
        click("dk_bind_or_modify_bind_normal");
        Button code = view("dk_get_verfify_code_text");
        // Five malformed numbers: empty, ten digits, a leading 2, twelve digits and one with a
        // letter. Each gets the phone error toast synchronously, marks the field and leaves the
        // code button enabled, so no code is asked for.
        for (String bad : new String[] {"", "1380000000", "23800000001", "138000000012", "1380000000a"}) {
            type("dk_phone_edit_account_manager", bad);
            code.performClick();
            assertEquals(bad, text("dk_phone_error"), ShadowToast.getTextOfLatestToast());
            assertTrue(marked("dk_phone_edit_account_manager") && code.isEnabled());
        }
        type("dk_phone_edit_account_manager", "13800000001");
        // A valid number without any code entered is refused before any request.
        click("dk_bind_phone_now");
        assertEquals(text("dk_verify_code_missing"), ShadowToast.getTextOfLatestToast());

        // Asking for a code disables the button and starts its label at 60 through the countdown
        // format string.
        code.performClick();
        waitToast("dk_verify_code_sent");
        assertFalse(code.isEnabled());
        assertEquals(a().getString(a().getStringRes("dk_verify_code_countdown"), 60), code.getText().toString());
        // A wrong code is refused by the server and marks the code field.
        type("dk_verify_bind_phone_edit_account_manager", "1");
        click("dk_bind_phone_now");
        waitToast("dk_verify_code_error");
        assertTrue(marked("dk_verify_bind_phone_edit_account_manager"));
        // Advancing the main looper 61 seconds runs the countdown past zero: the button is enabled
        // again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals(text("dk_get_verify_code"), code.getText().toString());

        // With the code the server issued, binding succeeds and the screen restarts itself, so the
        // wait compares activity identity rather than a view.
        DKAccountManagerActivity before = a();
        type("dk_verify_bind_phone_edit_account_manager", TestApp.server.state.authCodes.get("13800000001"));
        click("dk_bind_phone_now");
        TestApp.waitUntil(() -> a() != before);
        assertEquals("13800000001", me.bindPhone);
        assertEquals(brackets("13800000001"), textOf("dk_bind_phone_yet"));
    }

    @Test
    public void changingTheBindingChecksTheBoundPhoneThenBindsTheNewOne() throws Exception {
        // An account already bound to a phone: the bind row now opens the page that checks the
        // bound phone first.
        signInAgain("13800000001", SdkMode.SDK_PAY_AND_COMPETITION);
        open();
        click("dk_bind_or_modify_bind_normal");
        // The current number is shown in a disabled field, prefixed with the dk_current_binding
        // text.
        EditText bound = view("dk_check_phone_edit_account_manager");
        assertEquals(text("dk_current_binding") + "13800000001", bound.getText().toString());
        assertFalse(bound.isEnabled());
        // checked, then back from the new phone's page: the code button is ready again
        Button code = view("dk_get_verfify_code_text_check_phone");
        code.performClick();
        waitToast("dk_verify_code_sent");
        type("dk_verify_check_phone_edit_account_manager", TestApp.server.state.authCodes.get("13800000001"));
        click("dk_modify_phone_next_step");
        // view returns null until the new phone's page is in the layout, so the wait is on
        // presence.
        TestApp.waitUntil(() -> view("dk_phone_edit_account_manager_modify_bind") != null);
        click("dk_back");
        assertTrue(code.isEnabled());
        assertEquals(text("dk_get_verify_code"), code.getText().toString());
        code.performClick();
        waitToast("dk_verify_code_sent");
        // A wrong code on the check page is refused and marks that page's code field.
        type("dk_verify_check_phone_edit_account_manager", "1");
        click("dk_modify_phone_next_step");
        waitToast("dk_verify_code_error");
        assertTrue(marked("dk_verify_check_phone_edit_account_manager"));
        type("dk_verify_check_phone_edit_account_manager", TestApp.server.state.authCodes.get("13800000001"));
        click("dk_modify_phone_next_step");
        // The right code moves on to the new phone's page.
        TestApp.waitUntil(() -> view("dk_phone_edit_account_manager_modify_bind").isShown());

        // Choosing the number already bound as the new one is refused locally with the phone error
        // toast.
        type("dk_phone_edit_account_manager_modify_bind", "13800000001");
        click("dk_get_verfify_code_text_modify_bind");
        assertEquals(text("dk_phone_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(marked("dk_phone_edit_account_manager_modify_bind"));
        type("dk_phone_edit_account_manager_modify_bind", "13900000002");
        click("dk_get_verfify_code_text_modify_bind");
        waitToast("dk_verify_code_sent");
        DKAccountManagerActivity before = a();
        type("dk_verify_bind_phone_edit_account_manager_modify_bind", TestApp.server.state.authCodes.get("13900000002"));
        click("dk_bind_phone_now_modify_bind");
        // As with a first binding, success restarts the screen; the server and the page both show
        // the new number.
        TestApp.waitUntil(() -> a() != before);
        assertEquals("13900000002", me.bindPhone);
        assertEquals(brackets("13900000002"), textOf("dk_bind_phone_yet"));

        // a session the server no longer knows closes the screen
        me.sessionId = "ended";
        click("dk_bind_or_modify_bind_normal");
        click("dk_get_verfify_code_text_check_phone");
        // The code request gets the session error: the screen finishes and shows the
        // session-invalid toast.
        TestApp.waitUntil(() -> a().isFinishing());
        assertEquals(text("dk_session_invalid"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeInfoSendsTheSmsToTheStoredNumberAndTellsHowItWent() throws Exception {
        // SIM operator, SMS strategy and destination number are set before opening, since the
        // complete-info dialog reads them when it sends.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        SharedPrefs.getInstance(app).putString(SdkConstants.SMS_SEND_STRATEGY_KEY, "0");
        SharedPrefs.getInstance(app).putString(SdkConstants.YIDONG_NUM_KEY, "1065812345");
        open();
        click("dk_rel_complete_info");
        // The dialog's left button sends one text to the stored number, with the user's id as its
        // body, and closes the dialog.
        inDialog("dk_dialog_btn_left").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1065812345", sms.getDestinationAddress());
        assertEquals(me.id, sms.getText());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // An alarm is set about 90 seconds ahead; rounding to whole seconds absorbs the time the
        // test itself took.
        assertEquals(90, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0));
        // Firing the alarm before any sent result arrives reports the SMS state as unknown.
        alarms.fireAlarm(alarm);
        waitToast("dk_sms_state_unknown");
        // Each sent result is reported as it arrives: RESULT_OK gives the success toast, the
        // generic failure code the failure toast.
        sms.getSentIntent().send(Activity.RESULT_OK);
        waitToast("dk_sms_send_success");
        sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        waitToast("dk_sms_send_failure");
    }

    @Test
    public void switchAccountLogsAKnownUserInAndThePagesShowThem() throws Exception {
        // A second completed account (type 2) with its own password, nickname and phone.
        ServerState.User seven = new ServerState.User();
        seven.id = "20007";
        seven.userName = "player7";
        seven.password = "secret77";
        seven.nickname = "Seven";
        seven.bindPhone = "13700000007";
        seven.accountType = 2;
        TestApp.server.state.users.put(seven.id, seven);
        // seven is second in the competition, where higher is better; the device's user is in none
        RankFixture.competition("n1", 1, "p0", seven.id);
        TestApp.server.state.competitions.get("n1").rankRule = 2;
        open();
        click("dk_switch_account");
        TextView hint = inDialog("dk_dialog_msg_hint_login");
        // Name or password rows the login dialog refuses itself: empty name, too-short name, name
        // with an underscore, too-short password. Their hints are set synchronously.
        String[][] refused = {
            {"", "secret77", "dk_username_error"}, {"ab1", "secret77", "dk_username_error"},
            {"player_7", "secret77", "dk_username_error"}, {"player7", "12345", "dk_pwd_format_error"},
        };
        for (String[] c : refused) {
            login(c[0], c[1]);
            assertEquals(c[0], text(c[2]), hint.getText().toString());
        }
        // A well-formed but wrong password is refused by the server, so this hint needs a wait.
        login("player7", "wrong777");
        TestApp.waitUntil(() -> text("dk_login_failed").equals(hint.getText().toString()));

        // The name with spaces still logs in as player7.
        login(" player 7", "secret77");
        TestApp.waitUntil(() -> seven.id.equals(ScoreUploader.getInstance().getUserInfo().getUserId()));
        TestApp.waitUntil(() -> view("dk_nick_name_normal") != null);
        // The device now holds seven's server session, not a new one the device made up.
        assertEquals(seven.sessionId, session());
        // signed in as at init: the score dialogs judge seven's scores by seven's best
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        // Three preferences compared as one string: rank rule, best value and rank of the best,
        // set as the platform sets them at init.
        assertEquals(1, CompetitionConfig.loginStatus);
        assertEquals("2 990 2", prefs.getInt(SdkConstants.RANK_RULE_KEY, 0) + " "
                + prefs.getInt(SdkConstants.NONCHESS_BESTS_VALUE_KEY, 0) + " "
                + prefs.getInt(SdkConstants.NONCHESS_RANK_BEST_NUMBER_KEY, 0));
        assertEquals("Seven", textOf("dk_nick_name_normal"));
        assertEquals(brackets("13700000007"), textOf("dk_bind_phone_yet"));
        // the app's account callback shows it
        TestApp.waitUntil(() -> ShadowToast.showedToast("切换账号 Seven (20007)"));
    }

    @Test
    public void withoutThePlatformTheGameRestartsAndTheScreenCloses() throws Exception {
        // A fresh process without a started platform: opening the screen finishes it and starts
        // MainActivity instead.
        TestApp.newProcess();
        open();
        assertTrue(a().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the restarted game sets the platform up before this screen is destroyed
        TestApp.start();
        // The controller is torn down only after the platform is up again, matching the order the
        // comment above describes.
        controller.pause().stop().destroy();
    }

    // The device's user made a completed account (type 2, password secret1), signed in again.
    private void signInAgain(String phone, SdkMode mode) throws Exception {
        // Edits the server record in place, so the next sign-in returns these values.
        me.accountType = 2;
        me.password = "secret1";
        me.nickname = "Neo";
        me.bindPhone = phone;
        // The current session is kept so the wait below only ends on a new session, not on the one
        // already held.
        String old = session();
        // Reinitialising the platform makes it sign in again with the given SDK mode; the three
        // callbacks are passed as null.
        DKPlatform.getInstance().init(app, new DKPlatformSettings("id", "key", "secret", 0, mode),
                null, null, null);
        TestApp.waitUntil(() -> !session().isEmpty() && !session().equals(old));
    }

    private void open() {
        // setup takes the screen through create, start and resume.
        controller = Robolectric.buildActivity(DKAccountManagerActivity.class).setup();
    }

    private DKAccountManagerActivity a() {
        return controller.get();
    }

    private static String session() {
        return ScoreUploader.getInstance().getUserInfo().getSessionId();
    }

    /**
     * Resource name to id through the activity; findViewById returns null when the view is not in
     * the current layout, which some waits rely on.
     */
    private <T extends View> T view(String id) {
        return a().findViewById(a().getId(id));
    }

    /**
     * Searches the latest dialog, with ids still resolved through the activity's resources.
     */
    private <T extends View> T inDialog(String id) {
        return ShadowDialog.getLatestDialog().findViewById(a().getId(id));
    }

    private void click(String id) {
        view(id).performClick();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String textOf(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * A string resource looked up by name, so expected texts follow the app's strings.
     */
    private String text(String name) {
        return a().getResString(name);
    }

    private String brackets(String phone) {
        return text("dk_bracket_left") + phone + text("dk_bracket_right");
    }

    // focused, with the error background
    private boolean marked(String id) {
        View field = view(id);
        return field.isFocused()
                && shadowOf(field.getBackground()).getCreatedFromResId() == a().getDrawableId("dk_editview_wrong");
    }

    /**
     * Resetting after the match keeps an earlier toast with the same text from satisfying a later
     * wait.
     */
    private void waitToast(String name) throws Exception {
        TestApp.waitUntil(() -> text(name).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private void changePassword(String old, String password, String confirmation) {
        type("dk_account_manager_pre_pwd", old);
        type("dk_account_manager_new_pwd", password);
        type("dk_account_manager_check_new_pwd", confirmation);
        click("dk_modify_pwd_confirm");
    }

    /**
     * Fills the latest dialog, so the login dialog must be the last one shown.
     */
    private void login(String user, String password) {
        ((EditText) inDialog("dk_username_edit")).setText(user);
        ((EditText) inDialog("dk_pwd_edit")).setText(password);
        inDialog("dk_dialog_one_btn").performClick();
    }
}

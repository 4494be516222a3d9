/*
 * Part of the game-server stand-in (see GameServer): the account manager's endpoints (password,
 * verify codes sent to phones, phone binding, switching account), computed from ServerState.
 */
package gameserver;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

final class AccountEndpoints {

    // error codes the client tells apart (ui.PwdClickListener, ui.BindClickListener)
    static final int WRONG_PASSWORD = 1101;
    static final int BAD_INPUT = 1102;
    static final int WRONG_CODE = 1103;
    static final int PHONE_TAKEN = 1104;
    static final int PHONE_NOT_CHECKED = 1105;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(GameServer server) {
        final ServerState state = server.state;
        server.register("/standalone/changePwd", p -> changePwd(state, p));
        server.register("/standalone/askAuthCode", p -> askAuthCode(state, p));
        server.register("/standalone/checkAuthCode", p -> checkAuthCode(state, p));
        server.register("/standalone/bindPhoneNumber", p -> bindPhoneNumber(state, p));
        server.register("/standalone/changeBindPhone", p -> changeBindPhone(state, p));
        server.register("/standalone/switchAccount", p -> switchAccount(state, p));
    }

    static JSONObject changePwd(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        if (user.password == null || !user.password.equals(params.get("oldpwd"))) {
            return GameServer.error(WRONG_PASSWORD, "wrong password");
        }
        String password = text(params.get("newpwd"));
        if (!password.matches("\\w{6,16}")) {
            return GameServer.error(BAD_INPUT, "a password has 6 to 16 letters, digits or _");
        }
        user.password = password;
        return GameServer.ok();
    }

    // Sends a new six-digit code to the phone: kept in authCodes until it is used.
    static JSONObject askAuthCode(ServerState state, Map<String, String> params) throws Exception {
        if (state.signedIn(params) == null) {
            return GameServer.sessionInvalid();
        }
        String phone = text(params.get("phonenumber"));
        if (!phone.matches("1\\d{10}")) {
            return GameServer.error(BAD_INPUT, "not a phone number");
        }
        state.authCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return GameServer.ok();
    }

    // The user's bound phone and its code: on a match the user has proved holding that phone.
    static JSONObject checkAuthCode(ServerState state, Map<String, String> params) throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        String phone = text(params.get("phonenumber"));
        if (!phone.equals(user.bindPhone) || !useCode(state, phone, params.get("verifycode"))) {
            return GameServer.error(WRONG_CODE, "wrong verify code");
        }
        state.checkedPhones.put(user.id, phone);
        return GameServer.ok();
    }

    static JSONObject bindPhoneNumber(ServerState state, Map<String, String> params)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        return bind(state, user, text(params.get("phonenumber")), params.get("verifycode"));
    }

    // Moves the binding from the checked phone to the new one, with the new phone's code.
    static JSONObject changeBindPhone(ServerState state, Map<String, String> params)
            throws Exception {
        ServerState.User user = state.signedIn(params);
        if (user == null) {
            return GameServer.sessionInvalid();
        }
        String phone = text(params.get("phonenumber"));
        if (!phone.equals(user.bindPhone) || !phone.equals(state.checkedPhones.get(user.id))) {
            return GameServer.error(PHONE_NOT_CHECKED, "the bound phone was not checked");
        }
        JSONObject answer = bind(state, user, text(params.get("newphonenumber")),
                params.get("verifycode"));
        if (answer.getInt("errorcode") == 0) {
            state.checkedPhones.remove(user.id);
        }
        return answer;
    }

    // Logs a user in by name and password, answered as init's sign-in is.
    static JSONObject switchAccount(ServerState state, Map<String, String> params)
            throws Exception {
        for (ServerState.User user : state.users.values()) {
            if (user.userName != null && user.userName.equals(params.get("username"))
                    && user.password != null && user.password.equals(params.get("password"))) {
                return PlatformEndpoints.signIn(state, user);
            }
        }
        return GameServer.error(WRONG_PASSWORD, "wrong user name or password");
    }

    private static JSONObject bind(ServerState state, ServerState.User user, String phone,
            String code) throws Exception {
        for (ServerState.User other : state.users.values()) {
            if (other != user && phone.equals(other.bindPhone)) {
                return GameServer.error(PHONE_TAKEN, "the phone is bound to another account");
            }
        }
        if (!useCode(state, phone, code)) {
            return GameServer.error(WRONG_CODE, "wrong verify code");
        }
        user.bindPhone = phone;
        return GameServer.ok().put("binding_mobile", phone);
    }

    // True when the code is the one sent to the phone, which is then used up.
    private static boolean useCode(ServerState state, String phone, String code) {
        boolean match = code != null && code.equals(state.authCodes.get(phone));
        if (match) {
            state.authCodes.remove(phone);
        }
        return match;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}

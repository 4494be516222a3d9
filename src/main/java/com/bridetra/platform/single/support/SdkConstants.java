/*
 * Central table of values the SDK shares: server endpoint URLs built on one base address, request
 * and response parameter names, key strings, and status, channel, pay-type, retry and error codes.
 * It also holds SMS channel and action strings, plus a few mutable static fields holding runtime
 * settings and two shared maps. The static final primitives and Strings are compile-time constants
 * that javac copies into each class that reads them. The non-final fields and the two HashMaps are
 * single process-wide instances that any code can read or overwrite. Several names carry identical
 * literals, so such pairs are interchangeable at run time.
 */
package com.bridetra.platform.single.support;

import java.util.HashMap;

public class SdkConstants {

    public static final String SERVICE_PHONE = "4000000000";
    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    /**
     * LIST_PAGE_SIZE, MAX_RETRY_LIMIT and MAX_ITEMS_100 all hold 100 but are separate constants,
     * so changing one leaves the other two as they are.
     */
    public static final int LIST_PAGE_SIZE = 100;
    /**
     * RESULT_SUCCESS is 0, the same value as ZERO_VALUE, FLAG_ZERO, CHANNEL_TYPE_ZERO and
     * COMPETITION_STATUS_ZERO, so an int 0 on its own does not show which of them a caller meant.
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * TIMEOUT_MS is 3000, which is three seconds when read as milliseconds.
     */
    public static final int TIMEOUT_MS = 3000;
    /**
     * Cp to bridetra data key.
     */
    public static final String CP_TO_BRIDETRA_DATA_KEY = "cp_to_bridetra_data";
    /**
     * Cp to bridetra sim operator key.
     */
    public static final String SIM_OPERATOR_KEY = "cp_to_bridetra_sim_operator";
    /**
     * Dksdk channel key.
     */
    public static final String CHANNEL_KEY = "dksdk_channel";
    /**
     * Server Network
     */
    public static final String BASE_URL = "http://gamesdk.example";
    /**
     * Every endpoint URL below is BASE_URL followed by a /standalone path. Because both parts are
     * compile-time constant Strings, javac folds each sum into one literal and copies it into
     * every class that reads it, so a changed BASE_URL takes effect only in classes compiled again
     * after the change.
     */
    public static final String MAKE_ORDER_URL = BASE_URL + "/standalone/makeOrder";
    public static final String QUERY_ORDER_URL = BASE_URL + "/standalone/queryOrderById";
    public static final String QUERY_PAY_CHANNEL_URL = BASE_URL + "/standalone/queryPayChannel";
    public static final String QUERY_NONCONSUMER_URL = BASE_URL + "/standalone/queryNonconsumerEquipment";
    public static final String CLIENT_ACTIVE_URL = BASE_URL + "/standalone/clientActive";
    public static final String CARD_RECHARGE_URL = BASE_URL + "/standalone/cardRecharge";
    public static final String RECORD_GAME_TIMES_URL = BASE_URL + "/standalone/recordGameTimes";
    
    /**
     * Unlike the constants around it, sdkConfig is a mutable static field with no initializer: it
     * is null until other code assigns it, and one value is shared by the whole process.
     */
    public static com.bridetra.platform.single.config.SdkConfig sdkConfig;
    /**
     * 初始化入口联网请求
     */
    public static final String INIT_ENTRANCE_URL = BASE_URL + "/standalone/initEntrance";
    /**
     * 初始化入口联网无竞赛数据请求
     */
    public static final String INIT_ENTRANCE_NO_COMPETE_URL = BASE_URL + "/standalone/initEntranceNoCompete";
    /**
     * 非棋牌类竞赛
     */
    public static final String NONCHESS_RANK_LIST_URL = BASE_URL + "/standalone/nonchessRankList";
    public static final String NONCHESS_TOP_RANK_URL = BASE_URL+ "/standalone/nonchessTopRank";
    public static final String QUERY_ATTENDS_URL = BASE_URL + "/standalone/queryAttends";
    public static final String CHESS_TOP_RANK_URL = BASE_URL + "/standalone/chessTopRank";
    public static final String QUERY_AWARD_URL = BASE_URL + "/standalone/queryAward";
    public static final String ACK_AWARD_URL = BASE_URL + "/standalone/ackAward";
    public static final String CHANGE_NICKNAME_URL = BASE_URL + "/standalone/changeNickname";
    public static final String UPLOAD_RECORD_URL = BASE_URL + "/standalone/uploadRecord";
    public static final String CHANGE_PWD_URL = BASE_URL + "/standalone/changePwd";
    public static final String CHECK_AUTH_CODE_URL = BASE_URL + "/standalone/checkAuthCode";
    public static final String ASK_AUTH_CODE_URL = BASE_URL + "/standalone/askAuthCode";
    public static final String BIND_PHONE_NUMBER_URL = BASE_URL + "/standalone/bindPhoneNumber";
    public static final String CHANGE_BIND_PHONE_URL = BASE_URL + "/standalone/changeBindPhone";
    public static final String ASK_RANDOM_CODE_URL = BASE_URL + "/standalone/askRandomCode";
    public static final String CHECK_BIND_URL = BASE_URL + "/standalone/checkBind";
    public static final String CHANGE_UPLOAD_URL = BASE_URL + "/standalone/changeUpload";
    public static final String SWITCH_ACCOUNT_URL = BASE_URL + "/standalone/switchAccount";
    public static final String GET_NICKNAME_URL = BASE_URL + "/standalone/getNickName";
    public static final int VALUE_THREE_HUNDRED = 300;
    public static final String ONLINE_START_TIME_KEY = "online_start_time";
    public static final String CP_DEBUG_STATE_KEY = "cp_debug_state";
    public static final String CP_DEBUG_UDID_KEY = "cp_debug_udid";
    public static final String ONLINE_LAST_DATE_KEY = "online_last_date";
    public static final String CHESS_INDEX_AWARD_KEY = "dk_competition_chess_index_award";
    /**
     * Request params.
     */
    public static final String SCREEN_SIZE_KEY = "screenwh";
    /**
     * CHANNEL_PARAM, CHANNEL_ALT_PARAM and CHANNEL_DB_KEY all hold channel, whereas CHANNEL_KEY
     * holds dksdk_channel, so only the first three name one and the same key.
     */
    public static final String CHANNEL_PARAM = "channel";
    public static final String IMEI_PARAM = "imei";
    public static final String UDID_PARAM = "udid";
    public static final String APP_ID_PARAM = "appid";
    public static final String APP_KEY_PARAM = "appkey";
    public static final String APP_SECRET_PARAM = "app_secret";
    public static final String PAY_CHANNEL_PARAM = "paychannel";
    public static final String MERCHANT_ID_PARAM = "merchantid";
    public static final String ORDER_ID_PARAM = "orderid";
    /**
     * ORDER_ID_CAMEL_PARAM differs from ORDER_ID_PARAM only in letter case, so any case-sensitive
     * map or JSON lookup treats them as two different keys.
     */
    public static final String ORDER_ID_CAMEL_PARAM = "orderId";
    public static final String ITEM_ID_PARAM = "itemid";
    /**
     * ORDER_TIME_PARAM has no underscore while ORDER_TIME_DB_KEY holds order_time, so the same
     * field is spelled two ways, and code copying an order between the two forms must translate
     * the key.
     */
    public static final String ORDER_TIME_PARAM = "ordertime";
    public static final String ITEM_NAME_PARAM = "itemname";
    public static final String PRICE_PARAM = "price";
    public static final String DESC_PARAM = "desc";
    public static final String ORDER_STATUS_PARAM = "orderstatus";
    /**
     * The STATUS_CODE_ values are the Strings 4 down to 1, so they must be compared with equals
     * and never against int codes such as COMPETITION_STATUS_ONE.
     */
    public static final String STATUS_CODE_FOUR = "4";
    public static final String  STATUS_CODE_THREE = "3";
    public static final String STATUS_CODE_TWO = "2";
    public static final String STATUS_CODE_ONE = "1";
    public static final String ITEMS_PARAM = "items";
    public static final String ITEM_COUNT_PARAM = "itemcount";
    public static final String DATA_PARAM = "data";
    public static final String DATE_PARAM = "date";
    public static final String DURATION_PARAM = "duration";
    /**
     * Tag key.
     */
    public static final String TAG_KEY = "tag";
    /**
     * Version key.
     */
    public static final String VERSION_KEY = "version";
    /**
     * Game version key.
     */
    public static final String GAME_VERSION_KEY = "gameversion";
    /**
     * User agent.
     */
    public static final String USER_AGENT_KEY = "ua";
    /**
     * OS version
     */
    public static final String OS_KEY = "os";
    /**
     * Connect type key.
     */
    public static final String CONNECT_TYPE_KEY = "connecttype";
    /**
     * 赛事规则
     */
    public static final String COMPETITION_EVENT_RULES_TEXT_PARAM = "competition_event_rules_text";
    /**
     *奖励规则
     */
    public static final String COMPETITION_EVENT_AWARD_TEXT_PARAM = "competition_event_award_text";
    /**
     * 赛事开始时间
     */
    public static final String EVENT_START_TIME_PARAM = "event_start_time";
    /**
     * 赛事结束时间
     */
    public static final String EVENT_END_TIME_PARAM = "event_end_time";
    /**
     * 时间规则描述
     */
    public static final String EVENT_TIME_RULES_DESC_PARAM = "event_time_rules_desc";
    /**
     * 赛事状态
     */
    public static final String EVENT_STATUS_PARAM = "event_status";
    /**
     * 排名规则
     */
    public static final String RANKING_RULE_PARAM = "ranking_rule";
    /**
     * 排名日期
     */
    public static final String COMPETE_DATE_PARAM = "compete_date";
    /**
     * 奖励ID
     */
    public static final String AWARD_ID_PARAM = "award_id";
    /**
     * 奖品描述
     */
    public static final String AWARD_TEXT_PARAM = "award_txt";
    public static final String AWARD_MOBILE_PARAM = "award_mobile";
    public static final String COMPETITION_RULES_PARAM = "competition_rules";
    /**
     * 奖品序列
     */
    public static final String COMPETITION_AWARD_PARAM = "competition_award";
    public static final String COMPETITION_AWARD_TITLE_PARAM = "competition_award_title";
    /**
     * 排行数量
     */
    public static final String TOP_NUMBER_PARAM = "top_number";
    public static final String RANK_USER_INDEX_PARAM = "rank_user_index";
    /**
     * 用户排行信息
     */
    public static final String MY_RANKS_PARAM = "myranks";
    public static final String RANKS_PARAM = "ranks";

    public static final String BEST_VAL_PARAM = "best_val";
    public static final String BEST_SHOW_PARAM = "best_show";
    public static final String EVENT_DATE_PARAM = "event_date";
    public static final String FLAG_USER_AWARD_PARAM = "flag_user_award";
    /**
     * 反作弊内容
     */
    public static final String ANTI_CHEATING_CONTENT_PARAM = "anti_cheating_content";
    public static final String SELECT_TAB_NUMBER_PARAM = "selectTabNumber";
    /**
     * 支持的支付渠道列表
     */
    public static final String PAY_CHANNELS_PARAM = "paychannels";
    /**
     * 当前蜂窝网络提供商
     */
    public static final String OPERATOR_PARAM = "operator";
    public static final String EX_CHANNEL_PARAM = "ex_channel";
    public static final String GATEWAY_TYPE_PARAM = "gateway_type";
    /**
     * 购买金额
     */
    public static final String PAY_NUM_PARAM = "pay_num";
    /**
     * 卡号
     */
    public static final String CARD_NUM_PARAM = "card_num";
    /**
     * 密码
     */
    public static final String CARD_PWD_PARAM = "card_pwd";
    /**
     * 卡类型ID
     */
    public static final String CARD_TYPE_PARAM = "card_type";
    /**
     * 自定义扩展信息
     */
    public static final String EXTENSION_PARAM = "extension";
    /**
     * 商户ID
     */
    public static final String MERCHANT_ID_SNAKE_PARAM = "merchant_id";
    /**
     * ITEM_ID_SNAKE_PARAM holds itemid with no underscore, the same literal as ITEM_ID_PARAM and
     * ITEM_ID_DB_KEY, while MERCHANT_ID_SNAKE_PARAM does hold merchant_id; go by the literal, not
     * the name.
     */
    public static final String ITEM_ID_SNAKE_PARAM = "itemid";
    /**
     * 用户名
     */
    public static final String USERNAME_PARAM = "username";
    public static final String NICKNAME_PARAM = "nickname";
    public static final String REGISTER_TYPE_PARAM = "registertype";
    public static final String ACCOUNT_TYPE_PARAM = "accounttype";
    public static final String BINDING_MOBILE_PARAM = "binding_mobile";
    public static final String RANK_NUM_PARAM = "rank_num";
    public static final String BESTS_PARAM = "bests";
    public static final String COMPETITION_STATUS_PARAM = "competition_status";
    public static final String COMPETITION_BESTS_DESC_PARAM = "competition_bests_desc";
    public static final String COMPETITION_TITLE_PARAM = "competition_title";
    /**
     * 竞赛类型
     */
    public static final String COMPETITION_TYPE_PARAM = "competition_type";
    public static final String COMPETITION_SUBTITLE_PARAM = "competition_subtitle";
    public static final String COMPETITION_EVENTS_PARAM = "competition_events";
    /**
     * 竞赛描述
     */
    public static final String COMPETITION_DESC_PARAM = "competition_desc";
    /**
     * 竞赛图片
     */
    public static final String COMPETITION_IMG_URL_PARAM = "competition_img_url";
    public static final String BD_COMPETITION_DESC_PARAM = "bd_competition_desc";
    public static final String COMPETITION_EVENT_TITLE_PARAM = "competition_event_title";
    public static final String COMPETITION_ID_PARAM = "competition_id";
    /**
     * 赛事ID
     */
    public static final String COMPETITION_EVENT_ID_PARAM = "competition_event_id";
    public static final String RECORD_VAL_PARAM = "record_val";
    public static final String RECORD_SHOW_PARAM = "record_show";
    /**
     * DATE_ALT_PARAM, NICKNAME_ALT_PARAM and USERNAME_ALT_PARAM repeat the literals of DATE_PARAM,
     * NICKNAME_PARAM and USERNAME_PARAM, so each pair names one key and equals between them is
     * true.
     */
    public static final String DATE_ALT_PARAM = "date";
    public static final String RANDOM_CODE_PARAM = "randomcode";
    public static final String NICKNAME_ALT_PARAM = "nickname";
    public static final String NICKNAMES_PARAM = "nicknames";
    public static final String FLAG_PARAM = "flag";
    public static final String USERNAME_ALT_PARAM = "username";
    public static final String PASSWORD_PARAM = "password";
    /**
     * The keys from here to HOME_TIP_FLAG_SHOW_KEY share the dk_ prefix with
     * CHESS_INDEX_AWARD_KEY; a changed literal no longer matches anything keyed under the old
     * spelling.
     */
    public static final String NONCHESS_RANK_BEST_NUMBER_KEY = "dk_competition_nonchess_rank_best_number";
    public static final String NONCHESS_BESTS_VALUE_KEY = "dk_competition_nonchess_bests_value";
    public static final String RANK_RULE_KEY = "dk_competion_rank_rule";
    public static final String NONCHESS_BESTS_DESC_KEY = "dk_competition_nonchess_bests_desc";
    public static final String RECENT_LOGIN_USER_KEY = "dk_competition_recent_login_user";
    public static final String COMPETITION_DATA_KEY = "dk_competition_data";
    public static final String HOME_TIP_FLAG_SHOW_KEY = "dk_competition_home_tip_flag_show";
    /**
     * The COMPETITION_STATUS_, FLAG_ and CHANNEL_TYPE_ values are ints from 0 to 2. As
     * compile-time constants they may serve as switch case labels, but two equal ones, such as
     * CHANNEL_TYPE_TWO_ALT and CHANNEL_TYPE_TWO, cannot both appear in one switch.
     */
    public static final int COMPETITION_STATUS_ZERO = 0;
    public static final int COMPETITION_STATUS_ONE = 1;
    public static final int COMPETITION_STATUS_TWO = 2;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int CHANNEL_TYPE_ZERO = 0;
    public static final int CHANNEL_TYPE_ONE = 1;
    public static final int CHANNEL_TYPE_TWO_ALT = 2;
    public static final String CHANNEL_NAME_PARAM = "channel_name";
    public static final String IS_VALID_PARAM = "isvalid";
    public static final String VALID_START_PARAM = "valid_start";
    public static final String VALID_END_PARAM = "valid_end";
    public static final String AMOUNTS_PARAM = "amounts";
    public static final String AMOUNT_PARAM = "amount";
    public static final String CODE_PARAM = "code";
    public static final String DEST_PARAM = "dest";
    /**
     * The _ALT_ names from here through AMOUNT_ALT_PARAM repeat earlier literals exactly:
     * operator, channel, isvalid, valid_start, valid_end and amount.
     */
    public static final String OPERATOR_ALT_PARAM = "operator";
    public static final String CHANNEL_ALT_PARAM = "channel";
    public static final String IS_VALID_ALT_PARAM = "isvalid";
    public static final String VALID_START_ALT_PARAM = "valid_start";
    public static final String VALID_END_ALT_PARAM = "valid_end";
    public static final String AMOUNT_ALT_PARAM = "amount";
    /**
     * CREATE_TIME_PARAM and MODIFY_TIME_PARAM hold the same literals as CREATE_TIME_DB_KEY and
     * MODIFY_TIME_DB_KEY.
     */
    public static final String CREATE_TIME_PARAM = "create_time";
    public static final String MODIFY_TIME_PARAM = "modify_time";
    public static final String SESSION_ID_PARAM = "sessionid";
    public static final String USER_ID_PARAM = "userid";
    public static final String USER_IDS_PARAM = "userids";
    public static final String NEW_PWD_PARAM = "newpwd";
    public static final String OLD_PWD_PARAM = "oldpwd";
    public static final String VERIFY_CODE_PARAM = "verifycode";
    public static final String PHONE_NUMBER_PARAM = "phonenumber";
    public static final String LAST_ACCEPT_TIME_PARAM = "last_accept_time";
    public static final String NEW_PHONE_NUMBER_PARAM = "newphonenumber";
    /**
     * 排名
     */
    public static final String RANK_NEW_PARAM = "rank_new";
    /**
     * Sms channel.
     */
    public static final String SMS_CHANNEL_TWO = "2";
    /**
     * SMS channel values appear as Strings here and again as the _STR constants, while
     * SMS_CHANNEL_INDEX_TWO is the int 2. String channel values need equals and the int one needs
     * ==, and comparing a String with the int never matches.
     */
    public static final String SMS_CHANNEL_FIVE = "5";
    public static final int SMS_CHANNEL_INDEX_TWO = 2;
    public static final String SMS_SEND_ACTION = "com.bridetra.sms.send";
    public static final String SMS_DELIVERY_ACTION = "com.bridetra.sms.delivery";
    public static final String SMS_SEND_COMPLETE_INFO_ACTION = "com.bridetra.sms.send.for.complete.info";
    public static final String SMS_STATE_UNKNOWN_ACTION = "com.bridetra.sms.state.unknown";
    public static final String CHESS_AWARD_CHANGE_ACTION = "com.bridetra.competition.chess.award.change";
    public static final String NONCHESS_NICKNAME_UPDATE_ACTION = "com.bridetra.competition.nonchess.update.nickname";
    /**
     * 中国移动渠道代码
     */
    public static final String CHANNEL_CM_CODE = "cm";
    /**
     * 中国联通渠道代码
     */
    public static final String CHANNEL_CU_CODE = "cu";
    /**
     * 中国电信渠道代码
     */
    public static final String CHANNEL_CT_CODE = "ct";
    /**
     * 其他运营商渠道代码
     */
    public static final String CHANNEL_OTHER_CODE = "other";
    public static final int PAY_TYPE_ONE = 1;
    public static final int PAY_TYPE_TWO = 2;
    public static final int PAY_TYPE_THREE = 3;
    public static final int PAY_TYPE_FOUR = 4;
    public static final int PAY_TYPE_FIVE = 5;
    public static final int PAY_TYPE_SIX = 6;
    /**
     * MAX_RETRY_LIMIT is 100, ten times the default of 10 held by the mutable maxRetryCount
     * further down; the two are separate fields and neither is derived from the other.
     */
    public static final int MAX_RETRY_LIMIT = 100;
    /**
     * The RETRY_COUNT_ values jump from 11 to 14, so no retry constant exists for 12 or 13, while
     * CODE_TWELVE and CODE_TWELVE_ALT both hold 12.
     */
    public static final int RETRY_COUNT_TEN = 10;
    public static final int RETRY_COUNT_ELEVEN = 11;
    public static final int RETRY_COUNT_FOURTEEN = 14;
    public static final int RETRY_COUNT_FIFTEEN = 15;
    public static final int RETRY_COUNT_SIXTEEN = 16;
    public static final int RETRY_COUNT_SEVENTEEN = 17;
    public static final int CHANNEL_TYPE_THREE = 3;
    public static final int CHANNEL_TYPE_FOUR = 4;
    /**
     * ERROR_UNKNOWN_CHANNEL and ERROR_CODE_MINUS_ONE are both -1, so a -1 result cannot tell by
     * value alone which one was meant.
     */
    public static final int ERROR_UNKNOWN_CHANNEL = -1;
    public static final int CHANNEL_TYPE_TWO = 2;
    public static final int CODE_TWELVE = 12;
    /**
     * Keys ending in _DB_KEY mostly repeat request parameter literals, except ORDER_TIME_DB_KEY
     * and STATUS_DB_KEY, which have no matching _PARAM literal above.
     */
    public static final String CHANNEL_DB_KEY = "channel";
    public static final String ITEM_ID_DB_KEY = "itemid";
    public static final String DESC_DB_KEY = "desc";
    public static final String ITEM_NAME_DB_KEY = "itemname";
    public static final String STATUS_DB_KEY = "status";
    public static final String PRICE_DB_KEY = "price";
    public static final String ORDER_TIME_DB_KEY = "order_time";
    public static final String CREATE_TIME_DB_KEY = "create_time";
    public static final String MODIFY_TIME_DB_KEY = "modify_time";
    public static final String ORDER_ID_DB_KEY = "orderid";
    public static final String PAY_CODE_CUHJ = "cuhj";
    public static final String PAY_CODE_HFB = "hfb";
    public static final String PAY_CODE_CMB = "cmb";
    public static final String PAY_CODE_SFDX = "sfdx";
    public static final String PAY_CODE_MM = "mm";
    /**
     * 充值类型码:支付宝
     */
    public static final String PAY_CODE_ALI = "ali";
    public static final String PAY_CODE_YEEPAY = "yeepay";
    /**
     * Together with SMS_CHANNEL_TWO and SMS_CHANNEL_FIVE above, the SMS_CHANNEL_ names cover the
     * Strings 0 to 5, while the _STR set further down covers only 1 to 4.
     */
    public static final String SMS_CHANNEL_ZERO = "0";
    public static final String SMS_CHANNEL_FOUR = "4";
    public static final String SMS_CHANNEL_ONE = "1";
    public static final String SMS_CHANNEL_THREE = "3";
    /**
     * These error codes are negative ints apart from ERROR_CODE_1004, and ERROR_CODE_MINUS_10001
     * is declared further down, so the -1000x series is split across two places.
     */
    public static final int ERROR_CODE_MINUS_10002 = -10002;
    public static final int ERROR_CODE_MINUS_10003 = -10003;
    public static final int ERROR_CODE_MINUS_10005 = -10005;
    public static final int ERROR_CODE_MINUS_99999 = -99999;
    public static final int ERROR_CODE_MINUS_ONE = -1;
    public static final int ERROR_CODE_1004 = 1004;
    /**
     * 是否是第一次进入
     */
    public static final String FIRST_IN_KEY = "first_in";
    /**
     * The CODE_ values run from 18 to 32 with 22 and 24 absent, plus CODE_TWELVE_ALT. Being final
     * ints, they can be case labels, but CODE_TWELVE_ALT and CODE_TWELVE cannot share one switch.
     */
    public static final int CODE_EIGHTEEN = 18;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_TWENTY = 20;
    public static final int CODE_THIRTY_ONE = 31;
    public static final int CODE_THIRTY_TWO = 32;
    public static final int CODE_TWELVE_ALT = 12;
    public static final int CODE_TWENTY_ONE = 21;
    public static final int CODE_TWENTY_THREE = 23;
    public static final int CODE_TWENTY_FIVE = 25;
    public static final int CODE_TWENTY_SIX = 26;
    public static final int CODE_TWENTY_SEVEN = 27;
    public static final int CODE_TWENTY_EIGHT = 28;
    public static final int CODE_TWENTY_NINE = 29;
    public static final int CODE_THIRTY = 30;
    public static final String ERROR_CODE_KEY = "errorcode";
    public static final String ERROR_MSG_KEY = "errormsg";
    public static final String ACCEPT_TIME_KEY = "accept_time";
    public static final String QUERY_NONCONSUMER_KEY = "query_nonconsumer";
    public static final String REFRESH_PAYCHANNEL_AMOUNT_KEY = "refresh_paychannel_amount";
    public static final String HUAFUBAO_APK_NAME = "huafubao.apk";
    public static final String OPAQUE_DATA_VALUE = "SS2IYK7F0ODnVOjtLoqv3g==";
    public static final String ALIPAY_URL = "https://msp.alipay.com/x.htm";
    /**
     * 联动优势支付方式提示更新的URL
     */
    public static final String UMPAY_UPDATE_URL = "http://payment.umpay.com/hfwebbusi/pay/wxVersionUpdate.do";
    public static final int MAX_ITEMS_100 = 100;
    public static final int ZERO_VALUE = 0;
    public static final int ERROR_CODE_MINUS_10001 = -10001;
    /**
     * STATUS_ZERO_STR and STATUS_ONE_STR are the String forms 0 and 1, and STATUS_ONE_STR equals
     * STATUS_CODE_ONE, so the two are interchangeable in equals checks.
     */
    public static final String STATUS_ZERO_STR = "0";
    public static final String STATUS_ONE_STR = "1";
    /**
     * 短信渠道数量
     */
    public static final String SMS_CHANNEL_NUM_KEY = "smschannelnum";
    public static final String SMS_CHANNEL_ONE_STR = "1";
    public static final String SMS_CHANNEL_TWO_STR = "2";
    public static final String SMS_CHANNEL_THREE_STR = "3";
    public static final String SMS_CHANNEL_FOUR_STR = "4";
    /**
     * Strategy
     */
    public static final String STRATEGY_KEY = "strategy";
    /**
     * The file_str_ keys, SMS_SEND_STRATEGY_KEY among them, are distinct from STRATEGY_KEY, whose
     * literal is plain strategy.
     */
    public static final String YIDONG_NUM_KEY = "file_str_yidong_num";
    public static final String LIANTONG_NUM_KEY = "file_str_liantong_num";
    public static final String DIANXIN_NUM_KEY = "file_str_dianxin_num";
    public static final String PUBLIC_NUM_KEY = "file_str_public_num";
    public static final String SMS_SEND_STRATEGY_KEY = "file_str_sms_send_strategy";
    /**
     * bridgeCallback is a mutable static reference with no initializer, so it is null until some
     * other code sets it; any later assignment replaces it for the whole process.
     */
    public static BridgeCallback bridgeCallback;
    public static final String APP_VERSION_NAME = "1.0.1";
    /**
     * APP_VERSION_WITH_DATE is its own literal, not built from APP_VERSION_NAME, so a version
     * change must edit both strings to keep them in step.
     */
    public static final String APP_VERSION_WITH_DATE = "1.0.1_20131113";
    /**
     * debugEnabled and the fields below it up to retryBackoffFactor are non-final statics. The
     * values written here are only starting values that any code may overwrite at run time, and
     * they are not inlined into other classes.
     */
    public static boolean debugEnabled = false;
    public static String mobileSmsNumber = "1065000000000001";
    public static String unicomSmsNumber = "106500000000002";
    public static String telecomSmsNumber = "106500000000003";
    public static String otherSmsNumber = "1069000000004";
    /**
     * defaultSmsStrategy is the String 1, not an int, so it matches other String codes such as
     * SMS_CHANNEL_ONE only through equals.
     */
    public static String defaultSmsStrategy = "1";
    public static boolean autoRefreshEnabled = false;
    /**
     * maxRetryCount starts at 10, the value of RETRY_COUNT_TEN, but is not linked to it; changing
     * one does not change the other.
     */
    public static int maxRetryCount = 10;
    /**
     * retryBackoffFactor is a double, so multiplying an int delay by it yields a double; for
     * example, 1000 * 1.5 gives 1500.0.
     */
    public static double retryBackoffFactor = 1.5;
    /**
     * pendingCallbacks and activeRequests are raw HashMaps created once at class initialization
     * and shared process-wide. Raw types skip generic checks, so reads need casts, and HashMap has
     * no synchronization, so use from several threads needs outside locking.
     */
    public static HashMap pendingCallbacks = new HashMap();
    public static HashMap activeRequests = new HashMap();
    /**
     * REQUEST_CODE_LOGIN and REQUEST_CODE_PAY are not final, so they are not constant expressions
     * and cannot be switch case labels; they can also be reassigned at run time.
     */
    public static int REQUEST_CODE_LOGIN = 3001;
    public static int REQUEST_CODE_PAY = 3002;
}

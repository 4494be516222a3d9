/*
 * Maps the SIM operator string to a CarrierType by exact match against fixed code lists. Anything
 * else, including a missing telephony service or operator, gives UNKNOWN.
 */
package com.bridetra.platform.single.support;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells the carrier from the SIM operator code (MCC 460 and the carrier's MNC).
 */
public final class CarrierDetector {

    private CarrierDetector() {
    }

    public static CarrierType detect(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager leaves operator null, which the next check turns into
        // UNKNOWN.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return CarrierType.UNKNOWN;
        }
        // These are whole-string matches: "46000" matches, but "460000" or an empty string falls
        // through to UNKNOWN.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return CarrierType.ChinaMobile;
        }
        if (operator.equals("46001") || operator.equals("46006")) {
            return CarrierType.ChinaUnicom;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return CarrierType.ChinaTelcom;
        }
        return CarrierType.UNKNOWN;
    }
}

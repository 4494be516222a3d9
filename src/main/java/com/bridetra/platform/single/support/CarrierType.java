/*
 * The result of CarrierDetector.detect, with UNKNOWN for any SIM it cannot match.
 */
package com.bridetra.platform.single.support;

/**
 * The mobile carrier of the SIM card.
 */
public enum CarrierType {
    ChinaMobile, ChinaUnicom, ChinaTelcom, UNKNOWN
}

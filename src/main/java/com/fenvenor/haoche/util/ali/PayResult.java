/*
 * Copies the resultStatus, result and memo entries of a payment call's result map into read-only
 * fields. A null map or a missing key leaves the matching field null, so callers must check for
 * null before comparing the status.
 */
package com.fenvenor.haoche.util.ali;

import java.util.Map;

/**
 * Result of an Alipay payV2 call: its resultStatus ("9000" paid, "6001" cancelled), result and
 * memo entries.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

/*
 * Reads the three entries of an auth call's result map, then splits the result entry into
 * key=value pairs to pick out result_code and auth_code. A null map or a null result entry leaves
 * every field null.
 */
package com.fenvenor.haoche.util.ali;

import java.util.Map;

/**
 * Result of an Alipay authV2 call: resultStatus and memo, plus result_code and auth_code read from
 * the "&"-joined key=value pairs of its result entry (with removeQuotes, values lose the quotes
 * around them).
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private final String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Pairs are split on '&', and each pair on its first '=', so a=b=c gives key a and value
        // b=c. A pair with no '=' is skipped, and a key seen twice keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote character as it is; with quote removal on, "200"
            // becomes 200.
            if (removeQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}

/*
 * Pulls resultStatus out of the raw result map; a null map leaves it null.
 */
package com.login.pay;

import java.util.Map;

/**
 * The fields of an Alipay payV2 answer.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

/*
 * Holds no state; the constructor takes an ApkDownloadCallback and does not read it.
 */
package com.zalrezo.pay.manager;

final class RetryCallback {

    RetryCallback(ApkDownloadCallback callback) {
    }
}

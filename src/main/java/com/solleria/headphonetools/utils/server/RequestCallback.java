package com.solleria.headphonetools.utils.server;

/**
 * Answer of one AccountService request, delivered on the main thread. Callers override the names
 * they use: each event is reported under every name it goes by (start: onStart/onRequestStart;
 * body: onResponse/onSuccess/onResult/onRequestSuccess, also for "Error: ..." bodies; transport
 * failure: onError/onFailure/onRequestFailure; end: onComplete/onFinished).
 */
public interface RequestCallback {
    default void onStart() {
    }

    default void onRequestStart() {
    }

    default void onResponse(String result) {
    }

    default void onSuccess(String result) {
    }

    default void onResult(String result) {
    }

    default void onRequestSuccess(String result) {
    }

    default void onError(String error) {
    }

    default void onFailure(String error) {
    }

    default void onRequestFailure(String error) {
    }

    default void onComplete() {
    }

    default void onFinished() {
    }

    default void onCancelled() {
    }
}

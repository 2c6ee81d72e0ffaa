/*
 * Compared with ResultBase.code by ResultAction and ResultObserver; any other code counts as
 * failure.
 */
package com.fenvenor.haoche.api;

/**
 * The backend's envelope codes (ResultBase.code).
 */
public class StatusCodes {
    public static final int successCode = 200;
    /** The token is missing or has expired: the user must log in again. */
    public static final int tokenInvalid = 401;
}

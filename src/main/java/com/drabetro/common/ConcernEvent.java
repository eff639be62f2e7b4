package com.drabetro.common;

/**
 * Posted when the member follows an account from the recommended-accounts card: the official-account
 * screens reload.
 */
public class ConcernEvent {
}

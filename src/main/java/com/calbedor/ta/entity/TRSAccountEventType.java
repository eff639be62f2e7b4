/*
 * Kinds of account change passed to TaSdk's account onEvent overload.
 */
package com.calbedor.ta.entity;

public enum TRSAccountEventType {
    LOGIN,
    MODIFY,
    LOGOUT
}

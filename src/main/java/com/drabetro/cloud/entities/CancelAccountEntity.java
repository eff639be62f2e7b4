package com.drabetro.cloud.entities;

/** Event: the member cancelled the account. */
public class CancelAccountEntity {
}

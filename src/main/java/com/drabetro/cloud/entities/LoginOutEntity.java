package com.drabetro.cloud.entities;

/** Event: the member signed out. */
public class LoginOutEntity {
}

/*
 * Tracks per-user data attached to events: the logged-in account, an optional location pair and a
 * device code under key mc. fillUserInfo writes them into an event map. withUserAccount and
 * withConfig return changed copies, and withUserAccount also saves or clears the account in
 * storage through TaContext's context. The device code is read lazily on the first fill and cached
 * through the imeiResolved flag.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.Logger;
import com.calbedor.ta.proguard.util.UserAccountStore;

import java.util.Map;

/**
 * Copies are used for updates: withUserAccount and withConfig return a new state and leave the origin
 * as it was.
 */
public class TaUserState {
    private boolean enableLocation;
    private TRSUserAccount account;
    private double[] location;
    private String imei;
    private boolean imeiResolved;

    /**
     * Starts from the stored account, so a login carries over into new states; the device code is
     * left unresolved until the first fill.
     */
    TaUserState(Context context, TaConfig config) {
        enableLocation = config.isEnableLocation();
        this.account = UserAccountStore.getAccount(context);
    }

    private void resolveImei(Context context) {
        // Once resolved, later calls return early and keep the cached code.
        if (imeiResolved) {
            return;
        }
        imeiResolved = true;
        // With location off, the code becomes the empty string and the device is not queried.
        imei = enableLocation ? DeviceInfo.getImei(context) : "";
    }

    private static void persistAccount(TRSUserAccount acc) {
        TaContext ctx = TaContext.getInstance();
        // With no context the new account still goes into the returned state but is not saved.
        if (ctx == null || ctx.getContext() == null) {
            Logger.logInfo("skip user account persistence: context unavailable.");
            return;
        }
        Context context = ctx.getContext();
        // A null account means logout, and the stored account is cleared.
        if (acc != null) {
            UserAccountStore.saveAccount(context, acc);
        } else {
            UserAccountStore.clearAccount(context);
        }
    }

    public static void fillUserInfo(TaUserState state, Map<String, Object> data) {
        // A null data map throws unless state is null.
        if (state == null) return;
        TaContext ctx = TaContext.getInstance();
        // Without a context the code stays unresolved, and mc is written as null below.
        if (ctx != null && ctx.getContext() != null) {
            state.resolveImei(ctx.getContext());
        }
        if (state.account != null) {
            data.put("uid", state.account.uid());
            data.put("se_un", state.account.name());
        }
        if (state.location != null) {
            // Index 0 goes to lat and index 1 to lng.
            data.put("lat", state.location[0]);
            data.put("lng", state.location[1]);
        }
        // mc is put every time, even when the code is null or empty.
        data.put("mc", state.imei);
    }

    static TaUserState withUserAccount(TaUserState origin, TRSUserAccount acc) {
        TaUserState newState = new TaUserState(origin);
        newState.account = acc;
        // Saves on every call, even when the account has not changed.
        persistAccount(acc);
        return newState;
    }

    static TaUserState withConfig(TaUserState origin, TaConfig config) {
        // A null config returns the same object, not a copy.
        if (config == null) return origin;

        TaUserState newState = new TaUserState(origin);
        newState.enableLocation = config.isEnableLocation();
        // Turning location off clears any cached code at once; turning it on forces a fresh read
        // on the next fill.
        if (!newState.enableLocation) {
            newState.imei = "";
            newState.imeiResolved = true;
        } else {
            newState.imeiResolved = false;
        }
        return newState;
    }

    private TaUserState(TaUserState origin) {
        // A null origin yields a state with default fields: location off, no account and the code
        // unresolved.
        if (origin == null) return;
        this.account = origin.account;
        // The location array is shared between origin and copy, not duplicated.
        this.location = origin.location;
        this.imei = origin.imei;
        this.enableLocation = origin.enableLocation;
        this.imeiResolved = origin.imeiResolved;
    }
}

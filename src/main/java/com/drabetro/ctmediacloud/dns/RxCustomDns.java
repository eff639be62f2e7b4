/*
 * Resolves a host name through the system resolver and returns every address it finds, turning a
 * null name into UnknownHostException.
 */
package com.drabetro.ctmediacloud.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves host names for the app's own HTTP clients.
 */
public class RxCustomDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        // getAllByName throws UnknownHostException when the name has no address, so an empty list
        // is never returned.
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}

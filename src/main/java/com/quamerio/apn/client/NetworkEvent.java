package com.quamerio.apn.client;

/**
 * The outcome of a NetworkEngine request, handed to its NetworkEventListener: the same event as
 * com.ml.net's (status 1 for success and 0 for failure, a message saying why, the object fetched).
 */
public class NetworkEvent extends com.ml.net.NetworkEvent {
}

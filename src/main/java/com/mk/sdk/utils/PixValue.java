package com.mk.sdk.utils;

/**
 * The MK SDK's name for com.welbelix.fusionsdk.util.PixValue.
 */
public class PixValue {
    public static final com.welbelix.fusionsdk.util.PixValue dip = com.welbelix.fusionsdk.util.PixValue.dip;
}

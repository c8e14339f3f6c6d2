package com.mk.sdk.utils;

/**
 * The MK SDK's name for the SDK log; the work is done by com.welbelix.fusionsdk.util.MkLog.
 */
public class MkLog extends com.welbelix.fusionsdk.util.MkLog {
}

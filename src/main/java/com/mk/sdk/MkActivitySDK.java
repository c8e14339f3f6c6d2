package com.mk.sdk;

/**
 * Base of the MkSDK facade. The game reaches every SDK call through MkSDK itself; this level
 * holds no calls of its own.
 */
public class MkActivitySDK {
}

package com.mk.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MkInitTest extends SdkTestBase {

    @Test
    public void initSucceeds() throws Exception {
        init();
        assertEquals("[initSuccess]", events.toString());
    }
}

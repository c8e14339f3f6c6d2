/*
 * Checks that SDKTankListener turns each SDK result into the matching game call recorded in
 * HoolaiSDK.CALLS. Init failure passes its message with code 2 and false. Logout failure and
 * extend results show a toast instead, with the error code and message in the toast text.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SDKTankListenerTest {

    @Test
    public void resultsReachGameAndFailuresShowTip() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKTankListener listener = new SDKTankListener(game);
        HoolaiSDK.CALLS.clear();
        listener.onInitSuccess("4.0.1");
        listener.onInitFailed(2, 7, "no net");
        listener.onLoginSuccess("mumu", new LoginUserInfo("u1", "t1"));
        listener.onLoginFailed("mumu", 2, 5, "bad");
        listener.onLogoutSuccess();
        listener.onPaySuccess();
        listener.onPayFailed(2, 3, "cancel");
        assertEquals(Arrays.asList("onSDKInitResult(4.0.1, 1, true)", "onSDKInitResult(no net, 2, false)",
                "onLoginSuccess(mumu, LoginUserInfo{user_id=u1, token=t1})", "onLoginFailed(mumu, 2, 5, bad)",
                "onLoginOut()", "SDKPaySuccess()", "SDKPayFail(cancel)"), HoolaiSDK.CALLS);

        listener.onLogoutFailed(2, 9, "busy");
        // The third argument, 9, is the code that appears in the tip as errCode.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("渠道SDK错误,errCode=9,errMsg=busy"));
        listener.onExtendResult(4, "hi");
        assertEquals("ExtendResult：type=4,msg=hi", ShadowToast.getTextOfLatestToast());
    }
}

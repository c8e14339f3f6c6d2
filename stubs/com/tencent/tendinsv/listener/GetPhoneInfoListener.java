/* Stand-in for the listener of the same name in the Tencent carrier one-key login SDK (com.tencent.tendinsv). */
package com.tencent.tendinsv.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

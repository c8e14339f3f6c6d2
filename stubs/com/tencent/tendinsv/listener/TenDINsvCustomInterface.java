/* Stand-in for the listener of the same name in the Tencent carrier one-key login SDK (com.tencent.tendinsv). */
package com.tencent.tendinsv.listener;

import android.content.Context;
import android.view.View;

public interface TenDINsvCustomInterface {
    void onClick(Context context, View view);
}

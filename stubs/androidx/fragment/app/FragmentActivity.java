/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment library, not served by
 * the registries here): an Activity whose support fragment manager is the framework's own.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}

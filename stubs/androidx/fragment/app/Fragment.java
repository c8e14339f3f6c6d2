/*
 * Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library, not served by the
 * registries here): a small working replacement over the framework's android.app.Fragment.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}

/*
 * Handles clicks for the main screen, with one listener class serving two buttons. Kind 0
 * navigates to the location onboarding destination, and any other kind opens a fixed web address
 * in whatever activity handles ACTION_VIEW.
 */
package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drasalor.sunnyside.ui.MainFragment;

import androidx.navigation.fragment.FragmentKt;
import kotlin.jvm.internal.Intrinsics;

// View Clicks
public final class MainFragmentClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 is special, so every other value opens the web page.
     */
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentClickListener(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                MainFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentKt.findNavController(fragment).navigate(new ActionMainFragmentToLocationOnboarding(true));
                return;
            }
            default: {
                Fragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.app-maker.example/android/app/faq#misc_faq"));
                // startActivity throws if no installed activity can handle the view intent.
                fragment2.startActivity(intent);
                return;
            }
        }
    }
}

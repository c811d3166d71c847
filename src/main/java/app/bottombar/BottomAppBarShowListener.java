package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarShowListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarShowListener(BottomAppBar bar) {
        this.bottomAppBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ++this.bottomAppBar.f0_3;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Mirrors BottomAppBarHideListener, except that b0 rather than a0 is cleared after
        // BottomAppBar.x runs.
        BottomAppBar.x(this.bottomAppBar);
        Objects.requireNonNull(this.bottomAppBar);
        this.bottomAppBar.b0 = null;
    }
}

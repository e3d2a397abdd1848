package app.formulas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.Robolectric;

/**
 * Drives MainActivity as a user would: clicks, typing, the menu and the back button.
 */
public class AppDriver {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment on screen: the last one added that is not hidden. */
    public Fragment shown() {
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) found = f;
        }
        return found;
    }

    public <T extends View> T view(int id) {
        return shown().requireView().findViewById(id);
    }

    public AppDriver click(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    public AppDriver type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
        return this;
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text with every space taken out, as the result fields pad their terms. */
    public String compact(int id) {
        return text(id).replaceAll("\\s+", "");
    }

    public AppDriver back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        return this;
    }

    public AppDriver menuDelete() {
        shadowOf(activity).clickMenuItem(com.mozama.lineaRecta.R.id.menu_delete);
        idle();
        return this;
    }

    public String title() {
        return activity.getTitle().toString();
    }

    public String string(int id) {
        return activity.getString(id);
    }

    /** An interstitial that shows and is closed by the user, as the ads SDK reports it. */
    public static class ClosedAd extends InterstitialAd {
        private FullScreenContentCallback callback;

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}

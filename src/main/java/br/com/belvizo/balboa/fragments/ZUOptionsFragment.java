/*
 * Turns each option into a click listener for the subclass to attach. Links open in whatever app
 * handles the address, and the share text combines the app name with its store page.
 */
package br.com.belvizo.balboa.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.activities.ZUMainActivity;

/**
 * Options panel: rate, help, partner and BelviZo pages, share, and the delete-content list.
 */
public abstract class ZUOptionsFragment extends Fragment {

    protected abstract String getAppName();

    private String storeLink() {
        // Built from the package name at call time, so it points at this app's own store page.
        return "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
    }

    private View.OnClickListener open(String address) {
        // ACTION_VIEW lets the system pick the app; if no app can handle the address,
        // startActivity throws ActivityNotFoundException.
        return v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public View.OnClickListener onClickReview() {
        return open(storeLink());
    }

    public View.OnClickListener onClickHelp() {
        return open(getString(R.string.help_url));
    }

    public View.OnClickListener onClickPartner() {
        return open(getString(R.string.partner_url));
    }

    public View.OnClickListener onClickBelviZo() {
        return open(getString(R.string.belvizo_url));
    }

    public View.OnClickListener onClickShare() {
        return v -> {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getAppName(), storeLink()));
            startActivity(Intent.createChooser(share, getAppName()));
        };
    }

    public View.OnClickListener onClickDeleteContent() {
        // The host must be a ZUMainActivity; the name resolves to the app's
        // fragments.DeleteContentFragment class.
        return v -> ((ZUMainActivity) getActivity()).openFragment("DeleteContentFragment");
    }
}

package br.com.belvizo.pequerruchosandroid;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of Application (named "Test" + its name): it sets up the
 * manifest's PicassoProvider before the app starts, as Android does and Robolectric does not.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        // The authority must match the manifest's, package name plus ".com.squareup.picasso". The
        // provider is set up before super.onCreate so the app can use Picasso from its start.
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}

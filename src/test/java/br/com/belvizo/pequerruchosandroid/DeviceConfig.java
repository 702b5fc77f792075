package br.com.belvizo.pequerruchosandroid;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * The device the app runs on under Robolectric: a landscape phone whose language is -Dlang
 * (en by default); a test's own qualifiers are added to these.
 */
public class DeviceConfig implements GlobalConfigProvider {

    @Override
    public Config get() {
        // For example, -Dlang=pt gives "pt-w640dp-h360dp-land". A test's "+pt" qualifier is
        // appended to this.
        return new Config.Builder().setQualifiers(System.getProperty("lang", "en") + "-w640dp-h360dp-land").build();
    }
}

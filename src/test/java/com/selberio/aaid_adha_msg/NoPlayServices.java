package com.selberio.aaid_adha_msg;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: a device without Google Play services refuses a bind to its ad identifier
 * service. Robolectric's own refusal is declared per test, so an ads SDK thread left from the
 * last test could bind before the next test declared it, and its callback then failed that test.
 * This refusal holds from the start of every test. Registered in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class NoPlayServices extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return !"com.google.android.gms.ads.identifier.service.START".equals(service.getAction())
                && super.bindService(service, connection, flags);
    }
}

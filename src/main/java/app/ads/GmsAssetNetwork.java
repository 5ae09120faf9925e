package app.ads;

import android.content.Context;

import adsclient.AdsFlags;
import adsclient.ClientRegistry;

import com.google.android.gms.internal.ads.e8_2;
import com.google.android.gms.internal.ads.j8_2;
import com.google.android.gms.internal.ads.js;
import com.google.android.gms.internal.ads.r8_2;
import com.google.android.gms.internal.ads.s7_2;
import com.google.android.gms.internal.ads.v7_2;
import com.google.android.gms.internal.ads.y7_2;
import com.google.android.gms.internal.ads.zk;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Network that answers GET requests whose URL matches the configured pattern from the
 * Google Play services asset service, and falls back to the regular network otherwise.
 */
public final class GmsAssetNetwork extends j8_2 {

    private final Context appContext;

    /**
     * Instances come only from createQueue, which wires this network into a queue with its own
     * cache.
     */
    private GmsAssetNetwork(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Creates the request queue for this network, cached under "admob_volley" in the cache directory.
     *
     * @param context Context
     * @return request queue
     */
    public static y7_2 createQueue(Context context) {
        GmsAssetNetwork network = new GmsAssetNetwork(context);
        File cacheDir = new File(context.getCacheDir(), "admob_volley");
        y7_2 queue = new y7_2(new r8_2(cacheDir), network);
        queue.e();
        return queue;
    }

    @Override
    public final s7_2 a(v7_2 request) throws e8_2 {
        // Only requests whose zza() is 0 are candidates for the asset service; every other request
        // goes straight to the regular network.
        if (request.zza() == 0) {
            if (Pattern.matches((String) AdsFlags.getInstance().get(zk.H3), request.j())) {
                ClientRegistry.getUtil();
                // The asset service is tried only when this availability check returns 0; any
                // other result falls back to the regular network.
                if (com.google.android.gms.common.b_2.c().d(13400000, appContext) == 0) {
                    s7_2 response = new js(appContext).a(request);
                    // A null response is logged and then handled by the regular network, so a
                    // failed lookup still gets an answer.
                    if (response != null) {
                        AdsLogger.debug("Got gmscore asset response: ".concat(String.valueOf(request.j())));
                        return response;
                    }
                    AdsLogger.debug("Failed to get gmscore asset response: ".concat(String.valueOf(request.j())));
                }
            }
        }
        return super.a(request);
    }
}

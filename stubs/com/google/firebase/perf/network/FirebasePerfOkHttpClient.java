// Stand-in for Firebase Performance's OkHttp instrumentation (com.google.firebase:firebase-perf), not served: runs the call.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        // Unlike Firebase Performance, this stub records no network trace.
        return call.execute();
    }
}

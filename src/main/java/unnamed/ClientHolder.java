/*
 * Builds one set of networking objects per holder: a token store over a private preferences file,
 * a base OkHttp client with redirects off and fixed timeouts, and a long-poll client derived from
 * it. The chat client is built last and gets the base client.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ClientHolder {

    public final TokenStore tokenStore;

    public final OkHttpClient longPollClient;

    public final ChatClient client;

    public ClientHolder(Context context) {
        tokenStore = new TokenStore(
                new Connection(
                        Objects.requireNonNull(context.getSharedPreferences("alvavan", Context.MODE_PRIVATE)),
                        (byte) 23
                ),
                new KeyProvider()
        );

        OkHttpClient.Builder config = new OkHttpClient.Builder();
        // Redirects are not followed, so a 3xx reply reaches the caller unchanged.
        config.followRedirects(false);
        config.followSslRedirects(false);

        config.connectTimeout(15L, TimeUnit.SECONDS);
        config.readTimeout(30L, TimeUnit.SECONDS);
        // The 45-second call timeout caps a whole request, including connect, write and read.
        config.callTimeout(45L, TimeUnit.SECONDS);

        OkHttpClient factory = new OkHttpClient(config);

        // The long-poll client reuses the base settings without read and call timeouts
        OkHttpClient.Builder pollConfig = factory.newBuilder();

        pollConfig.readTimeout(0L, TimeUnit.SECONDS);
        pollConfig.callTimeout(0L, TimeUnit.SECONDS);

        // For HTTP/2 and web socket connections, a ping every 20 seconds still checks an idle
        // link, since no read timeout will end it.
        pollConfig.pingInterval(20L, TimeUnit.SECONDS);

        longPollClient = new OkHttpClient(pollConfig);

        client = new ChatClient(
                factory,
                new ErrorCallback(this, (byte) 5),
                new RetryCallback(this, (byte) 10)
        );
    }
}

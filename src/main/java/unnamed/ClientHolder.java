package unnamed;

import android.content.Context;

import java.util.Objects;

/**
 * Holds the token store and two HTTP client factories that share one base config but differ in
 * timeouts.
 */
public final class ClientHolder {

    public final TokenStore tokenStore;

    public final HttpClientFactory longPollClient;

    public final ChatClient pollManager;

    public ClientHolder(Context context) {
        tokenStore = new TokenStore(
                new Connection(
                        Objects.requireNonNull(context.getSharedPreferences("alvavan", Context.MODE_PRIVATE)),
                        (byte) 23
                ),
                new KeyProvider()
        );

        ClientConfig config = new ClientConfig();
        // Redirect settings carry over to the long-poll client, which is derived from this config.
        config.followRedirects = false;
        config.followSslRedirects = false;
        config.windowBounds = WindowBounds.VARIANT_11;

        config.connectTimeout = Durations.checkDuration("timeout", 15L);
        config.readTimeout = Durations.checkDuration("timeout", 30L);
        config.callTimeout = Durations.checkDuration("timeout", 45L);

        HttpClientFactory factory = new HttpClientFactory(config);

        // The long-poll client reuses the base settings without read and call timeouts
        ClientConfig pollConfig = factory.newConfig();

        // Zero lifts these limits so a held-open poll is not cut off; the connect timeout still
        // applies.
        pollConfig.readTimeout = Durations.checkDuration("timeout", 0L);
        pollConfig.callTimeout = Durations.checkDuration("timeout", 0L);

        pollConfig.pingInterval = Durations.checkDuration("interval", 20L);

        longPollClient = new HttpClientFactory(pollConfig);

        // ChatClient gets the base factory, not longPollClient, so its calls keep the read and
        // call timeouts.
        pollManager = new ChatClient(
                factory,
                new ErrorCallback(this, (byte) 5),
                new RetryCallback(this, (byte) 10)
        );
    }
}

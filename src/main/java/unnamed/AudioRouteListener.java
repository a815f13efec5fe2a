package unnamed;

/** Told of nothing yet: CallAudioRouter keeps it for route changes. */
public interface AudioRouteListener {
}

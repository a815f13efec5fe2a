/*
 * Declares eight constants and nothing else: no fields, constructors or methods.
 */
package unnamed;

public enum AuthError {
    NETWORK,
    WRONG_PASSWORD,
    TOO_MANY_TRIES,
    SIGNED_OUT,
    NO_WORKSPACE,
    NOT_ALLOWED,
    UNSUPPORTED_SERVER,
    SERVER;
}

package app.ads.core;

/**
 * Declares no members, so it adds no state or behaviour.
 */
public class SessionHolder {
}

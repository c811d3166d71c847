package app.factory;

/**
 * The object SecondObjectProvider makes.
 */
public final class SecondObject {
}

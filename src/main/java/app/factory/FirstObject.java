package app.factory;

/**
 * The object FirstObjectProvider makes.
 */
public final class FirstObject {
}

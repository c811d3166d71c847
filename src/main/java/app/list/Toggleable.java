/*
 * Declares one query reporting whether the implementing object is active.
 */
package app.list;

public interface Toggleable {

  boolean isActive();
}

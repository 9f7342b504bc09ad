/*
 * Carries no data: posting its type alone is the whole signal.
 */
package events;

public class BackEvent {
}

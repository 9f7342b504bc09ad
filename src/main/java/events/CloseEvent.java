/*
 * Carries no fields; receivers tell it apart by its class alone.
 */
package events;

public class CloseEvent {
}

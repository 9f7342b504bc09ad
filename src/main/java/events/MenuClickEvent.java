/*
 * Carries nothing; a receiver reacts simply to its class arriving.
 */
package events;

public class MenuClickEvent {
}

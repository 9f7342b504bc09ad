/*
 * An empty marker type; its arrival is the entire message.
 */
package events;

public class DetailCloseEvent {
}

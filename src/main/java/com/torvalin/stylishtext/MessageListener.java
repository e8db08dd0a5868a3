package com.torvalin.stylishtext;

/**
 * Receives one formatted text for each SMS part that MessageReceiver handles.
 */
public interface MessageListener {
    public void messageReceived(String message);
}

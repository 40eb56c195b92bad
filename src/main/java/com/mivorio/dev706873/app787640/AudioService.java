/*
 * Holds only the Status enum; the class itself cannot be instantiated.
 */
package com.mivorio.dev706873.app787640;

/**
 * The audio service's states, as its broadcast names them.
 */
public final class AudioService {
    public enum Status {
        Paused
    }

    private AudioService() {
    }
}

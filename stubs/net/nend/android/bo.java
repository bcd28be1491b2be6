// Stand-in for the nend ad SDK's internal error codes (outside code, not shipped here).
package net.nend.android;

public enum bo {
    ERR_UNEXPECTED
}

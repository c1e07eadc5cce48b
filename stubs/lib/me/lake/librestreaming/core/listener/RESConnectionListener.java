// Stand-in for librestreaming RESConnectionListener: RTMP connection events (result 0 = success).
package me.lake.librestreaming.core.listener;

public interface RESConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}

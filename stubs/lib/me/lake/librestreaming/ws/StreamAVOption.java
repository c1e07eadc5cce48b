// Stand-in for librestreaming StreamAVOption: the push settings (the stream URL).
package me.lake.librestreaming.ws;

public class StreamAVOption {
    public String streamUrl;
}

// Stand-in for the librestreaming sample's GPUImageBeautyFilter: the beauty (skin smoothing) filter; nothing is rendered here.
package me.lake.librestreaming.ws.filter.hardfilter;

public class GPUImageBeautyFilter {
}

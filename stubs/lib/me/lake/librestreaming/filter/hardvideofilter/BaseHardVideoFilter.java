// Stand-in for librestreaming BaseHardVideoFilter: a video filter (nothing is rendered here).
package me.lake.librestreaming.filter.hardvideofilter;

public class BaseHardVideoFilter {
}

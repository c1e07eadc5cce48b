// Stand-in for GSYVideoPlayer's Exo2PlayerManager (ExoPlayer engine): only names the engine for PlayerFactory; nothing decodes.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}

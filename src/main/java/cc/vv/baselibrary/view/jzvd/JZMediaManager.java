/*
 * Tracks the one player in use in a static field shared by all players. Switching to a new player
 * releases the old one, and only the player still registered can clear the slot.
 */
package cc.vv.baselibrary.view.jzvd;

/**
 * 记录当前正在用的播放器；同一时间只放一个视频
 */
public class JZMediaManager {

    private static JZVideoPlayer currentPlayer;

    public static JZVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** 换成另一个播放器时，先停掉原来的 */
    static void setCurrentPlayer(JZVideoPlayer player) {
        // Setting the same player again leaves it playing.
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
    }

    static void clearCurrentPlayer(JZVideoPlayer player) {
        // A stale player cannot clear a newer one.
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    public static boolean isPlaying() {
        return currentPlayer != null && currentPlayer.isPlaying();
    }
}

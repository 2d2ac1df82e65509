package io.github.rockerhieu.emojicon.emoji;

/**
 * Stand-in for rockerhieu emojicon's Emojicon (library not served): one emoji character.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}

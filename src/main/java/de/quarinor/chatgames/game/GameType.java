/*
 * Lists the game kinds, each with a lowercase id that serves as the messages path prefix and is
 * matched, ignoring case, against config entries.
 */
package de.quarinor.chatgames.game;

public enum GameType {

    REACTION("reaction"),
    UNSCRAMBLE("unscramble"),
    UNREVERSE("unreverse"),
    REVERSE("reverse"),
    FILLOUT("fillout"),
    RANDOM("random"),
    MATH("math"),
    VARIABLE("variable"),
    TRIVIA("trivia"),
    HOVER("hover"),
    CLICKHERE("clickhere");

    private final String id;

    GameType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Looks up a type by id, ignoring case; returns null for a null or unknown id.
     */
    public static GameType fromId(String id) {
        if (id == null) {
            return null;
        }
        for (GameType type : values()) {
            if (type.id.equalsIgnoreCase(id)) {
                return type;
            }
        }
        return null;
    }
}

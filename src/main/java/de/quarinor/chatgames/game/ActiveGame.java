/*
 * Holds the state of one running chat game round: the type, accepted answers and placeholders
 * taken from a GameResult, the start time, the winners so far, the handle of its timeout task and
 * an ending flag. Winners are tracked twice: a UUID set answers hasWinner and sets the count,
 * while an ordered list of WinnerRecord keeps each winner's place, name and time.
 */
package de.quarinor.chatgames.game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.scheduler.BukkitTask;

public class ActiveGame {

    /**
     * One finishing entry; place counts from 1 in order of addition.
     */
    public static class WinnerRecord {
        private final int place;
        private final String name;
        private final long timeMillis;

        public WinnerRecord(int place, String name, long timeMillis) {
            this.place = place;
            this.name = name;
            this.timeMillis = timeMillis;
        }

        public int getPlace() { return place; }
        public String getName() { return name; }
        public long getTimeMillis() { return timeMillis; }
    }

    private final String roundId;
    private final GameType type;
    private final List<String> answers;
    private final String primaryAnswer;
    private final long startMillis;
    private final Map<String, String> placeholders;
    private final Set<UUID> winners = new HashSet<>();
    private final List<WinnerRecord> winnerRecords = new ArrayList<>();
    private BukkitTask timeoutTask;
    private boolean ending;

    public ActiveGame(String roundId, GameResult result) {
        this.roundId = roundId;
        this.type = result.getType();
        // The answers list is copied into a new ArrayList, so later changes to the result's list
        // do not reach this round.
        this.answers = new ArrayList<>(result.getAnswers());
        this.primaryAnswer = result.getPrimaryAnswer();
        this.placeholders = result.getPlaceholders();
        // Start time is taken at construction, so timing for answers is relative to when this
        // object was built.
        this.startMillis = System.currentTimeMillis();
    }

    public String getRoundId() { return roundId; }
    public GameType getType() { return type; }
    public List<String> getAnswers() { return answers; }
    public String getPrimaryAnswer() { return primaryAnswer; }
    public long getStartMillis() { return startMillis; }
    public Map<String, String> getPlaceholders() { return placeholders; }

    public boolean hasWinner(UUID uuid) { return winners.contains(uuid); }
    public int getWinnerCount() { return winners.size(); }
    /**
     * Place is the set size after insertion, so the first winner gets 1. Adding a UUID already
     * present leaves the size unchanged, records a second entry with the same place as the last
     * one, and returns that same number.
     */
    public int addWinner(UUID uuid, String name, long timeMillis) {
        winners.add(uuid);
        winnerRecords.add(new WinnerRecord(winners.size(), name, timeMillis));
        return winners.size();
    }
    /**
     * Returns the live internal list, in the order winners were added.
     */
    public List<WinnerRecord> getWinnerRecords() { return winnerRecords; }

    public BukkitTask getTimeoutTask() { return timeoutTask; }
    public void setTimeoutTask(BukkitTask timeoutTask) { this.timeoutTask = timeoutTask; }

    /**
     * The flag is only stored and returned here; it is set and read by the code that ends rounds.
     */
    public boolean isEnding() { return ending; }
    public void setEnding(boolean ending) { this.ending = ending; }
}

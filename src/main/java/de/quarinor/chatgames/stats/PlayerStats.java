package de.quarinor.chatgames.stats;

import java.util.UUID;

/**
 * One player's counters as StatsManager keeps them in data.yml. A fastest time of -1 means none
 * yet.
 */
public class PlayerStats {
    private final UUID uuid;
    private String name;
    private int points;
    private int firstPlaceWins;
    private int secondPlaceWins;
    private int thirdPlaceWins;
    private int totalCorrectAnswers;
    private int gamesPlayed;
    /**
     * -1 means no time yet; reset() puts it back and recordFastest() overwrites any value of 0 or
     * less.
     */
    private long fastestAnswerMillis = -1L;

    /**
     * All counters start at 0 and the fastest time at -1.
     */
    public PlayerStats(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUuid() { return uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    /**
     * No cap: int addition wraps to a negative number past Integer.MAX_VALUE.
     */
    public void addPoints(int amount) { points += amount; }

    /**
     * Overwrites all three place counters; reset() uses it to zero them.
     */
    public void setPlaceWins(int first, int second, int third) {
        this.firstPlaceWins = first;
        this.secondPlaceWins = second;
        this.thirdPlaceWins = third;
    }
    public int getFirstPlaceWins() { return firstPlaceWins; }
    public int getSecondPlaceWins() { return secondPlaceWins; }
    public int getThirdPlaceWins() { return thirdPlaceWins; }

    /**
     * Counts places 1 to 3 in their own counters; a later place counts in none.
     */
    public void addPlacement(int place) {
        if (place == 1) {
            firstPlaceWins++;
        } else if (place == 2) {
            secondPlaceWins++;
        } else if (place == 3) {
            thirdPlaceWins++;
        }
    }

    public int getTotalCorrectAnswers() { return totalCorrectAnswers; }
    public void setTotalCorrectAnswers(int totalCorrectAnswers) { this.totalCorrectAnswers = totalCorrectAnswers; }
    public void incrementCorrectAnswers() { totalCorrectAnswers++; }

    public int getGamesPlayed() { return gamesPlayed; }
    public void setGamesPlayed(int gamesPlayed) { this.gamesPlayed = gamesPlayed; }
    public void incrementGamesPlayed() { gamesPlayed++; }

    public long getFastestAnswerMillis() { return fastestAnswerMillis; }
    public void setFastestAnswerMillis(long fastestAnswerMillis) { this.fastestAnswerMillis = fastestAnswerMillis; }

    /**
     * Keeps the lowest time; a stored time of 0 or less counts as none, as fastest() reads it.
     */
    public void recordFastest(long timeMillis) {
        // Example: stored -1 and 2300 gives 2300; then 1800 replaces it, and 2500 leaves 1800.
        if (fastestAnswerMillis <= 0 || timeMillis < fastestAnswerMillis) {
            fastestAnswerMillis = timeMillis;
        }
    }

    /**
     * Clears every counter; the name stays.
     */
    public void reset() {
        points = 0;
        setPlaceWins(0, 0, 0);
        totalCorrectAnswers = 0;
        gamesPlayed = 0;
        fastestAnswerMillis = -1L;
    }
}

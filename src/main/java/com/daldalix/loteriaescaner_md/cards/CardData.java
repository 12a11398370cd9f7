package com.daldalix.loteriaescaner_md.cards;

/**
 * One stored bet as the history cards show it. The game code is a GameType code and the draw
 * frequency a DrawFrequency constant name; the second getter names are the ones the newer cards
 * use for the same values.
 */
public class CardData {

    private int id;
    private String drawDate;
    private String gameCode;
    private String combinations;
    private String reintegro;
    private String joker;
    private String drawFrequency;
    private String name;

    public CardData(int id, String drawDate, String gameCode, String combinations, String reintegro,
                    String joker, String drawFrequency, String name) {
        this.id = id;
        this.drawDate = drawDate;
        this.gameCode = gameCode;
        this.combinations = combinations;
        this.reintegro = reintegro;
        this.joker = joker;
        this.drawFrequency = drawFrequency;
        this.name = name;
    }

    public int getId() {
        return id;
    }
    public String getDrawDate() {
        return drawDate;
    }
    public String getGameCode() {
        return gameCode;
    }
    public String getCombinations() {
        return combinations;
    }
    public String getReintegro() {
        return reintegro;
    }
    public String getJoker() {
        return joker;
    }
    public String getDrawFrequency() {
        return drawFrequency;
    }
    public String getName() {
        return name;
    }

    public String getDate() {
        return drawDate;
    }
    public String getReintegros() {
        return reintegro;
    }
    public String getExtra() {
        return joker;
    }
    public String getDrawCode() {
        return drawFrequency;
    }
}

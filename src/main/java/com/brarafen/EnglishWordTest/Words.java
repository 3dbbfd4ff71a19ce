/*
 * Plain holder for one word entry, with EnWords, TRWords and WordId strings plus getters and
 * setters. The empty constructor and the setters let DataSnapshot.getValue fill it, and UsersWords
 * builds copies through the three-argument constructor.
 */
package com.brarafen.EnglishWordTest;

public class Words {
    private String EnWords;
    private String TRWords;
    private String WordId;
    public Words() {
    }
    public Words(String enWords, String trWords, String wordId) {
        EnWords = enWords;
        TRWords = trWords;
        WordId = wordId;
    }

    public String getEnWords() {
        return EnWords;
    }

    public String getTrWords() {
        return TRWords;
    }
    public String getWordId() {
        return WordId;
    }
    public void setEnWords(String enWords) {
        EnWords = enWords;
    }

    public void setTrWords(String trWords) {
        TRWords = trWords;
    }
    public void setWordId(String wordId) {
        WordId = wordId;
    }
    @Override
    public String toString(){
        // Nothing separates the values from the labels, and WordId is left out: ("a", "b", id)
        // gives EnWords=aTRWordsb.
        return  "EnWords="+EnWords+"TRWords"+TRWords ;
    }
}
